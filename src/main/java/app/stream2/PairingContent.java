/*
 * Emits Compose UI for three kinds as a Function2 of composer and change flags. Kinds 0 and 1
 * remember a PostAction click handler keyed on the callback, activity and window, and pass it with
 * button content to C.i0_2.d. Kind 2 builds a card as nested nodes: a column holding a title, a
 * hint, a box and a Cancel text. The box holds a row of six digit cells and an invisible text
 * field laid over them that takes the typed code. Each startReusableNode is matched by an endNode
 * in nesting order, so adding or removing a child means keeping those pairs balanced.
 */
package app.stream2;

import app.beam.WindowInfo;
import com.alvelix.client.MainActivity;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.AlphaKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.focus.FocusRequesterModifierKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

// Composable content: kinds 0 and 1 draw a window action button, kind 2 the pairing-code card.
public final class PairingContent implements Function2 {
  public final int kind;
  /**
   * Holds a Function0 for kinds 0 and 1 and a FocusRequester for kind 2, so it is typed Object and
   * cast per kind.
   */
  public final Object callback;
  public final MainActivity activity;
  /**
   * Holds the WindowInfo for kinds 0 and 1 and the MutableState with the entered code string for
   * kind 2.
   */
  public final Object state;

  public PairingContent(int kind, Function0 callback, MainActivity activity, WindowInfo state) {
    this.kind = kind;
    this.callback = callback;
    this.activity = activity;
    this.state = state;
  }

  /**
   * This constructor fixes kind to 2; the other one is used for kinds 0 and 1.
   */
  public PairingContent(MainActivity activity, FocusRequester focusRequester, MutableState codeState) {
    kind = 2;
    this.activity = activity;
    this.callback = focusRequester;
    this.state = codeState;
  }

