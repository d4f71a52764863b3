/*
 * Applies window insets to the stream activity. It pads the content by the system bars, caption
 * bar and cutout, and records the IME and bottom bar heights on the activity. It then positions
 * the diagnostics overlay and keyboard bar from those values.
 */
package app.stream2

import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import com.alvelix.client.StreamActivity
import kotlin.math.max

class WindowInsetsListener(val activity: StreamActivity) : View.OnApplyWindowInsetsListener {
	override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
		val sys = insets.getInsets(WindowInsets.Type.systemBars() or WindowInsets.Type.captionBar() or WindowInsets.Type.displayCutout())
		activity.content.setPadding(sys.left, sys.top, sys.right, sys.bottom)
		val ime = insets.getInsets(WindowInsets.Type.ime())
		activity.imeBottom = ime.bottom
		activity.systemBarBottom = sys.bottom
		// Diagnostics sit 8dp below the top system bars.
		val lp1 = activity.diagnostics.layoutParams as FrameLayout.LayoutParams
		val top = sys.top + (8 * activity.resources.displayMetrics.density).toInt()
		// Layout params are reassigned only when the margin changes, which avoids a layout request
		// on every insets pass.
		if (lp1.topMargin != top) { lp1.topMargin = top; activity.diagnostics.layoutParams = lp1 }
		// The keyboard bar rides above the IME or the bottom bars, whichever is taller.
		val lp2 = activity.keyboardBar.layoutParams as FrameLayout.LayoutParams
		// For example, an 800px IME over a 48px bottom bar gives an 800px margin, and with the
		// keyboard hidden the margin is 48px.
		val bottom = max(ime.bottom, sys.bottom)
		if (lp2.bottomMargin != bottom) { lp2.bottomMargin = bottom; activity.keyboardBar.layoutParams = lp2 }
		return insets
	}
}
