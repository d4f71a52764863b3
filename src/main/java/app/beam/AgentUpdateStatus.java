/*
 * Immutable value holding an int phase plus version and message strings, with field-by-field
 * equality, a hash built with multiplier 31 and a readable toString.
 */
package app.beam;

public final class AgentUpdateStatus {
    public final int phase;
    public final String version;
    public final String message;

    public AgentUpdateStatus(int phase, String version, String message) {
        this.phase = phase;
        this.version = version;
        this.message = message;
    }

    /**
     * Checks the int phase before the two strings and returns false at the first field that
     * differs.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AgentUpdateStatus)) {
            return false;
        }
        AgentUpdateStatus other = (AgentUpdateStatus) obj;
        int phase = other.phase;
        if (this.phase != phase) {
            return false;
        }
        if (!B1.i_2.a(version, other.version)) {
            return false;
        }
        if (!B1.i_2.a(message, other.message)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields as (phase*31 + version hash)*31 + message hash; phase 2, version "a"
        // (97) and message "b" (98) give (62+97)*31+98 = 5027.
        int h = Integer.hashCode(phase) * 31;
        int h1 = (version.hashCode() + h) * 31;
        return message.hashCode() + h1;
    }

    @Override
    public final String toString() {
        return "AgentUpdateStatus(phase=" + phase + ", version=" + version + ", message=" + message + ")";
    }
}
