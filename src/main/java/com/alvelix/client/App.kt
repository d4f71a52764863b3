package com.alvelix.client

import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import app.beam.AgentStore
import app.stream2.ActivitySensorTracker
import app.stream2.AppInfoProvider
import app.stream2.OpenWindow

/**
 * The application: the table of streams open on the phone, the pairing store and the client name.
 */
class App : Application() {

    /**
     * Streams open on the phone, keyed "w:<winId>" or "d:<displayId>". The keys and titles are kept
     * in the "beam" prefs (openWindows) so that MainActivity can reopen them when restoreWindows is set.
     */
    @JvmField
    val windows: MutableMap<String, OpenWindow> = object : LinkedHashMap<String, OpenWindow>() {
        override fun put(key: String, value: OpenWindow): OpenWindow? =
            super.put(key, value).also { if (it?.title != value.title) saveOpenWindows(this) }

        override fun remove(key: String): OpenWindow? =
            super.remove(key).also { if (it != null) saveOpenWindows(this) }
    }

    @Suppress("UNCHECKED_CAST")
    val agentStore: AgentStore by lazy(AppInfoProvider(this, 0) as () -> AgentStore)

    @Suppress("UNCHECKED_CAST")
    val clientId: String by lazy(AppInfoProvider(this, 1) as () -> String)

    override fun onCreate() {
        super.onCreate()
        // Shake-to-report: the tracker listens to the accelerometer while an activity is resumed.
        val sensorManager = getSystemService(SensorManager::class.java)
        val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (sensorManager != null && accelerometer != null) {
            registerActivityLifecycleCallbacks(ActivitySensorTracker(sensorManager, accelerometer))
        }
    }

    private fun saveOpenWindows(map: Map<String, OpenWindow>) {
        getSharedPreferences("beam", MODE_PRIVATE).edit()
            .putStringSet("openWindows", map.entries.mapTo(HashSet()) { "${it.key} ${it.value.title}" })
            .apply()
    }

    companion object {
        @JvmField
        val ZERO = 0
    }
}
