package app.stream2;

/**
 * Colours of the pairing-code card, taken from ColorPalette.
 */
public abstract class Palette {
    public static final long cardBackground = ColorPalette.colorCard;
    public static final long cardBorder = ColorPalette.colorOverlay;
    public static final long textPrimary = ColorPalette.colorWhite;
    public static final long textSecondary = ColorPalette.colorMuted;
    public static final long accent = ColorPalette.colorBlue;
    public static final long cellBorder = ColorPalette.colorBadge;
}
