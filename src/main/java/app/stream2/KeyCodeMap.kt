/*
 * Translates Android key codes into another set of target key codes through one fixed table, built
 * once when the object is first used. Callers look up an Android code and get an Int back, or null
 * for any key the table leaves out, so callers must handle unmapped keys.
 */
package app.stream2

import android.view.KeyEvent

/**
 * Android key code → target key code.
 */
object KeyCodeMap {
    @JvmField
    val KEY_MAP = mapOf(
        KeyEvent.KEYCODE_A to 0, KeyEvent.KEYCODE_B to 11, KeyEvent.KEYCODE_C to 8,
        KeyEvent.KEYCODE_D to 2, KeyEvent.KEYCODE_E to 14, KeyEvent.KEYCODE_F to 3,
        KeyEvent.KEYCODE_G to 5, KeyEvent.KEYCODE_H to 4, KeyEvent.KEYCODE_I to 34,
        KeyEvent.KEYCODE_J to 38, KeyEvent.KEYCODE_K to 40, KeyEvent.KEYCODE_L to 37,
        KeyEvent.KEYCODE_M to 46, KeyEvent.KEYCODE_N to 45, KeyEvent.KEYCODE_O to 31,
        KeyEvent.KEYCODE_P to 35, KeyEvent.KEYCODE_Q to 12, KeyEvent.KEYCODE_R to 15,
        KeyEvent.KEYCODE_S to 1, KeyEvent.KEYCODE_T to 17, KeyEvent.KEYCODE_U to 32,
        KeyEvent.KEYCODE_V to 9, KeyEvent.KEYCODE_W to 13, KeyEvent.KEYCODE_X to 7,
        KeyEvent.KEYCODE_Y to 16, KeyEvent.KEYCODE_Z to 6,
        KeyEvent.KEYCODE_0 to 29, KeyEvent.KEYCODE_1 to 18, KeyEvent.KEYCODE_2 to 19,
        KeyEvent.KEYCODE_3 to 20, KeyEvent.KEYCODE_4 to 21, KeyEvent.KEYCODE_5 to 23,
        KeyEvent.KEYCODE_6 to 22, KeyEvent.KEYCODE_7 to 26, KeyEvent.KEYCODE_8 to 28,
        KeyEvent.KEYCODE_9 to 25,
        KeyEvent.KEYCODE_MINUS to 27, KeyEvent.KEYCODE_EQUALS to 24,
        KeyEvent.KEYCODE_LEFT_BRACKET to 33, KeyEvent.KEYCODE_RIGHT_BRACKET to 30,
        KeyEvent.KEYCODE_BACKSLASH to 42, KeyEvent.KEYCODE_SEMICOLON to 41,
        KeyEvent.KEYCODE_APOSTROPHE to 39, KeyEvent.KEYCODE_GRAVE to 50,
        KeyEvent.KEYCODE_COMMA to 43, KeyEvent.KEYCODE_PERIOD to 47,
        KeyEvent.KEYCODE_SLASH to 44, KeyEvent.KEYCODE_ENTER to 36,
        KeyEvent.KEYCODE_NUMPAD_ENTER to 36, KeyEvent.KEYCODE_ESCAPE to 53,
        KeyEvent.KEYCODE_DEL to 51, KeyEvent.KEYCODE_FORWARD_DEL to 117,
        KeyEvent.KEYCODE_TAB to 48, KeyEvent.KEYCODE_SPACE to 49,
        KeyEvent.KEYCODE_CAPS_LOCK to 57,
        KeyEvent.KEYCODE_DPAD_LEFT to 123, KeyEvent.KEYCODE_DPAD_RIGHT to 124,
        KeyEvent.KEYCODE_DPAD_DOWN to 125, KeyEvent.KEYCODE_DPAD_UP to 126,
        KeyEvent.KEYCODE_MOVE_HOME to 115, KeyEvent.KEYCODE_MOVE_END to 119,
        KeyEvent.KEYCODE_PAGE_UP to 116, KeyEvent.KEYCODE_PAGE_DOWN to 121,
        KeyEvent.KEYCODE_F1 to 122, KeyEvent.KEYCODE_F2 to 120, KeyEvent.KEYCODE_F3 to 99,
        KeyEvent.KEYCODE_F4 to 118, KeyEvent.KEYCODE_F5 to 96, KeyEvent.KEYCODE_F6 to 97,
        KeyEvent.KEYCODE_F7 to 98, KeyEvent.KEYCODE_F8 to 100, KeyEvent.KEYCODE_F9 to 101,
        KeyEvent.KEYCODE_F10 to 109, KeyEvent.KEYCODE_F11 to 103, KeyEvent.KEYCODE_F12 to 111,
        KeyEvent.KEYCODE_SHIFT_LEFT to 56, KeyEvent.KEYCODE_SHIFT_RIGHT to 60,
        KeyEvent.KEYCODE_CTRL_LEFT to 59, KeyEvent.KEYCODE_CTRL_RIGHT to 62,
        KeyEvent.KEYCODE_ALT_LEFT to 58, KeyEvent.KEYCODE_ALT_RIGHT to 61,
        KeyEvent.KEYCODE_META_LEFT to 55, KeyEvent.KEYCODE_META_RIGHT to 54
    )
}
