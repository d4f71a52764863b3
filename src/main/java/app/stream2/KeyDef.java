/*
 * Immutable value describing one key: a label, a code, a modifier bit, whether it repeats, and the
 * gap after it, with equality, hashing and text form covering all five fields.
 */
package app.stream2;

import kotlin.jvm.internal.Intrinsics;

public final class KeyDef {
    public final int code;
    public final int gapAfter;
    public final String label;
    public final int modBit;
    public final boolean repeats;

    // Each set bit in mask selects the default value of one argument.
    public KeyDef(String label, int code, int modBit, int mask) {
        this.label = label;
        // For example, mask 0 keeps code and modBit and gives repeats true and gapAfter 14, while
        // mask 24 keeps code and modBit but gives repeats false and gapAfter 6; bit 1 changes
        // nothing.
        this.code = (mask & 2) != 0 ? 0 : code;
        this.modBit = (mask & 4) != 0 ? 0 : modBit;
        this.repeats = (mask & 8) == 0;
        this.gapAfter = (mask & 16) != 0 ? 6 : 14;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyDef)) {
            return false;
        }
        KeyDef keyDef = (KeyDef) obj;
        if (!Intrinsics.areEqual(this.label, keyDef.label)) {
            return false;
        }
        if (this.code != keyDef.code) {
            return false;
        }
        if (this.modBit != keyDef.modBit) {
            return false;
        }
        if (this.repeats != keyDef.repeats) {
            return false;
        }
        return this.gapAfter == keyDef.gapAfter;
    }

    @Override
    public final int hashCode() {
        // Mixes the same five fields that equals compares, so equal keys hash alike; label must be
        // non-null here.
        return Integer.hashCode(this.gapAfter) + ((((Integer.hashCode(this.code) + this.label.hashCode() * 31) * 31 + Integer.hashCode(this.modBit)) * 31) + Boolean.hashCode(this.repeats)) * 31;
    }

    @Override
    public final String toString() {
        return "Key(label=" + this.label + ", code=" + this.code + ", modBit=" + this.modBit + ", repeats=" + this.repeats + ", gapAfter=" + this.gapAfter + ")";
    }
}
