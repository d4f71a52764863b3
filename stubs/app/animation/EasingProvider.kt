// Stand-in for animation-core's internal interface Animations: the float animation spec of each vector dimension.
package app.animation

import androidx.compose.animation.core.FloatAnimationSpec

interface EasingProvider {
    fun get(index: Int): FloatAnimationSpec
}
