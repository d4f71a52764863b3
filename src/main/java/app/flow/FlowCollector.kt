package app.flow

import androidx.compose.runtime.State
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * For each value received from [flow] (or a newer one already waiting), launches
 * a move of [store] to that value unless it holds it already, then hands the
 * store's current value to the callback held by [activeState].
 */
suspend fun CoroutineScope.collectFlow(
    flow: Channel<Any?>,
    store: Animatable<Any?, *>,
    specState: State<AnimationSpec<Any?>>,
    activeState: State<((Any?) -> Unit)?>
) {
    for (value in flow) {
        // Takes at most one already-waiting value, so in a burst the value just read is skipped in
        // favour of the next. Any later values stay queued.
        val newer = flow.tryReceive().getOrNull()
        val toStore = newer ?: value

        // Not awaited, so the loop reads the next value before this move finishes.
        launch {
            if (toStore != store.targetValue) {
                store.animateTo(toStore, specState.value)
                activeState.value?.invoke(store.value)
            }
        }
    }
}
