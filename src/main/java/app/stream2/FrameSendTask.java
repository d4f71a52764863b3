/*
 * Runnable whose kind field picks one of two jobs on an owner object. With kind 0, the owner is a
 * StreamSession and the task sends the peer a list of TimedAction entries, then each entry's bytes
 * in chunked frames, then a closing frame with the target size. On failure it sends an abort frame
 * and reports "Drop failed" through the session's connection callback. Any other kind treats the
 * owner as a StreamActivity and hands the payload string and size to WindowLauncher.launch.
 */
package app.stream2;

import com.alvelix.client.StreamActivity;

import java.io.Closeable;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import app.beam.DropItem;
import app.beam.PacketBuffer;
import app.beam.TransportSession;
import kotlin.io.CloseableKt;

public final class FrameSendTask implements Runnable {
    public final Serializable payload;
    public final Object owner;
    public final long sessionId;
    public final int width;
    public final int height;
    public final int kind;

    public FrameSendTask(Object owner, long sessionId, Serializable payload, int width, int height, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.sessionId = sessionId;
        this.payload = payload;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                long j = sessionId;
                ArrayList arrayList = (ArrayList) payload;
                int i = width;
                int i2 = height;
                StreamSession streamSession = (StreamSession) owner;
                // pairing yields the current TransportSession or null; with no session nothing is
                // sent, and the connection callback receives null.
                TransportSession session = (TransportSession) streamSession.pairing.invoke();
                StreamInputHandler onStatus = streamSession.connection;
                if (session == null) {
                    onStatus.invoke(null);
                } else {
                    failed: {
                        int size;
                        int index;
                        int position;
                        try {
                            // Each TimedAction becomes a DropItem with the same kind, delay and
                            // label, in list order, so position k in the sent list matches chunk
                            // index k below.
                            ArrayList arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                            int count = arrayList.size();
                            int k = 0;
                            while (k < count) {
                                Object entry = arrayList.get(k);
                                k++;
                                TimedAction a = (TimedAction) entry;
                                arrayList2.add(new DropItem(a.kind, a.delay, a.label));
                            }
                            // The entry list goes out before any content. A failure here or during
                            // mapping jumps past the loop straight to the abort frame.
                            session.sendEntries(j, arrayList2);
                            size = arrayList.size();
                            index = 0;
                            position = 0;
                        } catch (Exception e) {
                            break failed;
                        }
                        while (true) {
                            int next;
                            Closeable closeable;
                            try {
                                // position has already moved past the current entry, while index
                                // is that entry's place in the list; index only advances after the
                                // entry's stream closes.
                                if (position >= size) {
                                    // All entries sent: finish with the target size
                                    PacketBuffer packetBuffer2 = new PacketBuffer();
                                    // The closing frame holds the session id as a long, then width
                                    // and height, each as a short.
                                    packetBuffer2.writeLong(j);
                                    packetBuffer2.writeShort(i);
                                    packetBuffer2.writeShort(i2);
                                    session.sendFrame(packetBuffer2.toByteArray(), 84);
                                    return;
                                }
                                Object entryObj = arrayList.get(position);
                                position++;
                                next = index + 1;
                                if (index < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                // The entry's action opens its content; the returned value is read
                                // as an InputStream and closed after use.
                                closeable = (Closeable) ((TimedAction) entryObj).action.invoke();
                            } catch (Exception e) {
                                break;
                            }
                            try {
                                InputStream is = (InputStream) closeable;
                                // A new 262144-byte buffer is allocated per entry. Each frame
                                // carries the session id, the entry index as a short and the bytes
                                // read. If every read fills the buffer, a 600000-byte entry goes
                                // out as three frames of 262144, 262144 and 75712 bytes.
                                byte[] bArr = new byte[262144];
                                // Send the entry's content in chunks
                                while (true) {
                                    int read = is.read(bArr);
                                    // read returns -1 at end of stream; a 0 count also ends the
                                    // entry.
                                    if (read <= 0) {
                                        break;
                                    }
                                    PacketBuffer packetBuffer = new PacketBuffer();
                                    packetBuffer.writeLong(j);
                                    packetBuffer.writeShort(index);
                                    packetBuffer.write(ArraysKt.copyOfRange(bArr, 0, read));
                                    session.sendFrame(packetBuffer.toByteArray(), 83);
                                }
                            } catch (Throwable th2) {
                                // A read or send failure closes the stream with that failure
                                // attached and is rethrown. If it is an Exception, it is caught
                                // and the loop is left for the abort frame; other Throwables
                                // propagate out of run.
                                try {
                                    throw th2;
                                } catch (Throwable th3) {
                                    try {
                                        CloseableKt.closeFinally(closeable, th2);
                                        throw th3;
                                    } catch (Exception e) {
                                        break;
                                    }
                                }
                            }
                            try {
                                // The stream is closed normally, and only then does index advance
                                // to the next entry.
                                CloseableKt.closeFinally(closeable, null);
                                index = next;
                            } catch (Exception e) {
                                break;
                            }
                        }
                    }
                    // Tell the peer the drop was aborted
                    try {
                        // The abort frame holds only the session id. A failure sending it is
                        // printed rather than rethrown, so the status callback still runs.
                        PacketBuffer packetBuffer3 = new PacketBuffer();
                        packetBuffer3.writeLong(j);
                        session.sendFrame(packetBuffer3.toByteArray(), 90);
                    } catch (Throwable th4) {
                        th4.printStackTrace();
                    }
                    onStatus.invoke("Drop failed");
                }
                return;
            }
            default:
                StreamActivity streamActivity = (StreamActivity) owner;
                // The aspect value is height divided by width, or 0 when width is not positive;
                // 1920 by 1080 gives 0.5625.
                WindowLauncher.launch(streamActivity, streamActivity.host, streamActivity.port, sessionId, 0L, (String) payload, width > 0 ? (float) height / width : 0.0f, streamActivity.isInMultiWindowMode(), 16);
                return;
        }
    }
}
