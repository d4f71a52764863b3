/*
 * Function1 lambda whose classId chooses one action for the value it receives. Id 0 passes a
 * Bitmap, or null, together with the activity to BugReporter.showReportDialog. Every other id
 * writes one key to the "beam" SharedPreferences. The boxed type of the value must match the id:
 * Integer for fps, scale and holdDelay, Float for keyRepeat and cursorScale, and Boolean for the
 * rest; a mismatch fails with ClassCastException. The writes use apply, so they are queued and
 * return before reaching disk.
 */
package app.stream2;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;

// Case 0 hands a captured screenshot to the bug reporter; the other cases store
// one setting each in the "beam" preferences.
public final class PrefsWriter implements kotlin.jvm.functions.Function1 {
    public final int classId;
    public final Activity activity;

    public PrefsWriter(Activity activity, int i) {
        this.classId = i;
        this.activity = activity;
    }

    @Override // A1.c_2
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.classId) {
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                ExecutorService executor = BugReporter.executor;
                // ShakeListener reaches this case with null when the decor view has zero width or
                // height, and with the captured bitmap otherwise.
                BugReporter.showReportDialog(this.activity, bitmap);
                return unit;
            case 1:
                int fps = ((Integer) obj).intValue();
                B1.i_2.e(this.activity, "ctx");
                // Mode 0 is MODE_PRIVATE. Every case uses the same "beam" file, which is the file
                // other code reads with getSharedPreferences("beam", 0).
                this.activity.getSharedPreferences("beam", 0).edit().putInt("fps", fps).apply();
                return unit;
            case 2:
                int scale = ((Integer) obj).intValue();
                B1.i_2.e(this.activity, "ctx");
                this.activity.getSharedPreferences("beam", 0).edit().putInt("scale", scale).apply();
                return unit;
            case 3:
                // The Float is cut toward zero before being stored as an int, so 3.9 becomes 3 and
                // -0.5 becomes 0.
                int repeats = (int) ((Float) obj).floatValue();
                B1.i_2.e(this.activity, "ctx");
                this.activity.getSharedPreferences("beam", 0).edit().putInt("keyRepeat", repeats).apply();
                return unit;
            case 4:
                float scale2 = ((Float) obj).floatValue();
                B1.i_2.e(this.activity, "ctx");
                // Unlike keyRepeat, cursorScale keeps its fraction because it is stored with
                // putFloat.
                this.activity.getSharedPreferences("beam", 0).edit().putFloat("cursorScale", scale2).apply();
                return unit;
            case 5:
                int hold = ((Integer) obj).intValue();
                B1.i_2.e(this.activity, "ctx");
                this.activity.getSharedPreferences("beam", 0).edit().putInt("holdDelay", hold).apply();
                return unit;
            case 6:
                boolean value = ((Boolean) obj).booleanValue();
                B1.i_2.e(this.activity, "ctx");
                this.activity.getSharedPreferences("beam", 0).edit().putBoolean("scrollInertia", value).apply();
                return unit;
            case 7:
                boolean value2 = ((Boolean) obj).booleanValue();
                B1.i_2.e(this.activity, "ctx");
                this.activity.getSharedPreferences("beam", 0).edit().putBoolean("autoKeyboard", value2).apply();
                return unit;
            case 8:
                boolean value3 = ((Boolean) obj).booleanValue();
                B1.i_2.e(this.activity, "ctx");
                this.activity.getSharedPreferences("beam", 0).edit().putBoolean("hideCursorTyping", value3).apply();
                return unit;
            case 9:
                boolean value4 = ((Boolean) obj).booleanValue();
                B1.i_2.e(this.activity, "ctx");
                this.activity.getSharedPreferences("beam", 0).edit().putBoolean("nativeMenus", value4).apply();
                return unit;
            case 10:
                boolean value5 = ((Boolean) obj).booleanValue();
                B1.i_2.e(this.activity, "ctx");
                this.activity.getSharedPreferences("beam", 0).edit().putBoolean("flashAlerts", value5).apply();
                return unit;
            case 11:
                boolean value6 = ((Boolean) obj).booleanValue();
                B1.i_2.e(this.activity, "ctx");
                this.activity.getSharedPreferences("beam", 0).edit().putBoolean("dropIntoMac", value6).apply();
                return unit;
            case 12:
                boolean value7 = ((Boolean) obj).booleanValue();
                B1.i_2.e(this.activity, "ctx");
                this.activity.getSharedPreferences("beam", 0).edit().putBoolean("dragFromMac", value7).apply();
                return unit;
            case 13:
                boolean value8 = ((Boolean) obj).booleanValue();
                B1.i_2.e(this.activity, "ctx");
                // LinkOrReconnectTask reads this key with a default of true, so a link sent by the
                // Mac is opened only while this value is not false.
                this.activity.getSharedPreferences("beam", 0).edit().putBoolean("openMacLinks", value8).apply();
                return unit;
            case 14:
                boolean value9 = ((Boolean) obj).booleanValue();
                B1.i_2.e(this.activity, "ctx");
                this.activity.getSharedPreferences("beam", 0).edit().putBoolean("connectOnLaunch", value9).apply();
                return unit;
            case 15:
                boolean value10 = ((Boolean) obj).booleanValue();
                B1.i_2.e(this.activity, "ctx");
                this.activity.getSharedPreferences("beam", 0).edit().putBoolean("restoreWindows", value10).apply();
                return unit;
            // The default branch covers every id above 15, and each of those ids writes the
            // diagnostics key.
            default:
                boolean value11 = ((Boolean) obj).booleanValue();
                B1.i_2.e(this.activity, "ctx");
                this.activity.getSharedPreferences("beam", 0).edit().putBoolean("diagnostics", value11).apply();
                return unit;
        }
    }
}
