package app.stream2;

import android.os.Handler;
import android.os.Looper;

import com.alvelix.client.StreamActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.RestartContent;

/**
 * Bottom-bar input controls: a hide-keyboard button followed by a
 * horizontally scrolling row of shortcut key buttons.
 */
public final class StreamControls extends p0.a_2 {

    /** Receives the key presses of the shortcut buttons. */
    public final StreamCallback controller;
    public final StreamActionCommand settings;

    public static final int NO_MODS = 0;

    /** Bitmask of the currently armed modifier keys. */
    public final F.g0_2 armedMods = F.d_2.F(0);

    /**
     * Bound to the main looper, so PollTask key repeats run on the UI thread.
     */
    public final Handler mainHandler;

    public PollTask repeatTask;

    public final int getArmedMods() {
        return armedMods.g();
    }

    public StreamControls(StreamActivity activity, StreamCallback controller, StreamActionCommand settings) {
        super(activity);
        this.controller = controller;
        this.settings = settings;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void a(int changed, F.p_2 composer) {
        composer.R(192255026);
        // Bit 4 means this instance changed and bit 2 means it did not. The body is skipped only
        // for value 2 when composer.x() allows.
        int dirty = changed | (composer.h(this) ? 4 : 2);
        if ((dirty & 3) == 2 && composer.x()) {
            composer.L();
        } else {
            R.n_2 fill = R.n_2.a;
            R.q_2 barHeight = androidx.compose.foundation.layout.b_2.d(androidx.compose.foundation.layout.b_2.a, 52);
            float t = 4;
            R.q_2 rowModifier = a.a_2.m(androidx.compose.foundation.layout.b_2.i(barHeight, t, 3), u.e_2.a(16));
            rowModifier = androidx.compose.foundation.a_2.b(rowModifier, ColorPalette.colorTransparentWhite, ((Y.H_2) null).a);

            m0.F_2 barPolicy = q.n_2.e(R.b_2.d, false);
            int barKey = composer.P_3;
            F.n0_2 barLocals = composer.m();
            R.q_2 barMaterialized = R.a_2.c(composer, rowModifier);
            o0.n_2 constructor = o0.i_2.b;
            // Each T() opened in this method is matched by one p(true) further down.
            composer.T();
            if (composer.O) {
                composer.l(constructor);
            } else {
                composer.c0();
            }
            o0.h_2 setMeasurePolicy = o0.i_2.e;
            F.d_2.N(setMeasurePolicy, composer, barPolicy);
            o0.h_2 setLocals = o0.i_2.d;
            F.d_2.N(setLocals, composer, barLocals);
            o0.h_2 setCompositeKey = o0.i_2.f;
            // The composite key is written on the O path, or when the stored value differs from
            // barKey.
            if (composer.O || !B1.i_2.a(composer.G(), barKey)) {
                D0.r_2.q(barKey, composer, barKey, setCompositeKey);
            }
            o0.h_2 setModifier = o0.i_2.c;
            F.d_2.N(setModifier, composer, barMaterialized);

            R.h_2 centerVertically = R.b_2.n;
            q.b_2 arrangeStart = q.j_2.a;
            q.M_2 rowPolicy = q.L_2.a(arrangeStart, centerVertically, composer, 48);
            int rowKey = composer.P_3;
            F.n0_2 rowLocals = composer.m();
            R.q_2 rowMaterialized = R.a_2.c(composer, androidx.compose.foundation.layout.b_2.b);
            composer.T();
            if (composer.O) {
                composer.l(constructor);
            } else {
                composer.c0();
            }
            F.d_2.N(setMeasurePolicy, composer, rowPolicy);
            F.d_2.N(setLocals, composer, rowLocals);
            if (composer.O || !B1.i_2.a(composer.G(), rowKey)) {
                D0.r_2.q(rowKey, composer, rowKey, setCompositeKey);
            }
            F.d_2.N(setModifier, composer, rowMaterialized);

            // Hide-keyboard button at the leading edge of the bar.
            R.q_2 hideKeyboardModifier = androidx.compose.foundation.layout.b_2.o(
                    androidx.compose.foundation.layout.b_2.l(fill, 2, 0.0F, 0.0F, 14), 44, 34);
            n1.l_2 unit = n1.l_2.a;
            composer.Q(5004770);
            boolean selfChanged = composer.h(this);
            Object hideHandler = composer.G();
            // A new ForwardLoop is stored only when this instance changed or the slot holds
            // F.l_2.a. Otherwise the stored handler is reused across recompositions.
            if (selfChanged || hideHandler == F.l_2.a) {
                hideHandler = new ForwardLoop(this, null);
                composer.Z(hideHandler);
            }
            // Closes the Q(5004770) group opened for the remembered handler.
            composer.p(false);
            R.q_2 hideKeyboardClickable = i0.v_2.a(hideKeyboardModifier, unit, (A1.e_2) hideHandler);

            m0.F_2 iconPolicy = q.n_2.e(R.b_2.h, false);
            int iconKey = composer.P_3;
            F.n0_2 iconLocals = composer.m();
            R.q_2 iconMaterialized = R.a_2.c(composer, hideKeyboardClickable);
            composer.T();
            if (composer.O) {
                composer.l(constructor);
            } else {
                composer.c0();
            }
            F.d_2.N(setMeasurePolicy, composer, iconPolicy);
            F.d_2.N(setLocals, composer, iconLocals);
            if (composer.O || !B1.i_2.a(composer.G(), iconKey)) {
                D0.r_2.q(iconKey, composer, iconKey, setCompositeKey);
            }
            F.d_2.N(setModifier, composer, iconMaterialized);
            // Keyboard-arrow-down vector, built on first use and cached.
            d0.e_2 icon = a.a_2.a;
            if (icon == null) {
                d0.d_2 builder = new d0.d_2("Filled.KeyboardArrowDown");
                int defaultFillType = d0.y_2.a;
                Y.O_2 fillBrush = new Y.O_2(((Y.r_2) null).b);
                ArrayList path = new ArrayList<>(32);
                path.add(new d0.l_2(7.41F, 8.59F));
                path.add(new d0.k_2(12.0F, 13.17F));
                path.add(new d0.p_2(4.59F, -4.58F));
                path.add(new d0.k_2(18.0F, 10.0F));
                path.add(new d0.p_2(-6.0F, 6.0F));
                path.add(new d0.p_2(-6.0F, -6.0F));
                path.add(new d0.p_2(1.41F, -1.41F));
                path.add(d0.h_2.b);
                d0.d_2.a(builder, path, fillBrush);
                icon = builder.b();
                a.a_2.a = icon;
            }
            long iconTint = ((Y.H_2) null).d(4292467161L);
            C.N_2.a(icon, "Hide keyboard", androidx.compose.foundation.layout.b_2.n(fill, 24), iconTint, composer, 3504);
            // Closes the icon box opened at the T() above.
            composer.p(true);

            R.q_2 scrollBase = q.N_2.a();
            m.t0_2 scrollState = m.y_2.N(composer);
            R.q_2 keysModifier = androidx.compose.foundation.layout.b_2.l(R.a_2.a(scrollBase,
                    new androidx.compose.foundation.g_2(scrollState, false)), t, 0.0F, 10, 10);
            q.M_2 keysPolicy = q.L_2.a(arrangeStart, centerVertically, composer, 48);
            int keysKey = composer.P_3;
            F.n0_2 keysLocals = composer.m();
            R.q_2 keysMaterialized = R.a_2.c(composer, keysModifier);
            composer.T();
            if (composer.O) {
                composer.l(constructor);
            } else {
                composer.c0();
            }
            F.d_2.N(setMeasurePolicy, composer, keysPolicy);
            F.d_2.N(setLocals, composer, keysLocals);
            if (composer.O || !B1.i_2.a(composer.G(), keysKey)) {
                D0.r_2.q(keysKey, composer, keysKey, setCompositeKey);
            }
            F.d_2.N(setModifier, composer, keysMaterialized);

            composer.Q(-1880016534);
            // Buttons are emitted in the order of ShortcutKeys.keys, each followed by a spacer of
            // its own gapAfter width.
            for (KeyDef key : (List<KeyDef>) ShortcutKeys.keys) {
                // Moves this instance's change bits (2 or 4) into keyButton's bits 16 or 32. For
                // example, 4 << 3 & 0x70 = 32. The item bits are left 0, so keyButton compares the
                // item itself.
                keyButton(key, composer, dirty << 3 & 0x70);
                q.c_2.a(composer, androidx.compose.foundation.layout.b_2.s(fill, key.gapAfter));
            }
            // Closes the Q(-1880016534) group around the key loop.
            composer.p(false);
            // These three close the keys row, the inner row and the bar, innermost first.
            composer.p(true);
            composer.p(true);
            composer.p(true);
        }
        F.s0_2 endRestartGroup = composer.r();
        if (endRestartGroup != null) {
            // The restart uses the original changed value, not dirty.
            endRestartGroup.d = new RestartContent(this, changed);
        }
    }

    public final void keyButton(KeyDef item, F.p_2 composer, int changed) {
        int dirty;
        composer.R(140577431);
        // When the caller left the item bits (mask 6) empty, they are computed here: 4 if the item
        // changed, 2 if not.
        if ((changed & 6) == 0) {
            dirty = changed | (composer.f(item) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // Same rule for this instance, using bits 32 and 16.
        if ((changed & 48) == 0) {
            dirty |= composer.h(this) ? 32 : 16;
        }
        // Mask 19 equal to 18 means both inputs are unchanged (2 and 16) and bit 0 is clear. Only
        // then may the body be skipped.
        if ((dirty & 19) == 18 && composer.x()) {
            composer.L();
        } else {
            int modValue = item.modBit;
            // Armed only when the key has a modifier bit that is set in armedMods. For example,
            // modBit 2 with mask 3 is armed. Keys with modBit 0 are never highlighted.
            int armed = modValue != 0 && (armedMods.g() & modValue) != 0 ? 1 : 0;

            R.q_2 keyModifier = androidx.compose.foundation.layout.b_2.o(R.n_2.a, 44, 34);

            float t = 10;
            keyModifier = a.a_2.m(keyModifier, u.e_2.a(t));

            // A key whose modifier is armed gets the highlight color for
            // both its fill and its border.
            long fillColor = armed != 0 ? ((Y.r_2) null).c : ColorPalette.colorFooter;
            keyModifier = androidx.compose.foundation.a_2.b(keyModifier, fillColor, ((Y.H_2) null).a);

            long borderColor = armed != 0 ? ((Y.r_2) null).c : ColorPalette.colorBadge;
            keyModifier = m.u_2.m(keyModifier, 1, borderColor, u.e_2.a(t));

            composer.Q(-1633490746);
            // "|" always evaluates composer.h(this), even when the item bits already show a
            // change.
            boolean inputsChanged = (dirty & 14) == 4 | composer.h(this);
            Object pressHandler = composer.G();
            if (inputsChanged || pressHandler == F.l_2.a) {
                // The handler captures both item and this, so it is rebuilt when either one
                // changes.
                pressHandler = new DispatchLoop(item, this, null);
                composer.Z(pressHandler);
            }
            composer.p(false);
            keyModifier = i0.v_2.a(keyModifier, item, (A1.e_2) pressHandler);

            m0.F_2 boxPolicy = q.n_2.e(R.b_2.h, false);
            int compositeKey = composer.P_3;
            F.n0_2 locals = composer.m();
            R.q_2 materialized = R.a_2.c(composer, keyModifier);
            o0.n_2 constructor = o0.i_2.b;
            composer.T();
            if (composer.O) {
                composer.l(constructor);
            } else {
                composer.c0();
            }
            F.d_2.N(o0.i_2.e, composer, boxPolicy);
            F.d_2.N(o0.i_2.d, composer, locals);
            o0.h_2 setCompositeKey = o0.i_2.f;
            if (composer.O || !B1.i_2.a(composer.G(), compositeKey)) {
                D0.r_2.q(compositeKey, composer, compositeKey, setCompositeKey);
            }
            F.d_2.N(o0.i_2.c, composer, materialized);
            // Label color flips when the key's modifier is armed.
            long labelColor = armed != 0 ? ((Y.r_2) null).b : ((Y.r_2) null).c;
            long fontSize = D1.a_2.A(16);
            C0.n_2 bold = C0.n_2.g;
            C.u0_2.b(item.label, null, labelColor, fontSize, bold, null, 0L,
                    null, 0L, 0, false, 0, 0, null, composer, 199680,
                    0, 131026);

            composer.p(true);
        }
        F.s0_2 endRestartGroup = composer.r();
        if (endRestartGroup != null) {
            // The restart uses the original changed value, not dirty.
            endRestartGroup.d = new ParamAction(this, item, changed, 0);
        }
    }

}
