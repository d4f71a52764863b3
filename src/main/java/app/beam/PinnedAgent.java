/*
 * Built when message 2 arrives: name is the string in that message, and version is the one the
 * agent sent in its hello.
 */
package app.beam;

/**
 * The paired agent this session authenticated against: its name and version.
 */
public final class PinnedAgent {
    public final String name;
    public final String version;

    public PinnedAgent(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public final String toString() {
        return "PinnedAgent(name=" + name + ", version=" + version + ")";
    }
}
