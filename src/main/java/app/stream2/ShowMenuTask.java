/*
 * Handles a LayerMenu for a StreamActivity. Kind 0 sends an empty path with false for the menu's
 * id over the session. For any other kind, when native menus are on, it marks the menu as shown,
 * removes the id's thumbnail, and dismisses the current popup. It then opens a new PickerPopup on
 * the stage, titled from the activity. The new popup is stored as both windowsPopup and
 * keyboardPopup, and its item content and select action share one boolean holder.
 */
package app.stream2;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.beam.LayerMenu;
import app.beam.TransportSession;
import com.alvelix.client.StreamActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ShowMenuTask implements Runnable {
    public final StreamActivity activity;
    public final int kind;
    public final LayerMenu info;

    public ShowMenuTask(StreamActivity streamActivity, LayerMenu layerMenu, int i) {
        this.kind = i;
        this.activity = streamActivity;
        this.info = layerMenu;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LayerMenu layerMenu = this.info;
        switch (this.kind) {
            case 0:
                StreamActivity streamActivity = this.activity;
                int i = StreamActivity.INIT_TRIGGER;
                try {
                    TransportSession session = streamActivity.session;
                    if (session != null) {
                        // Nothing is sent when there is no session. Any throwable goes to m.y_2.v.
                        session.sendPathUpdate(layerMenu.id, kotlin.collections.CollectionsKt.emptyList(), false);
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    m.y_2.v(th);
                    return;
                }
            default:
                int i2 = StreamActivity.INIT_TRIGGER;
                StreamActivity streamActivity2 = this.activity;
                // The preference nativeMenus defaults to true, so the popup is shown when no value
                // was ever saved. When it is false, the task does nothing.
                if (streamActivity2.getSharedPreferences("beam", 0).getBoolean("nativeMenus", true)) {
                    // ActivityTask2's cleanup branch removes this id again.
                    streamActivity2.menuShownIds.add(layerMenu.id);
                    ImageView imageView = (ImageView) streamActivity2.thumbnailViews.remove(Long.valueOf(layerMenu.id));
                    if (imageView != null) {
                        ViewGroup viewGroup = streamActivity2.canvas;
                        // canvas must already be set when there is a thumbnail to remove, or this
                        // throws.
                        if (viewGroup == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("canvas");
                            throw null;
                        }
                        viewGroup.removeView(imageView);
                    }
                    // The existing popup is dismissed before the field is overwritten, so it is
                    // not left open.
                    PickerPopup pickerPopup = streamActivity2.windowsPopup;
                    if (pickerPopup != null) {
                        pickerPopup.window.dismiss();
                    }
                    // One mutable flag shared by the item content and the select action built
                    // below.
                    kotlin.jvm.internal.Ref.BooleanRef objectRef = new kotlin.jvm.internal.Ref.BooleanRef();
                    String shortTitle = streamActivity2.shortTitle();
                    // An empty short title falls back to Menu.
                    if (shortTitle.length() == 0) {
                        shortTitle = "Menu";
                    }
                    PickerPopup pickerPopup2 = new PickerPopup(streamActivity2, shortTitle, new ReportOrPrefsHandler(layerMenu, streamActivity2, 2), new LazyListContent(objectRef, streamActivity2, layerMenu, 3), new DeviceSelectAction(streamActivity2, objectRef, layerMenu, 1));
                    streamActivity2.windowsPopup = pickerPopup2;
                    // Both fields point at the same popup.
                    streamActivity2.keyboardPopup = pickerPopup2;
                    FrameLayout frameLayout = streamActivity2.stage;
                    if (frameLayout == null) {
                        // stage must already be set before a popup can be shown.
                        Intrinsics.throwUninitializedPropertyAccessException("stage");
                        throw null;
                    }
                    pickerPopup2.show(frameLayout);
                    // When the menu's path equals the popup's items, the menu's items are copied
                    // into selected, loading is cleared and the popup is bound again. Otherwise it
                    // stays as built.
                    if (Intrinsics.areEqual(layerMenu.path, pickerPopup2.items)) {
                        pickerPopup2.selected = layerMenu.items;
                        pickerPopup2.loading = false;
                        pickerPopup2.bind();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
