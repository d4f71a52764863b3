/*
 * Immutable description of an alert: a long id, an int style, message and info strings and a raw
 * list of buttons, all five of which are used for equality and hashing.
 */
package app.beam;

import java.util.ArrayList;

public final class AlertInfo {
    public final long id;
    public final int style;
    public final String message;
    public final String info;
    /**
     * The constructor keeps the caller's list object itself, so later changes to that list change
     * what equals and hashCode return.
     */
    public final ArrayList buttons;

    public AlertInfo(long id, int style, String message, String info, ArrayList buttons) {
        this.id = id;
        this.style = style;
        this.message = message;
        this.info = info;
        this.buttons = buttons;
    }

    /**
     * Returns true for the same instance; otherwise the type and all five fields must match, and
     * the buttons lists must hold equal elements in the same order.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AlertInfo) {
                AlertInfo other = (AlertInfo) obj;
                long id = other.id;
                if (this.id == id && style == other.style && message.equals(other.message) && info.equals(other.info) && buttons.equals(other.buttons)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the upper and lower 32 bits together, so id 1 and id 4294967296 both
        // contribute 1.
        int h = Long.hashCode(this.id) * 31;
        int h1 = (style + h) * 31;
        int h2 = (message.hashCode() + h1) * 31;
        int h3 = (info.hashCode() + h2) * 31;
        return buttons.hashCode() + h3;
    }

    @Override
    public final String toString() {
        return "AlertInfo(id=" + id + ", style=" + style + ", message=" + message + ", info=" + info + ", buttons=" + buttons + ")";
    }
}
