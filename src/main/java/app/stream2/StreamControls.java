/*
 * Compose view that builds the stream's bottom bar by emitting layout nodes directly through the
 * Composer API. Content emits a box containing a row. That row holds a hide-keyboard icon box with
 * a remembered ForwardLoop pointer handler, then a weighted scrolling row with one keyButton per
 * entry of ShortcutKeys.keys. keyButton colours each key from the armedMods bitmask and attaches a
 * DispatchLoop handler. mainHandler is bound to the main looper, and PollTask reposts itself
 * there.
 */
package app.stream2;

import android.os.Handler;
import android.os.Looper;

import com.alvelix.client.StreamActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.RestartContent;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathNode;
import androidx.compose.ui.graphics.vector.VectorKt;
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AbstractComposeView;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Bottom-bar input controls: a hide-keyboard button followed by a
 * horizontally scrolling row of shortcut key buttons.
 */
public final class StreamControls extends AbstractComposeView {

    /** Receives the key presses of the shortcut buttons. */
    public final StreamCallback controller;
    public final StreamActionCommand settings;

    /**
     * Zero means no modifier bit is set; it is the starting value of armedMods.
     */
    public static final int NO_MODS = 0;

    /** Bitmask of the currently armed modifier keys. */
    public final MutableIntState armedMods = SnapshotIntStateKt.mutableIntStateOf(NO_MODS);

    /**
     * PollTask posts itself here, so its controller calls run on the main thread.
     */
    public final Handler mainHandler;

    public PollTask pollTask;

    /**
     * Reads the snapshot state, so a call made during composition subscribes that scope to later
     * changes.
     */
    public final int getArmedMods() {
        return armedMods.getIntValue();
    }

