/*
 * Shows the result of a PixelCopy as a backdrop image once the copy succeeds and the activity is
 * not finishing. The bitmap is placed at the given size and top-left offset, and then the activity
 * is marked paused.
 */
package app.stream2

import android.graphics.Bitmap
import android.view.Gravity
import android.view.PixelCopy
import android.view.View
import android.widget.FrameLayout
import com.alvelix.client.StreamActivity

class BackdropCopyListener(val activity: StreamActivity, val bitmap: Bitmap?, val width: Int, val height: Int, val leftMargin: Int, val topMargin: Int) : PixelCopy.OnPixelCopyFinishedListener {
	override fun onPixelCopyFinished(result: Int) {
		// A failed copy leaves the backdrop and the paused flag untouched.
		if (result != PixelCopy.SUCCESS || activity.isFinishing) return
		activity.backdropView.setImageBitmap(bitmap)
		val lp = activity.backdropView.layoutParams as FrameLayout.LayoutParams
		lp.width = width; lp.height = height
		lp.gravity = Gravity.START or Gravity.TOP
		lp.leftMargin = leftMargin
		lp.topMargin = topMargin
		activity.backdropView.layoutParams = lp
		activity.backdropView.visibility = View.VISIBLE
		activity.paused = true
	}
}