  @Override
  public final Object invoke(Object content, Object changed) {
    Unit unit = Unit.INSTANCE;
    Object empty = Composer.Companion.getEmpty();
    Object callback = this.callback;
    Object state = this.state;
    MainActivity activity = this.activity;
    switch (kind) {
      case 0: {
        Composer composer = (Composer) content;
        // When the low two bits of the change flags equal 2 and the composer may skip, the
        // previous output is reused and nothing is rebuilt.
        if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
          composer.skipToGroupEnd();
        } else {
          composer.startReplaceGroup(-1746271574);
          Function0 action = (Function0) callback;
          // The non-short-circuit OR makes every changed check run, so each input's comparison is
          // recorded on every pass.
          boolean inputsChanged = composer.changed(action) | composer.changedInstance(activity);
          WindowInfo window = (WindowInfo) state;
          boolean invalid = inputsChanged | composer.changedInstance(window);
          Object remembered = composer.rememberedValue();
          // A new PostAction is made only when an input changed or nothing is remembered yet, so
          // recomposition keeps the same click handler otherwise.
          if (invalid || remembered == empty) {
            remembered = new PostAction(0, action, activity, window);
            composer.updateRememberedValue(remembered);
          }
          Function0 onClick = (Function0) remembered;
          composer.endReplaceGroup();
          C.i0_2.d(onClick, null, false, null, null, null, ComposeLambdaSingletons.closeButtonContent, composer, 805306368);
        }
        return unit;
      }
      case 1: {
        Composer composer = (Composer) content;
        if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
          composer.skipToGroupEnd();
        } else {
          composer.startReplaceGroup(-1746271574);
          Function0 action = (Function0) callback;
          boolean inputsChanged = composer.changed(action) | composer.changedInstance(activity);
          WindowInfo window = (WindowInfo) state;
          boolean invalid = inputsChanged | composer.changedInstance(window);
          Object remembered = composer.rememberedValue();
          if (invalid || remembered == empty) {
            remembered = new PostAction(1, action, activity, window);
            composer.updateRememberedValue(remembered);
          }
          Function0 onClick = (Function0) remembered;
          composer.endReplaceGroup();
          // Same as kind 0, but mode 1 is sent on click and the button content is built from
          // SearchOrQuitContent for this window.
          C.i0_2.d(onClick, null, false, null, null, null, N.g_2.b(-1784147437, new SearchOrQuitContent(1, window), composer), composer,
              805306368);
        }
        return unit;
      }
      default: {
        Composer composer = (Composer) content;
        // Same skip rule as kinds 0 and 1, written inverted so the skip path sits at the end.
        if ((((Number) changed).intValue() & 3) != 2 || !composer.getSkipping()) {
          Modifier.Companion modifier = Modifier.Companion;
          float corner = 16;
          Modifier clipped = ClipKt.clip(modifier, u.e_2.a(corner));
          long background = Palette.cardBackground;
          Shape rectangle = RectangleShapeKt.getRectangleShape();
          // The card is clipped to the 16-unit corner shape, filled with the card background,
          // given a 0.5 border in the same shape and padded by 20.
          Modifier card = androidx.compose.foundation.layout.b_2.h(m.u_2.m(androidx.compose.foundation.a_2.b(clipped,
              background, rectangle), 0.5F, Palette.cardBorder, u.e_2.a(corner)), 20);
          Alignment.Horizontal centered = Alignment.Companion.getCenterHorizontally();
          MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centered, composer, 48);
          int columnHash = composer.getCompoundKeyHash();
          CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
          Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, card);
          Function0 constructor = ComposeUiNode.Companion.getConstructor();
          // Node emission pattern: create a node when inserting or reuse the existing one, then
          // set measure policy, composition locals, key hash and modifier.
          composer.startReusableNode();
          if (composer.getInserting()) {
            composer.createNode(constructor);
          } else {
            composer.useNode();
          }
          Function2 setPolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
          F.d_2.N(setPolicy, composer, columnPolicy);
          Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
          F.d_2.N(setLocals, composer, columnLocals);
          Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
          // The compound key hash is written only on insert or when it differs from the remembered
          // one, which avoids a node update on every pass.
          if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), columnHash)) {
            D0.r_2.q(columnHash, composer, columnHash, setHash);
          }
          Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
          F.d_2.N(setModifier, composer, columnModifier);
          long titleSize = TextUnitKt.getSp(17);
          FontWeight titleWeight = FontWeight.Companion.getW900();
          C.u0_2.b("Pair with Mac", null, Palette.textPrimary, titleSize, titleWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
              199686, 0, 131026);
          // The rejected flag changes both the hint text and its colour, so a wrong code is shown
          // in place of the instructions.
          String hint = activity.isPairCodeRejected() ? "That code didn't match \u2014 try again"
              : "Enter the 6-digit code shown on the Mac";
          long hintSize = TextUnitKt.getSp(13);
          long hintColor = activity.isPairCodeRejected() ? ColorKt.Color(4294919482L) : Palette.textSecondary;
          C.u0_2.b(hint, androidx.compose.foundation.layout.b_2.l(modifier, 0.0F, 6, 0.0F, 13), hintColor, hintSize, null, null,
              0L, new I0.g_2(3), 0L, 0, false, 0, 0, null, composer, 3120, 0, 130544);
          float gap = 18;
          Modifier boxModifier = androidx.compose.foundation.layout.b_2.l(modifier, 0.0F, gap, 0.0F, 13);
          MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
          int boxHash = composer.getCompoundKeyHash();
          CompositionLocalMap boxLocals = composer.getCurrentCompositionLocalMap();
          Modifier boxMaterialized = ComposedModifierKt.materializeModifier(composer, boxModifier);
          composer.startReusableNode();
          if (composer.getInserting()) {
            composer.createNode(constructor);
          } else {
            composer.useNode();
          }
          F.d_2.N(setPolicy, composer, boxPolicy);
          F.d_2.N(setLocals, composer, boxLocals);
          if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), boxHash)) {
            D0.r_2.q(boxHash, composer, boxHash, setHash);
          }
          F.d_2.N(setModifier, composer, boxMaterialized);
          BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
          float cellCorner = 8;
          MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(new q.g_2(cellCorner), Alignment.Companion.getTop(), composer, 6);
          int rowHash = composer.getCompoundKeyHash();
          CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
          Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, modifier);
          composer.startReusableNode();
          if (composer.getInserting()) {
            composer.createNode(constructor);
          } else {
            composer.useNode();
          }
          F.d_2.N(setPolicy, composer, rowPolicy);
          F.d_2.N(setLocals, composer, rowLocals);
          if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), rowHash)) {
            D0.r_2.q(rowHash, composer, rowHash, setHash);
          }
          F.d_2.N(setModifier, composer, rowModifier);
          composer.startReplaceGroup(909983472);
          MutableState code = (MutableState) state;
          // One cell per code digit; the cell at the cursor position is highlighted.
          for (int index = 0; index < 6; index++) {
            Modifier cell = m.u_2.m(androidx.compose.foundation.a_2.b(ClipKt.clip(androidx.compose.foundation.layout.b_2.o(modifier,
                42, 52), u.e_2.a(cellCorner)), ColorKt.Color(352321535), rectangle), 1,
                index == ((String) code.getValue()).length() ? Palette.accent : Palette.cellBorder, u.e_2.a(cellCorner));
            MeasurePolicy cellPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
            int cellHash = composer.getCompoundKeyHash();
            CompositionLocalMap cellLocals = composer.getCurrentCompositionLocalMap();
            Modifier cellModifier = ComposedModifierKt.materializeModifier(composer, cell);
            composer.startReusableNode();
            if (composer.getInserting()) {
              composer.createNode(constructor);
            } else {
              composer.useNode();
            }
            F.d_2.N(setPolicy, composer, cellPolicy);
            F.d_2.N(setLocals, composer, cellLocals);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), cellHash)) {
              D0.r_2.q(cellHash, composer, cellHash, setHash);
            }
            F.d_2.N(setModifier, composer, cellModifier);
            String value = (String) code.getValue();
            // Cells past the entered length show an empty string, so unfilled cells stay blank.
            String digit = index < value.length() ? String.valueOf(value.charAt(index)) : "";
            long digitSize = TextUnitKt.getSp(22);
            C.u0_2.b(digit, null, Palette.textPrimary, digitSize, FontWeight.Companion.getBold(), null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                199680, 0, 131026);
            composer.endNode();
          }
          composer.endReplaceGroup();
          // Closes the row; the text field below is still inside the box.
          composer.endNode();
          String value = (String) code.getValue();
          KeyboardOptions keyboardOptions = v.T_2.a(123);
          // The field fills the box with alpha 0, so taps on the cells reach it invisibly, and the
          // FocusRequester lets other code focus it to open the keyboard.
          Modifier fieldModifier = AlphaKt.alpha(FocusRequesterModifierKt.focusRequester(boxScope.matchParentSize(Modifier.Companion), (FocusRequester) callback), 0.0F);
          composer.startReplaceGroup(-1633490746);
          boolean activityChanged = composer.changedInstance(activity);
          Object onValueChange = composer.rememberedValue();
          // The value-change handler is rebuilt only when the activity instance changes; the code
          // state it writes is the same one read above.
          if (activityChanged || onValueChange == empty) {
            onValueChange = new PairingContent2(activity, code, 1);
            composer.updateRememberedValue(onValueChange);
          }
          Function1 valueHandler = (Function1) onValueChange;
          composer.endReplaceGroup();
          v.h_2.a(value, valueHandler, fieldModifier, false, null, keyboardOptions, null, false, 0, 0, null, null, null, null, composer,
              1572864, 0, 65464);
          // Closes the box, so the Cancel text below is the column's last child.
          composer.endNode();
          long cancelSize = TextUnitKt.getSp(15);
          long cancelColor = Palette.accent;
          Modifier cancelModifier = androidx.compose.foundation.layout.b_2.l(modifier, 0.0F, gap, 0.0F, 13);
          composer.startReplaceGroup(5004770);
          boolean cancelChanged = composer.changedInstance(activity);
          Object onCancel = composer.rememberedValue();
          if (cancelChanged || onCancel == empty) {
            onCancel = new MainActivityAction(activity, 8);
            composer.updateRememberedValue(onCancel);
          }
          Function0 cancelAction = (Function0) onCancel;
          composer.endReplaceGroup();
          C.u0_2.b("Cancel", androidx.compose.foundation.a_2.e(cancelModifier, false, null, cancelAction, 7), cancelColor, cancelSize, null,
              null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131056);
          // Closes the column opened for the card.
          composer.endNode();
          return unit;
        }
        composer.skipToGroupEnd();
        return unit;
      }
    }
  }
}
