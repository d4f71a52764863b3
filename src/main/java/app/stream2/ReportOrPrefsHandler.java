/*
 * Function1 lambda with three bodies picked by classId. The two-argument constructor fixes classId
 * at 1, while the three-argument constructor takes it from the caller. target is cast per body: to
 * a View for 0, to the next Function1 for 1, and to a LayerMenu otherwise. In that last case,
 * context must be a StreamActivity.
 */
package app.stream2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;
import app.beam.LayerMenu;
import com.alvelix.client.StreamActivity;

import java.util.ArrayList;
import java.util.List;

// Compose lambda. Case 0: report result (haptic tick on success, toast on
// failure). Case 1: stores the chosen appearance and passes it on. Otherwise:
// a path from the Mac; if it is the layer menu's own path the open popup gets
// the items, else the layer is loaded.
public final class ReportOrPrefsHandler implements kotlin.jvm.functions.Function1 {
    public final int classId;
    public final Activity context;
    public final Object target;

    public ReportOrPrefsHandler(Activity activity, kotlin.jvm.functions.Function1 callback) {
        this.classId = 1;
        this.context = activity;
        this.target = callback;
    }

    public ReportOrPrefsHandler(Object target, Activity context, int classId) {
        this.classId = classId;
        this.target = target;
        this.context = context;
    }

    @Override // A1.c_2
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.classId) {
            case 0:
                // A true value plays haptic feedback on the target view. A false value shows a
                // long toast through the application context.
                if (((Boolean) obj).booleanValue()) {
                    ((View) this.target).performHapticFeedback(16);
                } else {
                    Context ctx = this.context;
                    Toast.makeText(ctx.getApplicationContext(), "Couldn’t send the report — please try again in a moment.", 1).show();
                }
                return unit;
            case 1:
                Integer num = (Integer) obj;
                int it = num.intValue();
                B1.i_2.e(this.context, "ctx");
                // The appearance value is saved with apply before the callback receives the same
                // boxed Integer.
                this.context.getSharedPreferences("beam", 0).edit().putInt("appearance", it).apply();
                ((kotlin.jvm.functions.Function1) this.target).invoke(num);
                return unit;
            default:
                List list = (List) obj;
                int stable = StreamActivity.$stable;
                B1.i_2.e(list, "path");
                LayerMenu menu = (LayerMenu) this.target;
                // List.equals compares element by element, so an equal path built elsewhere still
                // counts as the menu's own path.
                boolean samePath = list.equals(menu.path);
                StreamActivity streamActivity = (StreamActivity) this.context;
                if (samePath) {
                    PickerPopup popup = streamActivity.windowsPopup;
                    if (popup != null) {
                        ArrayList items = menu.items;
                        // The popup is touched only when one is open and the check of the path
                        // against popup.items passes. In that case its selection gets the menu
                        // items, loading ends and bind redraws it. In every other case nothing
                        // changes.
                        if (B1.i_2.a(list, popup.items)) {
                            popup.selected = items;
                            popup.loading = false;
                            popup.bind();
                        }
                    }
                } else {
                    // A different path is loaded by a PathUpdateTask of kind 0 on the executor,
                    // given the menu and the new path.
                    streamActivity.executor.execute(new PathUpdateTask(streamActivity, menu, list, 0));
                }
                return unit;
        }
    }
}
