/*
 * Checks a JSON manifest for a newer build, downloads and verifies the package, and can install it
 * through the system package installer. checkForUpdates lets only one check start, using the
 * checking flag, and queues BackgroundTask kind 0 on a single-thread executor. fetchUpdateManifest
 * validates the manifest into an Update. downloadUpdate streams the package into the cache and
 * accepts it only if its size and SHA-256 match. installUpdate writes the file into an installer
 * session and commits it. checking and downloading are public atomic flags, and only checking is
 * set in this object.
 */
package app.stream2

import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.os.Build
import android.widget.Toast
import app.stream2.BackgroundTask as UpdateTask
import org.json.JSONObject
import app.beam.tasks.DispatchRunnable
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

object UpdateChecker {
	/** Where problem reports are POSTed (DispatchRunnable kind 5), beside the update manifest. */
	const val REPORT_URL = "https://downloads.example/beam/report"

	/**
	 * One worker thread, so queued update tasks run one after another, never at the same time.
	 */
	@JvmField
	val executor = Executors.newSingleThreadExecutor()
	@JvmField
	val checking = AtomicBoolean(false)
	@JvmField
	val downloading = AtomicBoolean(false)

	@JvmStatic
	fun checkForUpdates(activity: Activity, manual: Boolean) {
		// compareAndSet tests and sets in one atomic step, so two simultaneous calls cannot both
		// start a check. A manual call that loses gets a message through DispatchRunnable kind 4,
		// while an automatic one returns silently.
		if (!checking.compareAndSet(false, true)) {
			if (manual) activity.runOnUiThread(DispatchRunnable(activity, 4, "Already checking for updates"))
			return
		}
		if (manual) activity.runOnUiThread(DispatchRunnable(activity, 4, "Checking for updates…"))
		executor.execute(UpdateTask(0, activity, manual))
	}

	@JvmStatic
	fun showMessageDialog(activity: Activity, title: String, message: String) {
		AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("OK", null).show()
	}

	@JvmStatic
	fun downloadUpdate(activity: Activity, update: Update, progress: LazyListContent): File {
		val updateDir = File(activity.cacheDir, "updates").apply { mkdirs() }
		val finalFile = File(updateDir, "beam-${update.versionCode}.apk")
		val keep = finalFile.name
		// Drop stale downloads, keeping only the file for this version.
		updateDir.listFiles()?.forEach { if (it.name != keep && (it.extension == "apk" || it.extension == "part")) it.delete() }
		// A cache hit still reports the full size once, so the caller sees completion.
		if (finalFile.isFile && finalFile.length() == update.size && sha256Of(finalFile) == update.sha256) {
			progress.onProgress(update.size)
			return finalFile
		}
		val tempFile = File(updateDir, "beam-${update.versionCode}.part")
		val conn = update.url.openConnection() as HttpURLConnection
		conn.connectTimeout = 15000
		conn.readTimeout = 60000
		conn.requestMethod = "GET"

		try {
			if (conn.responseCode !in 200..299) error("Download server returned ${conn.responseCode}")
			// After responseCode the connection reflects any followed redirects, so conn.url is
			// the final location and a non-https one is rejected.
			if (conn.url.protocol != "https") throw IllegalArgumentException("Download redirected insecurely")
			conn.inputStream.use { input ->
				tempFile.outputStream().use { output ->
					val buffer = ByteArray(8192)
					var downloaded = 0L
					while (true) {
						val read = input.read(buffer)
						if (read < 0) break
						downloaded += read
						// Aborts on the read that pushes the total past the manifest size before
						// those bytes are written. For example, with size 1000, a total of 1001 or
						// more throws.
						if (downloaded > update.size) throw IllegalArgumentException("Download exceeded expected size")
						output.write(buffer, 0, read)
						progress.onProgress(downloaded)
					}
				}
			}
		} finally {
			conn.disconnect()
		}

		// A short download, such as 900 of 1000 bytes, ends the loop normally but fails here. The
		// .part file stays and is deleted by the next call's cleanup, because its name differs
		// from the kept .apk name.
		if (tempFile.length() != update.size) throw IllegalArgumentException("Downloaded file size does not match")
		if (sha256Of(tempFile) != update.sha256) throw IllegalArgumentException("Downloaded file failed verification")
		// Reaching this point means any cached file failed the earlier check, so it is deleted
		// before the rename.
		if (finalFile.exists() && !finalFile.delete()) throw IllegalStateException("Couldn’t replace cached update")
		if (!tempFile.renameTo(finalFile)) throw IllegalStateException("Couldn’t stage downloaded update")
		return finalFile
	}

