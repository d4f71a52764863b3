/*
 * Moves the host's translation from the start pair to the end pair as an animator runs, redrawing
 * through applyCanvasTransform after each step.
 */
package app.stream2

import android.animation.ValueAnimator
import com.alvelix.client.StreamActivity

/**
 * Animates translation and calls applyCanvasTransform() on each frame.
 */
class ResizeAnimListener(
    private val host: StreamActivity,
    private val startW: Float,
    private val endW: Float,
    private val startH: Float,
    private val endH: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast throws unless the animator produces Float values.
        val fraction = animation.animatedValue as Float
        // For example, startW 10, endW 30 and fraction 0.5 give 20.
        host.translationX = (endW - startW) * fraction + startW
        host.translationY = (endH - startH) * fraction + startH
        host.applyCanvasTransform()
    }
}
