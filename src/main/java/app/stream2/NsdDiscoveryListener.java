/*
 * NSD discovery listener that feeds a MacDiscovery registry. Each found service is passed to
 * resolveService with a ServiceResolveListener, which adds it once resolved. A lost service is
 * removed by name, and the updated list is published. The start, stop and failure callbacks only
 * check their arguments.
 */
package app.stream2;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import app.discovery.MacDiscovery;

import java.util.Collection;
import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class NsdDiscoveryListener implements NsdManager.DiscoveryListener {
    public final MacDiscovery registry;

    public NsdDiscoveryListener(MacDiscovery registry) { this.registry = registry; }

    @Override
    public final void onDiscoveryStarted(String serviceType) {
        Intrinsics.checkNotNullParameter(serviceType, "serviceType");
    }

    @Override
    public final void onServiceFound(NsdServiceInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        MacDiscovery registry = this.registry;
        ((NsdManager) registry.nsdManager).resolveService(info, new ServiceResolveListener(registry));
    }

    @Override
    public final void onServiceLost(NsdServiceInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        MacDiscovery registry = this.registry;
        // Locks the services map, the same lock the resolve listener takes, so removals and
        // insertions do not interleave.
        synchronized ((LinkedHashMap) registry.services) {
            ((LinkedHashMap) registry.services).remove(info.getServiceName());
            Collection values = ((LinkedHashMap) registry.services).values();
            Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
            ((DiscoveryState) registry.listState).update(kotlin.collections.CollectionsKt.toList((Iterable) values));
        }
    }

    @Override
    public final void onDiscoveryStopped(String serviceType) {
        Intrinsics.checkNotNullParameter(serviceType, "serviceType");
    }

    @Override
    public final void onStartDiscoveryFailed(String serviceType, int error) {
        Intrinsics.checkNotNullParameter(serviceType, "serviceType");
    }

    @Override
    public final void onStopDiscoveryFailed(String serviceType, int error) {
        Intrinsics.checkNotNullParameter(serviceType, "serviceType");
    }
}