    /**
     * Looper.getMainLooper binds the handler to the UI thread whichever thread builds the view.
     */
    public StreamControls(StreamActivity activity, StreamCallback controller, StreamActionCommand settings) {
        super(activity);
        this.controller = controller;
        this.settings = settings;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void Content(Composer composer, int changed) {
        // 192255026 is this function's group key; the composer returned here is the one used until
        // endRestartGroup.
        composer = composer.startRestartGroup(192255026);
        // Only the receiver is tracked: bit value 4 means this changed, 2 that it did not. With
        // changedInstance false, dirty gets 2, so (dirty & 3) == 2 holds and the body is skipped
        // whenever the composer allows skipping.
        int dirty = changed | (composer.changedInstance(this) ? 4 : 2);
        if ((dirty & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Modifier.Companion is the empty modifier that starts the chains below.
            Modifier.Companion fill = Modifier.Companion;
            Modifier barHeight = androidx.compose.foundation.layout.b_2.d(androidx.compose.foundation.layout.b_2.a, 52);
            // Shared by the bar modifier and, further down, the keys row modifier.
            float t = 4;
            Modifier rowModifier = ClipKt.clip(androidx.compose.foundation.layout.b_2.i(barHeight, t, 3), u.e_2.a(16));
            rowModifier = androidx.compose.foundation.a_2.b(rowModifier, ColorPalette.colorInfo, RectangleShapeKt.getRectangleShape());

            // Each node below follows one sequence: startReusableNode, then createNode on first
            // composition or useNode to reuse the existing node, then measure policy, locals,
            // composite key and modifier, and finally endNode.
            MeasurePolicy barPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int barKey = composer.getCompoundKeyHash();
            CompositionLocalMap barLocals = composer.getCurrentCompositionLocalMap();
            Modifier barMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            F.d_2.N(setMeasurePolicy, composer, barPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            F.d_2.N(setLocals, composer, barLocals);
            Function2 setCompositeKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash is written only for a new node or when the remembered hash differs,
            // skipping a redundant update on recomposition.
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), barKey)) {
                D0.r_2.q(barKey, composer, barKey, setCompositeKey);
            }
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            F.d_2.N(setModifier, composer, barMaterialized);

            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            Arrangement.Horizontal arrangeStart = Arrangement.INSTANCE.getStart();
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(arrangeStart, centerVertically, composer, 48);
            int rowKey = composer.getCompoundKeyHash();
            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, androidx.compose.foundation.layout.b_2.b);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            F.d_2.N(setMeasurePolicy, composer, rowPolicy);
            F.d_2.N(setLocals, composer, rowLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), rowKey)) {
                D0.r_2.q(rowKey, composer, rowKey, setCompositeKey);
            }
            F.d_2.N(setModifier, composer, rowMaterialized);

            // Hide-keyboard button at the leading edge of the bar.
            Modifier hideKeyboardModifier = androidx.compose.foundation.layout.b_2.o(
                    androidx.compose.foundation.layout.b_2.l(fill, 2, 0.0F, 0.0F, 14), 44, 34);
            Unit unit = Unit.INSTANCE;
            // The hide-keyboard handler is remembered in this replace group and rebuilt only when
            // this changed or nothing has been stored yet.
            composer.startReplaceGroup(5004770);
            boolean selfChanged = composer.changedInstance(this);
            Object hideHandler = composer.rememberedValue();
            if (selfChanged || hideHandler == Composer.Companion.getEmpty()) {
                hideHandler = new ForwardLoop(this, null);
                composer.updateRememberedValue(hideHandler);
            }
            composer.endReplaceGroup();
            // The pointerInput key is Unit, a constant, so the key itself never differs between
            // recompositions.
            Modifier hideKeyboardClickable = SuspendingPointerInputFilterKt.pointerInput(hideKeyboardModifier, unit, (Function2) hideHandler);

            MeasurePolicy iconPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int iconKey = composer.getCompoundKeyHash();
            CompositionLocalMap iconLocals = composer.getCurrentCompositionLocalMap();
            Modifier iconMaterialized = ComposedModifierKt.materializeModifier(composer, hideKeyboardClickable);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            F.d_2.N(setMeasurePolicy, composer, iconPolicy);
            F.d_2.N(setLocals, composer, iconLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), iconKey)) {
                D0.r_2.q(iconKey, composer, iconKey, setCompositeKey);
            }
            F.d_2.N(setModifier, composer, iconMaterialized);
            // Keyboard-arrow-down vector, built on first use and cached.
            ImageVector icon = a.a_2.a;
            if (icon == null) {
                ImageVector.Builder builder = d0.d_2.c("Filled.KeyboardArrowDown");
                int defaultFillType = VectorKt.getDefaultFillType();
                SolidColor fillBrush = ((Y.O_2) null).a(((Y.r_2) null).b);
                // From (7.41, 8.59): line to (12, 13.17), relative (4.59, -4.58) to (16.59, 8.59),
                // line to (18, 10), relative (-6, 6) to (12, 16), relative (-6, -6) to (6, 10),
                // then relative (1.41, -1.41) back to the start, which traces a downward chevron.
                ArrayList path = new ArrayList<>(32);
                path.add(new PathNode.MoveTo(7.41F, 8.59F));
                path.add(new PathNode.LineTo(12.0F, 13.17F));
                path.add(new PathNode.RelativeLineTo(4.59F, -4.58F));
                path.add(new PathNode.LineTo(18.0F, 10.0F));
                path.add(new PathNode.RelativeLineTo(-6.0F, 6.0F));
                path.add(new PathNode.RelativeLineTo(-6.0F, -6.0F));
                path.add(new PathNode.RelativeLineTo(1.41F, -1.41F));
                path.add(PathNode.Close.INSTANCE);
                d0.d_2.a(builder, path, fillBrush);
                icon = builder.build();
                a.a_2.a = icon;
            }
            long iconTint = ColorKt.Color(4292467161L);
            C.N_2.a(icon, "Hide keyboard", androidx.compose.foundation.layout.b_2.n(fill, 24), iconTint, composer, 3504);
            // Closes the icon box; the keys row that follows is its sibling in the outer row.
            composer.endNode();

            // Weight 1 with fill true gives the keys row all width left after the hide-keyboard
            // box.
            Modifier scrollBase = RowScopeInstance.INSTANCE.weight(Modifier.Companion, 1f, true);
            // The scroll state starts at offset 0 and is remembered, so the scroll position
            // survives recomposition.
            ScrollState scrollState = ScrollKt.rememberScrollState(0, composer, 0, 1);
            Modifier keysModifier = androidx.compose.foundation.layout.b_2.l(R.a_2.a(scrollBase,
                    new androidx.compose.foundation.g_2(scrollState, false)), t, 0.0F, 10, 10);
            MeasurePolicy keysPolicy = RowKt.rowMeasurePolicy(arrangeStart, centerVertically, composer, 48);
            int keysKey = composer.getCompoundKeyHash();
            CompositionLocalMap keysLocals = composer.getCurrentCompositionLocalMap();
            Modifier keysMaterialized = ComposedModifierKt.materializeModifier(composer, keysModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            F.d_2.N(setMeasurePolicy, composer, keysPolicy);
            F.d_2.N(setLocals, composer, keysLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), keysKey)) {
                D0.r_2.q(keysKey, composer, keysKey, setCompositeKey);
            }
            F.d_2.N(setModifier, composer, keysMaterialized);

            composer.startReplaceGroup(-1880016534);
            // Keys appear in list order; an empty ShortcutKeys.keys leaves the scrolling row
            // empty.
            for (KeyDef key : (List<KeyDef>) ShortcutKeys.keys) {
                // dirty << 3 & 0x70 moves the receiver's change bits from values 2 and 4 to 16 and
                // 32, the slot keyButton uses for this. The item slot stays 0, so keyButton checks
                // the item itself.
                keyButton(key, composer, dirty << 3 & 0x70);
                // After every key, the last included, a further element is emitted from
                // key.gapAfter.
                q.c_2.a(composer, androidx.compose.foundation.layout.b_2.s(fill, key.gapAfter));
            }
            composer.endReplaceGroup();
            // These three endNode calls close, in order, the keys row, the outer row and the bar
            // box.
            composer.endNode();
            composer.endNode();
            composer.endNode();
        }
        // endRestartGroup returns null when nothing read in the body can invalidate it. Otherwise
        // RestartContent is registered with the caller's original changed flags, so Content can
        // rerun for this scope alone.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new RestartContent(this, changed));
        }
    }

    /**
     * Composes one shortcut key: a clipped, filled, bordered box that centres the bold label and
     * feeds pointer input to a remembered DispatchLoop for this item.
     */
    public final void keyButton(KeyDef item, Composer composer, int changed) {
        int dirty;
        composer = composer.startRestartGroup(140577431);
        // Bits 6 form the item slot. When the caller supplies nothing, composer.changed(item) sets
        // 4 if the item differs from last time and 2 if it is equal.
        if ((changed & 6) == 0) {
            dirty = changed | (composer.changed(item) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // Bits 48 form the receiver slot; Content always sets at least one of them, so this check
        // runs only for other callers.
        if ((changed & 48) == 0) {
            dirty |= composer.changedInstance(this) ? 32 : 16;
        }
        // Mask 19 covers the lowest bit and the low bit of both slots. 18 means item unchanged
        // (2), this unchanged (16) and the lowest bit clear, the only case in which the body may
        // be skipped.
        if ((dirty & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            int modValue = item.modBit;
            // A key is armed only if it has a modifier bit and that bit is set. With modBit 2 and
            // armedMods 3, 3 & 2 = 2, so armed is 1; modBit 0 is never armed. Reading armedMods
            // here makes the key recompose when the mask changes.
            int armed = modValue != 0 && (armedMods.getIntValue() & modValue) != 0 ? 1 : 0;

            Modifier keyModifier = androidx.compose.foundation.layout.b_2.o(Modifier.Companion, 44, 34);

            float t = 10;
            keyModifier = ClipKt.clip(keyModifier, u.e_2.a(t));

            // A key whose modifier is armed gets the highlight color for
            // both its fill and its border.
            long fillColor = armed != 0 ? ((Y.r_2) null).c : ColorPalette.colorFooter;
            keyModifier = androidx.compose.foundation.a_2.b(keyModifier, fillColor, RectangleShapeKt.getRectangleShape());

            long borderColor = armed != 0 ? ((Y.r_2) null).c : ColorPalette.colorBadge;
            keyModifier = m.u_2.m(keyModifier, 1, borderColor, u.e_2.a(t));

            composer.startReplaceGroup(-1633490746);
            // (dirty & 14) == 4 is true when the item changed; that or a change of this replaces
            // the remembered handler.
            boolean inputsChanged = (dirty & 14) == 4 | composer.changedInstance(this);
            Object pressHandler = composer.rememberedValue();
            if (inputsChanged || pressHandler == Composer.Companion.getEmpty()) {
                pressHandler = new DispatchLoop(item, this, null);
                composer.updateRememberedValue(pressHandler);
            }
            composer.endReplaceGroup();
            // Keyed on item, so the pointer-input coroutine restarts when the button is given a
            // different KeyDef.
            keyModifier = SuspendingPointerInputFilterKt.pointerInput(keyModifier, item, (Function2) pressHandler);

            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int compositeKey = composer.getCompoundKeyHash();
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, keyModifier);
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            F.d_2.N(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, boxPolicy);
            F.d_2.N(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, locals);
            Function2 setCompositeKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), compositeKey)) {
                D0.r_2.q(compositeKey, composer, compositeKey, setCompositeKey);
            }
            F.d_2.N(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
            // Label color flips when the key's modifier is armed.
            long labelColor = armed != 0 ? ((Y.r_2) null).b : ((Y.r_2) null).c;
            long fontSize = TextUnitKt.getSp(16);
            FontWeight bold = FontWeight.Companion.getBold();
            C.u0_2.b(item.label, null, labelColor, fontSize, bold, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composer, 199680,
                    0, 131026);

            composer.endNode();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart passes the caller's original changed flags, not dirty, together with
            // this item.
            endRestartGroup.updateScope(new ParamAction(this, item, changed, 0));
        }
    }

}
