/*
 * Keeps one secret per agent id as a file in dir. save writes it and secret reads it back, and
 * both find the file through file.
 */
package app.beam;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The paired agents: one file per agent in dir, named after the agent id the agent's hello carries,
 * holding the secret the agent gave this phone when the pairing code was accepted.
 */
public final class AgentStore {
    public final File dir;

    public AgentStore(File dir) {
        this.dir = dir;
    }

    public final File file(String agentId) {
        // Every character outside letters, digits, dot, underscore and hyphen becomes an
        // underscore, so "mac:1/a" is stored as mac_1_a.key inside dir.
        return new File(dir, agentId.replaceAll("[^A-Za-z0-9._-]", "_") + ".key");
    }

    /** The secret kept for this agent, or null when it was never paired. */
    public final byte[] secret(String agentId) {
        File f = file(agentId);
        if (!f.isFile()) return null;
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            // A read error reaches the caller as null, the same result as an agent that was never
            // paired.
            return null;
        }
    }

    public final void save(String agentId, byte[] secret) throws IOException {
        dir.mkdirs();
        // Replaces any earlier secret for the id. If dir could not be created, the failure shows
        // up as the IOException from this write.
        Files.write(file(agentId).toPath(), secret);
    }
}
