/*
 * Holds a focusable PopupWindow with a header TextView above a ListView, styled once in the
 * constructor. Both items and selected start as an empty list and loading starts true, so the
 * first bind shows only the loading row. show calls bind, places the window, then hands items to
 * onSelect. Each bind installs a fresh OptionListAdapter, which reads loading and selected
 * straight from this object.
 */
package app.stream2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/** Popup list of menu rows; the header steps back while a parent level exists. */
public final class PickerPopup {

    public final Context context;
    public final float density;
    public final PopupWindow window;
    public final TextView header;
    public final ListView list;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final kotlin.jvm.functions.Function1 onCancel;
    public final kotlin.jvm.functions.Function0 onAction;

    /**
     * Read by OptionListAdapter; while true the list shows a single loading row.
     */
    public boolean loading;

    public final String title;
    /**
     * Cast to a List of MenuItem by the adapter and shown when loading is false.
     */
    public Object selected;
    public List items;

    public PickerPopup(Context context, String title, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function1 onCancel, kotlin.jvm.functions.Function0 onAction) {
        this.context = context;
        this.title = title;
        this.onSelect = onSelect;
        this.onCancel = onCancel;
        this.onAction = onAction;
        Resources resources = context.getResources();
        float density = resources.getDisplayMetrics().density;
        this.density = density;
        TextView header = new TextView(context);
        header.setTextColor(-7499366);
        header.setTextSize(11.0f);
        int padX = (int) (14 * density);
        int padTop = (int) (10 * density);
        int padBottom = (int) (6 * density);
        header.setPadding(padX, padTop, padX, padBottom);
        this.header = header;
        ListView listView = new ListView(context);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        this.list = listView;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(-14276562);
        layout.addView(this.header);
        layout.addView(this.list);
        // 260 dp wide with wrap-content height (-2); the true argument makes the window focusable.
        PopupWindow window = new PopupWindow(layout, (int) (260 * density), -2, true);
        window.setBackgroundDrawable(new ColorDrawable(-14276562));
        window.setElevation(12 * density);
        window.setOnDismissListener(new DismissHandler(this));
        this.window = window;
        // Both fields begin as the same empty list.
        this.selected = this.items = kotlin.collections.CollectionsKt.emptyList();
        this.loading = true;
    }

    public final void show(View anchor) {
        bind();
        PopupWindow window = this.window;
        float density = this.density;
        // At density 2.0 the popup sits 24 px from the start edge and 144 px up from the bottom.
        window.showAtLocation(anchor, Gravity.BOTTOM | Gravity.START, (int) (12 * density), (int) (72 * density));
        // Runs after the window is on screen and receives items, not selected.
        this.onSelect.invoke(this.items);
    }

    public final void bind() {
        TextView header = this.header;
        String title = this.title;
        // Non-empty items add the ‹ prefix and make the header clickable through ClickAction; with
        // empty items the listener is cleared to null.
        header.setText(!items.isEmpty() ? "\u2039  ".concat(title) : title);
        header.setOnClickListener(items.isEmpty() ? null : new ClickAction(0, this));
        ListView list = this.list;
        list.setAdapter(new OptionListAdapter(this));
        list.setOnItemClickListener(new ItemClickHandler(this));
    }
}
