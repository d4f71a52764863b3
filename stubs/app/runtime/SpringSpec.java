// Stand-in for the thresholded Animations of animation-core's createSpringAnimations: one FloatSpringSpec per dimension.
package app.runtime;

import androidx.compose.animation.core.AnimationVector;
import androidx.compose.animation.core.FloatAnimationSpec;
import androidx.compose.animation.core.FloatSpringSpec;
import app.animation.EasingProvider;

public final class SpringSpec implements EasingProvider {
    private final FloatSpringSpec[] anims;

    public SpringSpec(float dampingRatio, float stiffness, AnimationVector visibilityThreshold) {
        anims = new FloatSpringSpec[visibilityThreshold.getSize$animation_core_release()];
        for (int i = 0; i < anims.length; i++) {
            anims[i] = new FloatSpringSpec(dampingRatio, stiffness, visibilityThreshold.get$animation_core_release(i));
        }
    }

    @Override
    public FloatAnimationSpec get(int index) {
        return anims[index];
    }
}
