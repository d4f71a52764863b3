package app.stream2;

import java.util.List;

// Keys of the shortcut strip: label, macOS virtual key code, modifier bit and flags.
public abstract class ShortcutKeys {

    /**
     * The four modifier entries use key code 0 and carry modifier bits 8, 4, 2 and 1. Every other
     * entry has modifier 0 and a real key code.
     */
    public static final List keys = kotlin.collections.CollectionsKt.listOf(new KeyDef[]{
            new KeyDef("⌘", 0, 8, 26), // command
            new KeyDef("⌥", 0, 4, 26), // option
            new KeyDef("⌃", 0, 2, 26), // control
            new KeyDef("⇧", 0, 1, 10), // shift
            new KeyDef("esc", 53, 0, 28),
            new KeyDef("tab", 48, 0, 28),
            new KeyDef("⏎", 36, 0, 28),
            new KeyDef("⌫", 51, 0, 4),  // backspace
            new KeyDef("←", 123, 0, 20),
            new KeyDef("↑", 126, 0, 20),
            new KeyDef("↓", 125, 0, 20),
            new KeyDef("→", 124, 0, 4),
            new KeyDef("⇞", 116, 0, 20),
            new KeyDef("⇟", 121, 0, 20)
    });
}
