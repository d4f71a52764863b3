package app.stream2;

import app.beam.DisplayInfo;
import com.alvelix.client.MainActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

/**
 * Compose content for the screens list. The kind picks which header or row is drawn.
 */
public final class ScreensContent implements A1.f_2 {
    public final MainActivity activity;
    public final int kind;

    public ScreensContent(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // A1.f_2
    public final Object h(Object obj, Object obj2, Object obj3) {
        MainActivity mainActivity = this.activity;
        F.W_2 empty = F.l_2.a;
        n1.l_2 unit = n1.l_2.a;
        switch (this.kind) {
            case 0:
                final r.c_2 lazyItemScope = (r.c_2) obj;
                F.p_2 composer = (F.p_2) obj2;
                int intValue = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(lazyItemScope, "$this$item");
                // Drawing is skipped only when the flags masked with 17 equal 16 and the composer
                // check passes. Any other flag value draws the title.
                if ((intValue & 17) == 16 && composer.x()) {
                    composer.L();
                } else {
                    int i = MainActivity.ZERO;
                    mainActivity.title("OPEN ON YOUR MAC", composer, 6);
                }
                return unit;
            case 1:
                final r.c_2 lazyItemScope2 = (r.c_2) obj;
                F.p_2 composer2 = (F.p_2) obj2;
                int intValue2 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(lazyItemScope2, "$this$item");
                if ((intValue2 & 17) == 16 && composer2.x()) {
                    composer2.L();
                } else {
                    int i2 = MainActivity.ZERO;
                    mainActivity.title("APPLICATIONS", composer2, 6);
                }
                return unit;
            case 2:
                final r.c_2 lazyItemScope3 = (r.c_2) obj;
                F.p_2 composer3 = (F.p_2) obj2;
                int intValue3 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(lazyItemScope3, "$this$item");
                if ((intValue3 & 17) == 16 && composer3.x()) {
                    composer3.L();
                } else {
                    int i3 = MainActivity.ZERO;
                    MainActivity mainActivity2 = this.activity;
                    // The count is the size of the current status list, read again on every draw.
                    mainActivity2.windowCount(null, "Screens", ((List) mainActivity2.macStatus.getValue()).size(), true, composer3, 3126, 0);
                }
                return unit;
            case 3:
                final DisplayInfo display = (DisplayInfo) obj;
                final F.p_2 composer4 = (F.p_2) obj2;
                ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(display, "d");
                MainActivity mainActivity3 = this.activity;
                // The thumbnail may be null when there is no entry for this display id.
                final Y.f_2 painter = (Y.f_2) ((Map) mainActivity3.agentVersion.getValue()).get(Long.valueOf(display.id));
                final int i4 = display.width;
                int i5 = display.height;
                // Width over height, for example 1920x1080 gives about 1.78. A height of zero or
                // less falls back to 1.6 so there is no division by zero.
                final float f = i5 > 0 ? (float) i4 / i5 : 1.6f;
                String str = display.name;
                // An empty name gets a fallback label that depends on whether this is the main
                // display.
                if (str.length() == 0) {
                    str = display.isMain ? "Main Display" : "Display";
                }
                final String str2 = str;
                // Value derived from the display id by multiplicative hashing
                final float longValue = (float) (display.id * 2654435761L % 1000L);
                composer4.Q(-1633490746);
                boolean changed = composer4.h(mainActivity3) | composer4.h(display);
                Object rememberedValue = composer4.G();
                // The click action is rebuilt only when the activity or display changes. Otherwise
                // the remembered instance is reused across redraws.
                if (changed || rememberedValue == empty) {
                    rememberedValue = new DeviceInfoMessage(mainActivity3, 2, display);
                    composer4.Z(rememberedValue);
                }
                final A1.a_2 deviceInfoMessage = (A1.a_2) rememberedValue;
                composer4.p(false);
                mainActivity3.macCard(painter, f, str2, longValue / 1000.0f, deviceInfoMessage, null, composer4, 0, 32);
                return unit;
            default:
                final r.c_2 lazyItemScope4 = (r.c_2) obj;
                F.p_2 composer5 = (F.p_2) obj2;
                int intValue4 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(lazyItemScope4, "$this$item");
                if ((intValue4 & 17) == 16 && composer5.x()) {
                    composer5.L();
                } else {
                    int i6 = MainActivity.ZERO;
                    MainActivity mainActivity4 = this.activity;
                    List list = (List) mainActivity4.macStatus.getValue();
                    composer5.Q(1849434622);
                    Object rememberedValue2 = composer5.G();
                    Object obj4 = rememberedValue2;
                    // The lambda is created once for this slot and reused on later redraws.
                    if (rememberedValue2 == empty) {
                        I1.l_2 lambda = new I1.l_2(7);
                        composer5.Z(lambda);
                        obj4 = lambda;
                    }
                    A1.c_2 errorConsumer = (A1.c_2) obj4;
                    composer5.p(false);
                    // Kind 3 of this same class draws each row of the list.
                    mainActivity4.macList(list, errorConsumer, N.g_2.b(1189185882, new ScreensContent(mainActivity4, 3), composer5), composer5, 432);
                }
                return unit;
        }
    }
}
