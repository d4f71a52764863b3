// Stand-in for compose-ui's PointerInputChange as PointerInputChangeEventProducer builds it (packed offsets, int type).
package app.pointer

class PointerChange(
    val id: Long,
    val uptime: Long,
    val position: Long,
    val down: Boolean,
    val pressure: Float,
    val previousUptime: Long,
    val previousPosition: Long,
    val previousDown: Boolean,
    val type: Int,
    val historical: List<*>?,
    val scrollDelta: Long,
    val originalPosition: Long,
)
