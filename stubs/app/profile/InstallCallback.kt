// Stand-in for profileinstaller's ProfileInstaller.DiagnosticsCallback under the member names MultiTypeAdapter implements.
package app.profile

import java.io.Serializable

interface InstallCallback {
    fun onResult(code: Int, data: Serializable?)

    fun onCompressedProfile()
}
