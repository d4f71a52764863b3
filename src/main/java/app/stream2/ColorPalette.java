package app.stream2;

import graphics.Colors;

/**
 * Shared colour constants, each built once at class load from a packed literal.
 */
public abstract class ColorPalette {
    /**
     * Literals above Integer.MAX_VALUE go through Colors.ofLong, while those that fit in an int
     * use Colors.ofInt.
     */
    public static final long colorBackground = Colors.ofLong(4279047979L);
    public static final long colorSurface = Colors.ofLong(4278717722L);
    public static final long colorOutline = Colors.ofLong(3424599429L);
    public static final long colorWhite = Colors.ofLong(4294967295L);
    public static final long colorMuted = Colors.ofLong(2582375413L);
    public static final long colorDivider = Colors.ofLong(4290295992L);
    public static final long colorAccent = Colors.ofInt(1946157055);
    public static final long colorHighlight = Colors.ofLong(2164260863L);
    public static final long colorSuccess = Colors.ofInt(1929379840);
    public static final long colorWarning = Colors.ofLong(4028374305L);
    public static final long colorError = Colors.ofInt(788529151);
    public static final long colorInfo = Colors.ofInt(452984831);
    public static final long colorLink = Colors.ofInt(1090519039);
    public static final long colorHeader = Colors.ofLong(4281545523L);
    public static final long colorFooter = Colors.ofInt(654311423);
    public static final long colorBadge = Colors.ofInt(872415231);
    public static final long colorHalfBlack = Colors.ofLong(2147483648L);
    public static final long colorOverlay = Colors.ofInt(536870911);
    public static final long colorShadow = Colors.ofLong(4278879487L);
    public static final long colorGlow;
    public static final long colorPulse;
    public static final long colorRing;
    public static final long colorFade;
    public static final long colorSelection;
    public static final long colorHover;
    public static final long colorPressed;
    public static final long colorDragHandle;

    static {
        // The static block assigns the remaining finals after the initialisers above have run, in
        // declaration order.
        Colors.ofInt(940213503);
        colorGlow = Colors.ofLong(4281389400L);
        colorPulse = Colors.ofLong(4294942474L);
        colorRing = Colors.ofLong(4286636198L);
        colorFade = Colors.ofInt(1716372605);
        colorSelection = Colors.ofInt(525190269);
        colorHover = Colors.ofLong(4288464127L);
        colorPressed = Colors.ofInt(1717150719);
        colorDragHandle = Colors.ofInt(442082303);
    }
}
