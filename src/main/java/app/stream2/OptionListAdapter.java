/*
 * Turns PickerPopup state into list rows, building views from the popup's context and scaling
 * every size by its density. While popup.loading is set it reports a single "Loading…" row.
 * Otherwise it shows one row per MenuItem in popup.selected: either a thin separator or a
 * horizontal line of optional icon, title and a right-hand hint.
 */
package app.stream2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.beam.MenuItem;

/** Rows for the currently-focused level (or a loading row). */
public final class OptionListAdapter extends BaseAdapter {

    public final PickerPopup popup;

    public OptionListAdapter(PickerPopup popup) {
        super();
        this.popup = popup;
    }

    @Override
    public final int getCount() {
        // Loading takes precedence: the count is 1 even if selected already holds items, and
        // getView then ignores position.
        if (popup.loading) {
            return 1;
        }
        return ((List) popup.selected).size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed position, not the MenuItem; the item itself has to be looked up in
        // popup.selected.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PickerPopup picker = popup;
        boolean loading = picker.loading;
        float density = picker.density;
        Context context = picker.context;
        if (loading) {
            TextView loadingView = new TextView(context);
            loadingView.setText("Loading\u2026");
            loadingView.setTextColor(-7499366);
            loadingView.setTextSize(13.0F);
            int padX = (int) (14 * density);
            int padY = (int) (12 * density);
            loadingView.setPadding(padX, padY, padX, padY);
            return loadingView;
        }
        MenuItem item = (MenuItem) ((List) picker.selected).get(position);
        if (item.separator) {
            View separatorView = new View(context);
            separatorView.setBackgroundColor(-12960444);
            // Truncated to int, so at density 1.5 the line is 1 px and at 2.75 it is 2 px.
            int height = (int) (1 * density);
            separatorView.setMinimumHeight(height);
            separatorView.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, height));
            return separatorView;
        }
        TextView titleView = new TextView(context);
        titleView.setText(item.title);
        titleView.setTextSize(13.0F);
        titleView.setMaxLines(1);
        // Disabled items still get a row, only with a different text colour.
        titleView.setTextColor(!item.enabled ? -9341570 : -1);
        TextView shortcutView = new TextView(context);
        // A submenu row shows the › marker instead of its shortcut text.
        shortcutView.setText(item.hasSubmenu ? "\u203a" : item.shortcut);
        shortcutView.setTextSize(11.0F);
        shortcutView.setTextColor(-7499366);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(0);
        // Orientation 0 is horizontal and gravity 16 is CENTER_VERTICAL, so icon, title and hint
        // sit on one vertically centred line.
        layout.setGravity(16);
        int padX = (int) (14 * density);
        int padY = (int) (11 * density);
        layout.setPadding(padX, padY, padX, padY);
        byte[] iconBytes = item.icon;
        if (iconBytes != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
            // decodeByteArray returns null for bytes it cannot decode; the row is then built
            // without an icon.
            if (bitmap != null) {
                ImageView iconView = new ImageView(layout.getContext());
                iconView.setImageBitmap(bitmap);
                int iconSize = (int) (16 * density);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
                params.rightMargin = (int) (8 * density);
                iconView.setLayoutParams(params);
                layout.addView(iconView);
            }
        }
        // Width 0 with weight 1 gives the title all spare width, pushing the hint to the right
        // edge.
        layout.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1.0F));
        layout.addView(shortcutView);
        return layout;
    }
}
