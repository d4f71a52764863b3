package app.stream2;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Test helper: finds views in a shown dialog by their text. */
final class SheetViews {
    private SheetViews() { }

    static TextView text(Dialog dialog, String text) {
        TextView tv = find(dialog.getWindow().getDecorView(), text);
        if (tv == null) throw new AssertionError("no view with text " + text);
        return tv;
    }

    static void click(Dialog dialog, String text) {
        text(dialog, text).performClick();
    }

    /** The row holding the label text: its parent. */
    static ViewGroup row(Dialog dialog, String text) {
        return (ViewGroup) text(dialog, text).getParent();
    }

    /** The first view of the given class, depth first. */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = first(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
