package app.stream2

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation

/**
 * Runs the tap action for [stream] each time a touch goes down and comes
 * back up without being cancelled.
 */
suspend fun PointerInputScope.forwardLoop(
    stream: StreamControls
) {
    // Built once and reused for every gesture.
    val onTap = StateAction(stream, 0)
    awaitEachGesture {
        awaitFirstDown()
        // A null result means the touch was cancelled or consumed, so no tap is sent.
        if (waitForUpOrCancellation(PointerEventPass.Main) != null) {
            onTap()
        }
    }
}

/**
 * [forwardLoop] as a pointer-input block object, as the key bar builds it; the continuation
 * argument is unused.
 */
class ForwardLoop(
    val stream: StreamControls,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) = scope.forwardLoop(stream)
}
