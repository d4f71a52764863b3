/*
 * Click action for a chosen window: it turns off the search state on MainActivity, then passes the
 * window to MainActivity.notifyMac. Because of this order, search is already hidden when notifyMac
 * runs.
 */
package app.stream2;

import app.beam.WindowInfo;
import com.alvelix.client.MainActivity;

public final class MainActivityAction2 implements kotlin.jvm.functions.Function0 {

    public final MainActivity activity;
    public final WindowInfo target;

    public MainActivityAction2(MainActivity activity, WindowInfo target) {
        this.activity = activity;
        this.target = target;
    }

    @Override // A1.a_2
    public final Object invoke() {
        int i = MainActivity.ZERO;
        MainActivity activity = this.activity;
        activity.setShowSearch(false);
        MainActivity.notifyMac(activity, this.target);
        return n1.l_2.a;
    }
}
