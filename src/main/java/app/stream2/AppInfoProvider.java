/*
 * Produces one of two values for an App, chosen by kind. Kind 0 builds a new AgentStore over the
 * "pairing" folder in the app's files directory on every call. Any other kind reads the global
 * "device_name" setting and uses Build.MODEL when that setting is unset.
 */
package app.stream2;

import android.os.Build;
import android.provider.Settings;

import app.beam.AgentStore;
import com.alvelix.client.App;

import java.io.File;

public final class AppInfoProvider implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final App app;

    public AppInfoProvider(App app, int i) {
        this.kind = i;
        this.app = app;
    }

    @Override
    public final Object invoke() {
        App app2 = this.app;
        switch (this.kind) {
            case 0:
                int i = App.ZERO;
                return new AgentStore(new File(app2.getFilesDir(), "pairing"));
            default:
                int i2 = App.ZERO;
                String name = Settings.Global.getString(app2.getContentResolver(), "device_name");
                return name == null ? Build.MODEL : name;
        }
    }
}
