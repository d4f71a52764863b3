/*
 * Holds the app's fixed Compose colors as packed long values. They are built once during class
 * initialization and read as static constants.
 */
package app.stream2;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Abstract with only static members, so it serves as a constant holder and is not instantiated
 * directly.
 */
public abstract class ColorPalette {
    public static final long colorBackground = ColorKt.Color(4279047979L);
    public static final long colorSurface = ColorKt.Color(4278717722L);
    public static final long colorOutline = ColorKt.Color(3424599429L);
    public static final long colorWhite = ColorKt.Color(4294967295L);
    public static final long colorMuted = ColorKt.Color(2582375413L);
    public static final long colorDivider = ColorKt.Color(4290295992L);
    /**
     * Arguments without an L suffix are int literals and go through the Color(Int) overload; those
     * with L go through Color(Long). Both overloads read the number as packed ARGB bits.
     */
    public static final long colorAccent = ColorKt.Color(1946157055);
    public static final long colorHighlight = ColorKt.Color(2164260863L);
    public static final long colorSuccess = ColorKt.Color(1929379840);
    public static final long colorCard = ColorKt.Color(4028374305L);
    public static final long colorError = ColorKt.Color(788529151);
    public static final long colorInfo = ColorKt.Color(452984831);
    public static final long colorLink = ColorKt.Color(1090519039);
    public static final long colorHeader = ColorKt.Color(4281545523L);
    public static final long colorFooter = ColorKt.Color(654311423);
    public static final long colorBadge = ColorKt.Color(872415231);
    public static final long colorHalfBlack = ColorKt.Color(2147483648L);
    public static final long colorOverlay = ColorKt.Color(536870911);
    public static final long colorBlue = ColorKt.Color(4278879487L);
    /**
     * These eight fields have no initializer, and Java requires each static final field to be
     * assigned exactly once. The static block below does this, in declaration order.
     */
    public static final long colorGlow;
    public static final long colorPulse;
    public static final long colorRing;
    public static final long colorFade;
    public static final long colorSelection;
    public static final long colorHover;
    public static final long colorPressed;
    public static final long colorDragHandle;

    static {
        colorGlow = ColorKt.Color(4281389400L);
        colorPulse = ColorKt.Color(4294942474L);
        colorRing = ColorKt.Color(4286636198L);
        colorFade = ColorKt.Color(1716372605);
        colorSelection = ColorKt.Color(525190269);
        colorHover = ColorKt.Color(4288464127L);
        colorPressed = ColorKt.Color(1717150719);
        colorDragHandle = ColorKt.Color(442082303);
    }
}
