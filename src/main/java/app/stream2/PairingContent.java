package app.stream2;

import app.beam.WindowInfo;
import com.alvelix.client.MainActivity;

// Composable content: kinds 0 and 1 draw a window action button, kind 2 the pairing-code card.
public final class PairingContent implements A1.e_2 {
  /**
   * Kinds 0 and 1 expect an A1.a_2 callback and a WindowInfo state. Kind 2 expects a W.p_2 focus
   * requester and an F.c0_2 code state, which is why both fields are typed Object.
   */
  public final int kind;
  public final Object callback;
  public final MainActivity activity;
  public final Object state;

  public PairingContent(int kind, A1.a_2 callback, MainActivity activity, WindowInfo state) {
    this.kind = kind;
    this.callback = callback;
    this.activity = activity;
    this.state = state;
  }

  /**
   * Sets kind 2 and uses callback and state to hold the focus requester and the code state.
   */
  public PairingContent(MainActivity activity, W.p_2 focusRequester, F.c0_2 codeState) {
    kind = 2;
    this.activity = activity;
    this.callback = focusRequester;
    this.state = codeState;
  }

  @Override
  public final Object i(Object content, Object changed) {
    n1.l_2 unit = n1.l_2.a;
    F.W_2 empty = F.l_2.a;
    Object callback = this.callback;
    Object state = this.state;
    MainActivity activity = this.activity;
    switch (kind) {
      case 0: {
        F.p_2 composer = (F.p_2) content;
        // When the low two bits of changed equal 2 and x() is true, the whole body is passed over
        // for L().
        if ((((Number) changed).intValue() & 3) == 2 && composer.x()) {
          composer.L();
        } else {
          composer.Q(-1746271574);
          A1.a_2 action = (A1.a_2) callback;
          // The | operator runs every check even after one reports a change; || would skip the
          // later calls.
          boolean inputsChanged = composer.f(action) | composer.h(activity);
          WindowInfo window = (WindowInfo) state;
          boolean invalid = inputsChanged | composer.h(window);
          Object remembered = composer.G();
          // A new PostAction is built only when a check reports a change or the slot still holds
          // the empty marker. Otherwise the stored one is reused.
          if (invalid || remembered == empty) {
            // Kind 0 builds mode 0 and kind 1 builds mode 1, so the two buttons send different
            // counter arguments.
            remembered = new PostAction(0, action, activity, window);
            composer.Z(remembered);
          }
          A1.a_2 onClick = (A1.a_2) remembered;
          composer.p(false);
          C.i0_2.d(onClick, null, false, null, null, null, ButtonContents.fixedContent, composer, 805306368);
        }
        return unit;
      }
      case 1: {
        F.p_2 composer = (F.p_2) content;
        if ((((Number) changed).intValue() & 3) == 2 && composer.x()) {
          composer.L();
        } else {
          composer.Q(-1746271574);
          A1.a_2 action = (A1.a_2) callback;
          boolean inputsChanged = composer.f(action) | composer.h(activity);
          WindowInfo window = (WindowInfo) state;
          boolean invalid = inputsChanged | composer.h(window);
          Object remembered = composer.G();
          if (invalid || remembered == empty) {
            remembered = new PostAction(1, action, activity, window);
            composer.Z(remembered);
          }
          A1.a_2 onClick = (A1.a_2) remembered;
          composer.p(false);
          // Unlike kind 0, this button's label is built from the window.
          C.i0_2.d(onClick, null, false, null, null, null, N.g_2.b(-1784147437, new WindowLabel(1, window), composer), composer,
              805306368);
        }
        return unit;
      }
      default: {
        F.p_2 composer = (F.p_2) content;
        // This is the inverse of the check in kinds 0 and 1: the card is composed unless the body
        // is passed over at the end.
        if ((((Number) changed).intValue() & 3) != 2 || !composer.x()) {
          R.n_2 modifier = R.n_2.a;
          // One corner radius feeds both the clip and the border shape, so their outlines match.
          float corner = 16;
          R.q_2 clipped = a.a_2.m(modifier, u.e_2.a(corner));
          long background = Palette.cardBackground;
          C0.a_2 rectangle = Y.H_2.a;
          R.q_2 card = androidx.compose.foundation.layout.b_2.h(m.u_2.m(androidx.compose.foundation.a_2.b(clipped,
              background, rectangle), 0.5F, Palette.cardBorder, u.e_2.a(corner)), 20);
          R.g_2 centered = R.b_2.q;
          q.t_2 columnPolicy = q.r_2.a(q.j_2.c, centered, composer, 48);
          int columnHash = composer.P_3;
          F.n0_2 columnLocals = composer.m();
          R.q_2 columnModifier = R.a_2.c(composer, card);
          o0.n_2 constructor = o0.i_2.b;
          composer.T();
          if (composer.O) {
            composer.l(constructor);
          } else {
            composer.c0();
          }
          o0.h_2 setPolicy = o0.i_2.e;
          F.d_2.N(setPolicy, composer, columnPolicy);
          o0.h_2 setLocals = o0.i_2.d;
          F.d_2.N(setLocals, composer, columnLocals);
          o0.h_2 setHash = o0.i_2.f;
          if (composer.O || !B1.i_2.a(composer.G(), columnHash)) {
            D0.r_2.q(columnHash, composer, columnHash, setHash);
          }
          o0.h_2 setModifier = o0.i_2.c;
          F.d_2.N(setModifier, composer, columnModifier);
          long titleSize = D1.a_2.A(17);
          C0.n_2 titleWeight = C0.n_2.i;
          C.u0_2.b("Pair with Mac", null, Palette.textPrimary, titleSize, titleWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
              199686, 0, 131026);
          // The hint text and its color switch together on isPairCodeRejected.
          String hint = activity.isPairCodeRejected() ? "That code didn't match \u2014 try again"
              : "Enter the 6-digit code shown on the Mac";
          long hintSize = D1.a_2.A(13);
          long hintColor = activity.isPairCodeRejected() ? Y.H_2.d(4294919482L) : Palette.textSecondary;
          C.u0_2.b(hint, androidx.compose.foundation.layout.b_2.l(modifier, 0.0F, 6, 0.0F, 13), hintColor, hintSize, null, null,
              0L, new I0.g_2(3), 0L, 0, false, 0, 0, null, composer, 3120, 0, 130544);
          // The same gap is used above the code box and above Cancel.
          float gap = 18;
          R.q_2 boxModifier = androidx.compose.foundation.layout.b_2.l(modifier, 0.0F, gap, 0.0F, 13);
          m0.F_2 boxPolicy = q.n_2.e(R.b_2.d, false);
          int boxHash = composer.P_3;
          F.n0_2 boxLocals = composer.m();
          R.q_2 boxMaterialized = R.a_2.c(composer, boxModifier);
          composer.T();
          if (composer.O) {
            composer.l(constructor);
          } else {
            composer.c0();
          }
          F.d_2.N(setPolicy, composer, boxPolicy);
          F.d_2.N(setLocals, composer, boxLocals);
          if (composer.O || !B1.i_2.a(composer.G(), boxHash)) {
            D0.r_2.q(boxHash, composer, boxHash, setHash);
          }
          F.d_2.N(setModifier, composer, boxMaterialized);
          androidx.compose.foundation.layout.a_2 boxScope = androidx.compose.foundation.layout.a_2.a;
          float cellCorner = 8;
          q.M_2 rowPolicy = q.L_2.a(new q.g_2(cellCorner), R.b_2.m, composer, 6);
          int rowHash = composer.P_3;
          F.n0_2 rowLocals = composer.m();
          R.q_2 rowModifier = R.a_2.c(composer, modifier);
          composer.T();
          if (composer.O) {
            composer.l(constructor);
          } else {
            composer.c0();
          }
          F.d_2.N(setPolicy, composer, rowPolicy);
          F.d_2.N(setLocals, composer, rowLocals);
          if (composer.O || !B1.i_2.a(composer.G(), rowHash)) {
            D0.r_2.q(rowHash, composer, rowHash, setHash);
          }
          F.d_2.N(setModifier, composer, rowModifier);
          composer.Q(909983472);
          F.c0_2 code = (F.c0_2) state;
          // One cell per code digit; the cell at the cursor position is highlighted.
          for (int index = 0; index < 6; index++) {
            R.q_2 cell = m.u_2.m(androidx.compose.foundation.a_2.b(a.a_2.m(androidx.compose.foundation.layout.b_2.o(modifier,
                42, 52), u.e_2.a(cellCorner)), Y.H_2.c(352321535), rectangle), 1,
                index == ((String) code.getValue()).length() ? Palette.accent : Palette.cellBorder, u.e_2.a(cellCorner));
            m0.F_2 cellPolicy = q.n_2.e(R.b_2.h, false);
            int cellHash = composer.P_3;
            F.n0_2 cellLocals = composer.m();
            R.q_2 cellModifier = R.a_2.c(composer, cell);
            composer.T();
            if (composer.O) {
              composer.l(constructor);
            } else {
              composer.c0();
            }
            F.d_2.N(setPolicy, composer, cellPolicy);
            F.d_2.N(setLocals, composer, cellLocals);
            if (composer.O || !B1.i_2.a(composer.G(), cellHash)) {
              D0.r_2.q(cellHash, composer, cellHash, setHash);
            }
            F.d_2.N(setModifier, composer, cellModifier);
            String value = (String) code.getValue();
            // Cells past the code length are blank, and characters past the sixth are never drawn.
            String digit = index < value.length() ? String.valueOf(value.charAt(index)) : "";
            long digitSize = D1.a_2.A(22);
            C.u0_2.b(digit, null, Palette.textPrimary, digitSize, C0.n_2.g, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                199680, 0, 131026);
            composer.p(true);
          }
          composer.p(false);
          composer.p(true);
          String value = (String) code.getValue();
          v.T_2 keyboardOptions = new v.T_2(123);
          // The input field sits in the same box as the cell row and is bound to the focus
          // requester passed to the second constructor.
          R.q_2 fieldModifier = D1.a_2.k(androidx.compose.ui.focus.a_2.a(boxScope.b(), (W.p_2) callback), 0.0F);
          composer.Q(-1633490746);
          boolean activityChanged = composer.h(activity);
          Object onValueChange = composer.G();
          // Only a change of activity rebuilds the handler, so it keeps the code state it was
          // built with.
          if (activityChanged || onValueChange == empty) {
            onValueChange = new CodeInputHandler(activity, code, 1);
            composer.Z(onValueChange);
          }
          A1.c_2 valueHandler = (A1.c_2) onValueChange;
          composer.p(false);
          v.h_2.a(value, valueHandler, fieldModifier, false, null, keyboardOptions, null, false, 0, 0, null, null, null, null, composer,
              1572864, 0, 65464);
          composer.p(true);
          long cancelSize = D1.a_2.A(15);
          long cancelColor = Palette.accent;
          R.q_2 cancelModifier = androidx.compose.foundation.layout.b_2.l(modifier, 0.0F, gap, 0.0F, 13);
          composer.Q(5004770);
          boolean cancelChanged = composer.h(activity);
          Object onCancel = composer.G();
          // Cancel runs MainActivityAction kind 8, which is rebuilt only when activity changes.
          if (cancelChanged || onCancel == empty) {
            onCancel = new MainActivityAction(activity, 8);
            composer.Z(onCancel);
          }
          A1.a_2 cancelAction = (A1.a_2) onCancel;
          composer.p(false);
          C.u0_2.b("Cancel", androidx.compose.foundation.a_2.e(cancelModifier, false, null, cancelAction, 7), cancelColor, cancelSize, null,
              null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131056);
          composer.p(true);
          return unit;
        }
        // Reached only when the body is passed over.
        composer.L();
        return unit;
      }
    }
  }
}
