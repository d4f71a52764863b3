package app.stream2;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import app.beam.MenuItem;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final PickerPopup owner;

    public ItemClickHandler(PickerPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        PickerPopup pickerPopup = this.owner;
        // Taps are ignored while the popup is loading.
        if (pickerPopup.loading) {
            return;
        }
        MenuItem menuItem = (MenuItem) ((List) pickerPopup.selected).get(i);
        // Separators and disabled items do nothing.
        if (menuItem.separator || !menuItem.enabled) {
            return;
        }
        List selection = kotlin.collections.CollectionsKt.plus(this.owner.items, i);
        // An item with a submenu reloads this popup and notifies onSelect. Any other item is
        // passed to onCancel, and then the window is dismissed.
        if (menuItem.hasSubmenu) {
            PickerPopup submenuPopup = this.owner;
            submenuPopup.items = selection;
            submenuPopup.selected = kotlin.collections.CollectionsKt.emptyList();
            submenuPopup.loading = true;
            submenuPopup.bind();
            this.owner.onSelect.invoke(this.owner.items);
        } else {
            this.owner.onCancel.invoke(selection);
            this.owner.window.dismiss();
        }
    }
}
