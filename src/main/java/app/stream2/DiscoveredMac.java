/*
 * Immutable value holding a discovered host's name, host string and port, compared and hashed by
 * all three fields.
 */
package app.stream2;

import kotlin.jvm.internal.Intrinsics;

public final class DiscoveredMac {
    public final String name;
    public final String host;
    public final int port;

    /**
     * The constructor takes port first, unlike the field order of name, host, port.
     */
    public DiscoveredMac(int port, String name, String host) {
        this.name = name;
        this.host = host;
        this.port = port;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DiscoveredMac)) {
            return false;
        }
        DiscoveredMac discoveredMac = (DiscoveredMac) obj;
        if (!Intrinsics.areEqual(name, discoveredMac.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(host, discoveredMac.host)) {
            return false;
        }
        return port == discoveredMac.port;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (name.hashCode() * 31 + host.hashCode()) * 31 + port. It uses the
        // same three fields as equals, so equal objects hash alike.
        return Integer.hashCode(port) + ((host.hashCode() + (name.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "DiscoveredMac(name=" + name + ", host=" + host + ", port=" + port + ")";
    }
}
