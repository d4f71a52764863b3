// Stand-in for compose-ui's drawscope.DrawContext as asDrawTransform uses it: the canvas and the packed draw size.
package app.draw

import androidx.compose.ui.graphics.Canvas

class DrawContext(private val drawCanvas: Canvas, private var drawSize: Long) {
    fun canvas(): Canvas = drawCanvas

    fun size(): Long = drawSize

    fun setSize(size: Long) {
        drawSize = size
    }
}
