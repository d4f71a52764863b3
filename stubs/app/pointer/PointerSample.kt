// Stand-in for compose-ui's internal PointerInputEventData: one pointer of an input event (packed offsets, int type).
package app.pointer

class PointerSample(
    val id: Long,
    val uptime: Long,
    val screenPosition: Long,
    val position: Long,
    val down: Boolean,
    val pressure: Float,
    val type: Int,
    val historical: List<*>?,
    val scrollDelta: Long,
    val originalPosition: Long,
)
