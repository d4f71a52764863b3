// Stand-in for compose-ui's Size(width, height), packed into one long as Size keeps it.
package app.packing

object PackedValues {
    fun packSize(width: Float, height: Float): Long =
        (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)
}
