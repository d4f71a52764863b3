package app.stream2;

import android.app.Dialog;
import android.widget.LinearLayout;

import com.alvelix.client.App;
import com.alvelix.client.StreamActivity;

import app.stream.StreamViews;

public final class ShowDialogAction implements kotlin.jvm.functions.Function0 {
    public final String path;
    public final OpenWindow sessionStore;
    public final App app;
    public final Dialog dialog;
    public final LinearLayout container;
    public final StreamActivity streamActivity;
    public final String token;
    public final StreamInputHandler pickerState;
    public final StreamActionCommand progress;
    public final float density;
    public final StreamActionCommand refresh;
    public final StreamTaskCloser model;

    public ShowDialogAction(StreamTaskCloser model, String path, OpenWindow sessionStore, App app, Dialog dialog,
            LinearLayout container, StreamActivity streamActivity, String token, StreamInputHandler pickerState,
            StreamActionCommand progress, float density, StreamActionCommand refresh) {
        this.model = model;
        this.path = path;
        this.sessionStore = sessionStore;
        this.app = app;
        this.dialog = dialog;
        this.container = container;
        this.streamActivity = streamActivity;
        this.token = token;
        this.pickerState = pickerState;
        this.progress = progress;
        this.density = density;
        this.refresh = refresh;
    }

    @Override
    public final Object invoke() {
        // model.i must run before the check, because its effect on app.openWindows decides the
        // branch.
        this.model.invoke(this.path, this.sessionStore);
        // With no open windows left, the dialog closes. Otherwise the device list is rebuilt in
        // the same container with the same arguments.
        if (this.app.windows.isEmpty()) {
            this.dialog.dismiss();
        } else {
            StreamViews.populateDeviceList(this.container, this.app, this.streamActivity, this.token, this.dialog, this.pickerState, this.model, this.progress, this.density, this.refresh);
        }
        return n1.l_2.a;
    }
}
