/*
 * Runnable whose job depends on the constructor that built it: the session constructor sets
 * classId 0 and the link constructor sets 1. The field zap holds either the TransportSession or
 * the link String and is cast to match classId. In case 0, sentAt is compared with the session's
 * lastActivityMillis. In the link case, sentAt is passed unchanged to the follow-up task posted on
 * the activity executor.
 */
package app.stream2;

import android.content.Intent;
import android.net.Uri;
import app.beam.ConnectTask;
import app.beam.TransportSession;
import com.alvelix.client.StreamActivity;

import java.util.concurrent.Executor;

// Case 0: reconnect check for a session that got no answer. Otherwise: opens a
// link sent by the Mac when the "openMacLinks" setting allows it, and reports
// whether that worked.
public final class LinkOrReconnectTask implements Runnable {
    public final int classId;
    public final StreamActivity activity;
    public final long sentAt;
    public final Object zap;

    public LinkOrReconnectTask(StreamActivity activity, long sentAt, String link) {
        this.classId = 1;
        this.activity = activity;
        this.sentAt = sentAt;
        this.zap = link;
    }

    public LinkOrReconnectTask(StreamActivity activity, TransportSession session, long sentAt) {
        this.classId = 0;
        this.activity = activity;
        this.zap = session;
        this.sentAt = sentAt;
    }

    @Override
    public final void run() {
        Object result;
        switch (this.classId) {
            case 0:
                StreamActivity streamActivity = this.activity;
                TransportSession transportSession = (TransportSession) this.zap;
                long sentAt = this.sentAt;
                // The check stops without any action if the activity is destroyed or if the
                // activity now holds a session other than the one this task carries.
                if (streamActivity.destroyed || streamActivity.session != transportSession) {
                    return;
                }
                // If lastActivityMillis no longer equals sentAt, the session has seen activity
                // since then. Only a log line is written and no reconnect starts.
                if (transportSession.lastActivityMillis != sentAt) {
                    AppLog.INSTANCE.log(streamActivity.describeTarget() + " path moved but session is alive");
                    break;
                } else {
                    AppLog.INSTANCE.log(streamActivity.describeTarget() + " no answer in " + streamActivity.reconnectDelay + "ms — reconnecting");
                    // When they are equal, a ConnectTask of kind 6 goes to the executor and then
                    // the reconnecting state is shown.
                    streamActivity.executor.execute(new ConnectTask(transportSession, 6));
                    streamActivity.showReconnecting();
                    break;
                }
            default:
                String link = (String) this.zap;
                int stable = StreamActivity.$stable;
                StreamActivity streamActivity2 = this.activity;
                // The setting defaults to true, so links open unless the user turned the setting
                // off. When it is off, an ActivityTask2 carrying sentAt is posted instead of an
                // open attempt.
                boolean shouldOpen = streamActivity2.getSharedPreferences("beam", 0).getBoolean("openMacLinks", true);
                long sentAt2 = this.sentAt;
                Executor executor = streamActivity2.executor;
                if (!shouldOpen) {
                    executor.execute(new ActivityTask2(streamActivity2, sentAt2, 0));
                    return;
                }
                try {
                    // The browsable category, together with a cleared component and selector,
                    // leaves the choice of handler to the system. Only activities that accept
                    // browsable VIEW links are considered.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    streamActivity2.startActivity(intent);
                    result = n1.l_2.a;
                } catch (Throwable t) {
                    // Any throwable from parsing the link or starting the activity is caught here,
                    // so the outcome is reported instead of being thrown out of run.
                    result = m.y_2.v(t);
                }
                // opened is true unless result is a kotlin.Result.Failure. It is handed to
                // SetStreamFlagTask together with the same sentAt.
                boolean opened = !(result instanceof kotlin.Result.Failure);
                executor.execute(new SetStreamFlagTask(streamActivity2, sentAt2, opened));
                break;
        }
    }
}
