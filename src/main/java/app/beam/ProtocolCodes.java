/*
 * Holds a fixed set of eight integer codes, built once when the class loads.
 */
package app.beam;

import java.util.Set;

public abstract class ProtocolCodes {
    public static final Set codes = kotlin.collections.SetsKt.setOf(new Integer[]{54, 56, 73, 74, 87, 88, 89, 106});
}
