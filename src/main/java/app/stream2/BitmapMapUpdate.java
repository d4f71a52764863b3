/*
 * Builds a Function0 that, when invoked, converts one Android Bitmap to a Compose ImageBitmap and
 * stores it under a string key in one of two map-valued state holders on MainActivity. Both
 * branches replace the stored map with a new one holding the old entries plus the new key, so the
 * previous map object is never mutated.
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

/**
 * kind 0 stores the bitmap in appIcons, and any other kind stores it in appPathIcons, keyed by
 * string.
 */
public final class BitmapMapUpdate implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final String key;
    public final Bitmap bitmap;

    public BitmapMapUpdate(MainActivity activity, String key, Bitmap bitmap, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.key = key;
        this.bitmap = bitmap;
    }

    @Override // functions.Action
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                MainActivity activity = this.activity;
                Map map = (Map) activity.appIcons.getValue();
                ImageBitmap image = AndroidImageBitmap_androidKt.asImageBitmap(this.bitmap);
                String key = this.key;
                Map updated;
                // An empty map becomes a one-entry immutable singletonMap; the next update then
                // takes the else branch and copies it into a fresh LinkedHashMap instead of
                // writing into it.
                if (map.isEmpty()) {
                    updated = Collections.singletonMap(key, image);
                } else {
                    AbstractMap copy = new LinkedHashMap(map);
                    // put on the copy overwrites an existing entry for the same key, so re-sending
                    // an icon replaces it while keeping its original insertion position.
                    copy.put(key, image);
                    updated = copy;
                }
                activity.appIcons.setValue(updated);
                return unit;
            }
            default: {
                MainActivity activity = this.activity;
                Map map = (Map) activity.appPathIcons.getValue();
                ImageBitmap image = AndroidImageBitmap_androidKt.asImageBitmap(this.bitmap);
                String key = this.key;
                Map updated;
                if (map.isEmpty()) {
                    updated = Collections.singletonMap(key, image);
                } else {
                    AbstractMap copy = new LinkedHashMap(map);
                    copy.put(key, image);
                    updated = copy;
                }
                activity.appPathIcons.setValue(updated);
                return unit;
            }
        }
    }
}
