/*
 * Dialog button listener that, on any click, queues an ActivityTask on the stream activity's
 * executor, with the task kind chosen by classId.
 */
package app.stream2;

import android.content.DialogInterface;

import com.alvelix.client.StreamActivity;

public final class ActionDialogListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final StreamActivity activity;

    public ActionDialogListener(StreamActivity streamActivity, int classId) {
        this.classId = classId;
        this.activity = streamActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only classId 0 gets kind 13, and any other id gets kind 16. The index of the pressed
        // button is ignored, so every button of one dialog does the same thing.
        switch (this.classId) {
            case 0:
                StreamActivity activity = this.activity;
                activity.executor.execute(new ActivityTask(activity, 13));
                break;
            default:
                StreamActivity activity2 = this.activity;
                activity2.executor.execute(new ActivityTask(activity2, 16));
                break;
        }
    }
}
