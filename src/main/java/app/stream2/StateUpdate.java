/*
 * Function0 that applies one update to MainActivity's state, chosen by kind. The four-argument
 * constructor stores a Bitmap as the thumbnail of a window (kind 0) or a display (kind 1), keyed
 * by its long id. The three-argument one builds kind 2, where the long field carries flags and the
 * payload carries a name for the connected status.
 */
package app.stream2;

import android.graphics.Bitmap;

import com.alvelix.client.MainActivity;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import androidx.compose.ui.graphics.ImageBitmap;

public final class StateUpdate implements Function0 {
    public final int kind;
    public final MainActivity activity;
    /**
     * Holds the thumbnail key for kinds 0 and 1 and a flags word for kind 2.
     */
    public final long id;
    /**
     * Holds a Bitmap for kinds 0 and 1 and a String for kind 2; invoke casts it by kind, so a
     * mismatched pairing fails there with a ClassCastException.
     */
    public final Object payload;

    public StateUpdate(MainActivity activity, long id, Bitmap bitmap, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.id = id;
        this.payload = bitmap;
    }

    public StateUpdate(MainActivity activity, String name, long flags) {
        this.kind = 2;
        this.activity = activity;
        this.payload = name;
        this.id = flags;
    }

    @Override // functions.Action
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object payload = this.payload;
        long id = this.id;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0: {
                Map map = (Map) activity.windowThumbnails.getValue();
                Long key = id;
                ImageBitmap image = AndroidImageBitmap_androidKt.asImageBitmap((Bitmap) payload);
                Map updated;
                // As in the display branch, the stored map is replaced rather than mutated; an
                // empty map becomes a one-entry singletonMap that the next update copies into a
                // LinkedHashMap.
                if (map.isEmpty()) {
                    updated = Collections.singletonMap(key, image);
                } else {
                    AbstractMap copy = new LinkedHashMap(map);
                    copy.put(key, image);
                    updated = copy;
                }
                activity.windowThumbnails.setValue(updated);
                return unit;
            }
            case 1: {
                Map map = (Map) activity.displayThumbnails.getValue();
                Long key = id;
                ImageBitmap image = AndroidImageBitmap_androidKt.asImageBitmap((Bitmap) payload);
                Map updated;
                if (map.isEmpty()) {
                    updated = Collections.singletonMap(key, image);
                } else {
                    AbstractMap copy = new LinkedHashMap(map);
                    copy.put(key, image);
                    updated = copy;
                }
                activity.displayThumbnails.setValue(updated);
                return unit;
            }
            default: {
                String status = "connected \u00b7 ".concat((String) payload);
                int zero = MainActivity.ZERO;
                activity.setStatus(status);
                activity.setConnected(true);
                // Only bit 0 of the flags is read, so flags 3 stores true and flags 2 stores
                // false; the hint below then depends on isAgentUpdatable().
                activity.agentUpdatable.setValue(Boolean.valueOf((id & 1) != 0));
                activity.setHint(activity.isAgentUpdatable() ? "Waiting for authentication before enabling Agent updates." : "Update the Agent manually once to enable phone-triggered updates.");
                return unit;
            }
        }
    }
}
