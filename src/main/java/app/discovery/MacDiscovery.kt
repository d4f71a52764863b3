/*
 * Browses the local network for the agent's service type, with at most one browse running at a
 * time. start registers a listener only when none is active, and stop drops and unregisters it so
 * that start can run again. The listener object does the resolving and updates services and
 * listState, and listState passes each new list to onChange.
 */
package app.discovery

import android.content.Context
import android.net.nsd.NsdManager
import app.stream2.DiscoveredMac
import app.stream2.DiscoveryState
import app.stream2.NsdDiscoveryListener

/**
 * Finds the Macs that announce the agent on the local network (DNS-SD). Each resolved service is kept
 * in [services] by name, and the whole list goes to [listState] on every change.
 */
class MacDiscovery(context: Context, onChange: Function1<*, *>) {
    @JvmField val nsdManager: NsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
    @JvmField val services = LinkedHashMap<String, DiscoveredMac>()
    /**
     * The caller's onChange goes to this state, which calls it with the whole list on every
     * change.
     */
    @JvmField val listState = DiscoveryState(onChange)
    private var listener: NsdDiscoveryListener? = null

    fun start() {
        // A second start while a browse is running is ignored, so NsdManager never gets a second
        // listener from here.
        if (listener != null) return
        val l = NsdDiscoveryListener(this)
        listener = l
        nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, l)
    }

    fun stop() {
        val l = listener ?: return
        // The field is cleared before stopping, so a later start works even if
        // stopServiceDiscovery throws.
        listener = null
        // Stopping a discovery that failed to start throws; there is nothing left to stop then.
        runCatching { nsdManager.stopServiceDiscovery(l) }
    }

    companion object {
        /** The DNS-SD service type the Mac agent announces. */
        const val SERVICE_TYPE = "_alvelix._tcp."
    }
}
