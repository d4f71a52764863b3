package app.stream2;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ClickAction implements View.OnClickListener {
    public final int arity;
    public final Object target;

    public ClickAction(int i, Object obj) {
        this.arity = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        // arity decides how target is cast: 0 to PickerPopup, 1 to DeviceSelectAction, 2 to
        // ActionTask, and anything else to ShowDialogAction. A mismatched target throws
        // ClassCastException.
        switch (this.arity) {
            case 0: {
                PickerPopup pickerPopup = (PickerPopup) this.target;
                List items = pickerPopup.items;
                B1.i_2.e(items, "<this>");
                // Keeps every item except the last one: 3 items keep 2, and 1 or 0 items give the
                // empty list.
                int size = items.size() - 1;
                if (size < 0) {
                    size = 0;
                }
                if (size < 0) {
                    String message = "Requested element count " + size + " is less than zero.";
                    throw new IllegalArgumentException(message.toString());
                }
                java.util.List empty = kotlin.collections.CollectionsKt.emptyList();
                List list;
                if (size != 0) {
                    if (size >= items.size()) {
                        list = kotlin.collections.CollectionsKt.toList(items);
                    } else if (size == 1) {
                        list = kotlin.collections.CollectionsKt.listOf(kotlin.collections.CollectionsKt.first(items));
                    } else {
                        ArrayList taken = new ArrayList<>(size);
                        Iterator it = items.iterator();
                        int added = 0;
                        while (it.hasNext()) {
                            taken.add(it.next());
                            if (++added == size) {
                                break;
                            }
                        }
                        int takenSize = taken.size();
                        if (takenSize != 0) {
                            list = takenSize != 1 ? taken : kotlin.collections.CollectionsKt.listOf(taken.get(0));
                        } else {
                            list = empty;
                        }
                    }
                } else {
                    list = empty;
                }
                // The selection is cleared and loading is set before bind. ItemClickHandler
                // ignores taps until loading is reset, and onSelect receives the shortened list.
                pickerPopup.items = list;
                pickerPopup.selected = empty;
                pickerPopup.loading = true;
                pickerPopup.bind();
                pickerPopup.onSelect.invoke(pickerPopup.items);
                return;
            }
            case 1:
                ((DeviceSelectAction) this.target).invoke();
                return;
            case 2:
                ((ActionTask) this.target).invoke();
                return;
            default:
                ((ShowDialogAction) this.target).invoke();
                return;
        }
    }
}
