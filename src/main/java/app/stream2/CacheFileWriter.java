/*
 * Streams the bytes of one cached file to disk and signals waiters when it is finished. The output
 * stream is opened lazily on the first write, and every write shares the object's lock with close.
 * Once close has run, later writes are dropped and readyLatch is released, so a thread awaiting
 * the latch proceeds only after the stream is shut.
 */
package app.stream2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import kotlin.ResultKt;

public final class CacheFileWriter {
    public final long scanRequestId;
    public final String filterTag;
    public final long connectionId;
    public final File file;
    public volatile boolean isClosed;
    /** Set when the grab ends in failure or short of its size; such a file is not handed on. */
    public volatile boolean failed;
    public volatile long mBytesWritten;
    public FileOutputStream mOut;
    /**
     * Has a count of one and is released only by close.
     */
    public final CountDownLatch readyLatch;

    public CacheFileWriter(long connectionId, String filterTag, long scanRequestId, File file) {
        this.connectionId = connectionId;
        this.filterTag = filterTag;
        this.scanRequestId = scanRequestId;
        this.file = file;
        this.readyLatch = new CountDownLatch(1);
    }

    public final synchronized void write(byte[] data) throws IOException {
        if (this.isClosed) {
            return;
        }
        FileOutputStream fileOutputStream = this.mOut;
        if (fileOutputStream == null) {
            fileOutputStream = new FileOutputStream(this.file);
            this.mOut = fileOutputStream;
        }
        fileOutputStream.write(data);
        // The count advances only after the write returns; if the write throws, the count is
        // unchanged.
        this.mBytesWritten = data.length + this.mBytesWritten;
    }

    public final void close() {
        synchronized (this) {
            try {
                FileOutputStream fileOutputStream = this.mOut;
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Throwable error) {
                ResultKt.createFailure(error);
            }
            // These run even when closing the stream throws, so the writer always ends closed and
            // the latch below is always counted down.
            this.mOut = null;
            this.isClosed = true;
        }
        this.readyLatch.countDown();
    }
}
