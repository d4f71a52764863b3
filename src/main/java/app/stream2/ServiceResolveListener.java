/*
 * NSD resolve listener that adds resolved services to a MacDiscovery registry. It stores the port,
 * the service name and the host address as a DiscoveredMac keyed by service name, then publishes a
 * copy of all entries. Failed resolves and services with no host address are ignored.
 */
package app.stream2;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import app.discovery.MacDiscovery;

import java.net.InetAddress;
import java.util.Collection;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceResolveListener implements NsdManager.ResolveListener {
    public final MacDiscovery registry;

    public ServiceResolveListener(MacDiscovery registry) { this.registry = registry; }

    @Override
    public final void onResolveFailed(NsdServiceInfo info, int error) {
        Intrinsics.checkNotNullParameter(info, "info");
    }

    @Override
    public final void onServiceResolved(NsdServiceInfo resolved) {
        Intrinsics.checkNotNullParameter(resolved, "resolved");
        InetAddress host = resolved.getHost();
        String hostAddr = host != null ? host.getHostAddress() : null;
        // A service without a resolvable host address is dropped rather than stored with a null
        // address.
        if (hostAddr == null) return;

        MacDiscovery registry = this.registry;
        synchronized ((LinkedHashMap) registry.services) {
            String key = resolved.getServiceName();
            String serviceName = resolved.getServiceName();
            Intrinsics.checkNotNullExpressionValue(serviceName, "getServiceName(...)");
            ((LinkedHashMap) registry.services).put(key, new DiscoveredMac(resolved.getPort(), serviceName, hostAddr));
            Collection values = ((LinkedHashMap) registry.services).values();
            Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
            ((DiscoveryState) registry.listState).update(kotlin.collections.CollectionsKt.toList((Iterable) values));
        }
    }
}
