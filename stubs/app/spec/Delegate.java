// Stand-in for animation-core's VectorizedFloatAnimationSpec built over an Animations (that constructor is internal).
package app.spec;

import androidx.compose.animation.core.AnimationVector;
import androidx.compose.animation.core.VectorizedFloatAnimationSpec;
import app.animation.EasingProvider;

public final class Delegate {
    private final VectorizedFloatAnimationSpec<AnimationVector> spec;

    public Delegate(int kind, Object anims) {
        spec = new VectorizedFloatAnimationSpec<>(((EasingProvider) anims)::get);
    }

    public long durationNanos(AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        return spec.getDurationNanos(initialValue, targetValue, initialVelocity);
    }

    public AnimationVector valueAt(long playTimeNanos, AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        return spec.getValueFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity);
    }

    public AnimationVector velocityAt(long playTimeNanos, AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        return spec.getVelocityFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity);
    }

    public AnimationVector endVelocity(AnimationVector initialValue, AnimationVector targetValue, AnimationVector initialVelocity) {
        return spec.getEndVelocity(initialValue, targetValue, initialVelocity);
    }
}
