// Stand-in for compose-ui's Size.width / Size.height on a packed Size (two floats in one long).
package app.geometry

object Sizes {
    fun width(packed: Long): Float = Float.fromBits((packed shr 32).toInt())

    fun height(packed: Long): Float = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
}
