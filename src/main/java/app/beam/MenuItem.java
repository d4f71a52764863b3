/*
 * Holds one decoded menu row. enabled, separator and hasSubmenu are bits 1, 2 and 4 of one flags
 * byte, so 5 means enabled with a submenu. menuItems passes null for a zero-length icon, and
 * toString prints the icon's size, not its bytes.
 */
package app.beam;

/**
 * One menu row; icon is a PNG or null.
 */
public final class MenuItem {
    public final String title;
    public final String shortcut;
    public final boolean enabled;
    public final boolean separator;
    public final boolean hasSubmenu;
    public final byte[] icon;

    public MenuItem(String title, String shortcut, boolean enabled, boolean separator, boolean hasSubmenu, byte[] icon) {
        this.title = title;
        this.shortcut = shortcut;
        this.enabled = enabled;
        this.separator = separator;
        this.hasSubmenu = hasSubmenu;
        this.icon = icon;
    }

    @Override
    public final String toString() {
        return "MenuItem(title=" + title + ", shortcut=" + shortcut + ", enabled=" + enabled + ", separator=" + separator + ", hasSubmenu=" + hasSubmenu + ", icon=" + (icon == null ? "null" : icon.length + " bytes") + ")";
    }
}