	@JvmStatic
	fun fetchUpdateManifest(): Update? {
		val conn = URL("https://downloads.example/beam/android.json").openConnection() as HttpURLConnection
		conn.connectTimeout = 10000
		conn.readTimeout = 15000
		conn.requestMethod = "GET"
		conn.setRequestProperty("Accept", "application/json")

		val text = try {
			if (conn.responseCode !in 200..299) error("Update server returned ${conn.responseCode}")
			if (conn.url.protocol != "https") throw IllegalArgumentException("Update server redirected insecurely")
			conn.inputStream.bufferedReader().use { it.readText() }
		} finally {
			conn.disconnect()
		}

		val root = JSONObject(text)
		// The opt getters make a missing key fail these checks, while the get getters below throw
		// JSONException when a key is absent.
		if (root.optInt("schema") != 1) throw IllegalArgumentException("Unsupported update manifest")
		if (root.optString("component") != "android") throw IllegalArgumentException("Wrong update component")
		if (root.optString("platform") != "android") throw IllegalArgumentException("Wrong update platform")
		val versionCode = root.getInt("versionCode")
		// Nothing newer than the installed build.
		if (versionCode <= 1791209359) return null
		val url = URL(root.getString("url"))
		if (url.protocol != "https") throw IllegalArgumentException("Update URL is not secure")
		// Lowercased so that an uppercase digest still compares equal to sha256Of's lowercase
		// output.
		val sha256 = root.getString("sha256").lowercase(Locale.ROOT)
		if (!Pattern.compile("[a-f0-9]{64}").matcher(sha256).matches()) throw IllegalArgumentException("Invalid update checksum")
		val size = root.getLong("size")
		// Accepts 1 to 524288000 bytes (500 MiB), and this same size later caps the download loop.
		if (size !in 1L..524288000L) throw IllegalArgumentException("Invalid update size")
		return Update(root.getString("version"), versionCode, url, sha256, size)
	}

	@JvmStatic
	fun sha256Of(file: File): String {
		val digest = MessageDigest.getInstance("SHA-256")
		file.inputStream().use { input ->
			val buffer = ByteArray(8192)
			while (true) {
				val read = input.read(buffer)
				if (read < 0) break
				digest.update(buffer, 0, read)
			}
		}
		// Each byte becomes two lowercase hex digits, so a negative byte such as -1 prints as ff.
		// SHA-256's 32 bytes give the 64 characters the manifest pattern expects.
		return digest.digest().joinToString("") { "%02x".format(it) }
	}

	/**
	 * The install step after a verified download: writes the file into a package installer
	 * session and commits it. The system asks the user to confirm; its status comes back to a
	 * receiver registered here, which starts that confirmation or reports a failure.
	 */
	@JvmStatic
	fun installUpdate(activity: Activity, file: File) {
		val app = activity.applicationContext
		val installer = app.packageManager.packageInstaller
		val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
		params.setAppPackageName(app.packageName)
		params.setSize(file.length())
		val sessionId = installer.createSession(params)
		// Putting the session id in the action means each receiver only hears the status of its
		// own session.
		val action = app.packageName + ".UPDATE_INSTALL_STATUS." + sessionId
		val receiver = object : BroadcastReceiver() {
			override fun onReceive(context: Context, intent: Intent) {
				// An intent without a status is treated as a failure.
				when (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)) {
					PackageInstaller.STATUS_PENDING_USER_ACTION -> {
						@Suppress("DEPRECATION")
						val confirm = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
						// The confirmation starts from a non-activity context, which needs
						// FLAG_ACTIVITY_NEW_TASK.
						confirm?.let { context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
						// Returns without unregistering, because a final status still follows the
						// user's answer.
						return
					}
					PackageInstaller.STATUS_SUCCESS -> {}
					else -> Toast.makeText(context, "Couldn’t install the update: " + (intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE) ?: "unknown error"), Toast.LENGTH_LONG).show()
				}
				context.unregisterReceiver(this)
			}
		}
		val filter = IntentFilter(action)
		// Registered before the commit so the status cannot arrive unheard. From Android 13 a
		// runtime receiver must declare its export state, and NOT_EXPORTED keeps other apps from
		// sending to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED) else app.registerReceiver(receiver, filter)
		installer.openSession(sessionId).use { session ->
			file.inputStream().use { input ->
				session.openWrite("beam.apk", 0, file.length()).use { output ->
					input.copyTo(output)
					// fsync pushes the written bytes to storage before the session is committed.
					session.fsync(output)
				}
			}
			// FLAG_MUTABLE lets the installer add status extras to this intent, and the session id
			// as request code keeps the pending intents of different sessions apart.
			val status = PendingIntent.getBroadcast(app, sessionId, Intent(action).setPackage(app.packageName), PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
			session.commit(status.intentSender)
		}
	}
}

/** downloadUpdate reports bytes done through LazyListContent kind 0, whose invoke takes the count. */
private fun LazyListContent.onProgress(downloaded: Long) {
	// Called once per buffer read, so progress rises in steps of at most 8192 bytes.
	invoke(downloaded)
}
