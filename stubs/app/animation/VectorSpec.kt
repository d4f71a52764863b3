// Stand-in for animation-core's VectorizedFiniteAnimationSpec under the member names MultiTypeAdapter implements.
package app.animation

import androidx.compose.animation.core.AnimationVector

interface VectorSpec {
    /**
     * Abstract here, while VectorizedFiniteAnimationSpec fixes isInfinite to false.
     */
    fun isInfinite(): Boolean
    fun durationNanos(initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): Long
    fun valueAt(playTimeNanos: Long, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector
    fun velocityAt(playTimeNanos: Long, initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector
    fun endVelocity(initialValue: AnimationVector, targetValue: AnimationVector, initialVelocity: AnimationVector): AnimationVector
}
