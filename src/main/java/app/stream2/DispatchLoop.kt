package app.stream2

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation

/**
 * Sends [key] to [stream] from each touch gesture.
 */
suspend fun PointerInputScope.dispatchLoop(
    key: KeyDef,
    stream: StreamControls
) {
    // A nonzero modBit marks a modifier or toggle key.
    if (key.modBit != 0) {
        // Modifier or toggle: fires once a tap completes
        val p = KeyRepeatAction(stream, key, 0)
        awaitEachGesture {
            awaitFirstDown()
            if (waitForUpOrCancellation(PointerEventPass.Main) != null) {
                p()
            }
        }
    } else {
        // Regular key: PRESS on down, RELEASE on up or cancel
        val p = KeyRepeatAction(stream, key, 1)
        val n = StateAction(stream, 1)
        awaitEachGesture {
            awaitFirstDown()
            p()
            // The result is ignored, so RELEASE is sent even after a cancel and the key is never
            // left pressed.
            waitForUpOrCancellation(PointerEventPass.Main)
            n()
        }
    }
}

/**
 * [dispatchLoop] as a pointer-input block object, as the key bar builds it; the continuation
 * argument is unused.
 */
class DispatchLoop(
    val key: KeyDef,
    val stream: StreamControls,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) = scope.dispatchLoop(key, stream)
}
