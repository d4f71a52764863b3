// Stand-in for compose-ui's Offset.x / Offset.y on a packed Offset (two floats in one long).
package app.geometry

object Offsets {
    fun x(packed: Long): Float = Float.fromBits((packed shr 32).toInt())

    fun y(packed: Long): Float = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
}
