/*
 * Routes view clicks to one of three behaviours chosen by kind. Kinds 0 and 1 act on a
 * FilePickerDialog and a MirrorNode, and report choices through the dialog's onSelect callback as
 * node id, action code and optional text. The two-argument constructor always builds kind 1, and
 * any other kind passes an ImageView argument to a Function1 receiver.
 */
package app.stream2;

import android.view.View;
import android.widget.ImageView;

import com.alvelix.client.StreamActivity;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import app.beam.MirrorNode;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object argument;
    public final Object receiver;

    public ClickHandler(Object receiver, int kind, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    public ClickHandler(MirrorNode argument, FilePickerDialog receiver) {
        this.kind = 1;
        this.argument = argument;
        this.receiver = receiver;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (this.kind) {
            case 0:
                FilePickerDialog filePickerDialog = (FilePickerDialog) receiver;
                // 0 is View.VISIBLE, so this path runs only while the rename field is shown.
                if (filePickerDialog.renameInput.getVisibility() == 0) {
                    // Commits a pending rename before selecting the clicked entry.
                    Iterator it = filePickerDialog.entries.values().iterator();
                    MirrorNode mirrorNode = null;
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        MirrorNode candidate = (MirrorNode) it.next();
                        // The first entry whose region is 3 gets the rename; if none has it, no
                        // rename is sent and the click still selects the clicked node.
                        if (candidate.region == 3) {
                            mirrorNode = candidate;
                            break;
                        }
                    }
                    if (mirrorNode != null) {
                        filePickerDialog.onSelect.invoke(mirrorNode.nodeId, 1, filePickerDialog.renameInput.getText().toString());
                    }
                }
                filePickerDialog.onSelect.invoke(((MirrorNode) argument).nodeId, 0, null);
                return;
            case 1:
                FilePickerDialog owner = (FilePickerDialog) receiver;
                MirrorNode node = (MirrorNode) argument;
                int flags = node.flags;
                // Bit 1 of flags must be set for anything to happen, and bit 4 then raises the
                // action from 2 to 3. For example, flags 5 sends 3, flags 1 sends 2, and flags 4
                // sends nothing.
                if ((flags & 1) != 0) {
                    int action = 2;
                    if ((flags & 4) != 0) {
                        action = 3;
                    }
                    owner.onSelect.invoke(node.nodeId, action, null);
                    return;
                }
                return;
            default:
                int marker = StreamActivity.INIT_MARKER;
                ((Function1) receiver).invoke((ImageView) argument);
                return;
        }
    }
}
