package codec

/**
 * Finds the H.264 parameter sets in an Annex-B access unit: the first SPS (NAL type 7) and the
 * first PPS (NAL type 8), each returned with a 4-byte start code as MediaCodec takes them for
 * csd-0 and csd-1. Null when either is missing, e.g. in a frame that is not a keyframe.
 */
fun splitParameterSets(frame: ByteArray): Pair<ByteArray, ByteArray>? {
    var sps: ByteArray? = null
    var pps: ByteArray? = null
    var start = nextNalStart(frame, 0)
    while (start >= 0 && start < frame.size) {
        val next = nextNalStart(frame, start)
        // The NAL ends where the next start code begins; trailing zero bytes before it belong to
        // the start code, not to this NAL.
        var end = if (next < 0) frame.size else next - 3
        while (end > start && frame[end - 1].toInt() == 0) end--
        val type = frame[start].toInt() and 0x1F
        if (type == 7 && sps == null) sps = withStartCode(frame, start, end)
        if (type == 8 && pps == null) pps = withStartCode(frame, start, end)
        if (sps != null && pps != null) return Pair(sps, pps)
        start = next
    }
    return null
}

// Index of the first byte after the next 00 00 01 at or after from, or -1 when there is none.
private fun nextNalStart(data: ByteArray, from: Int): Int {
    var i = from
    while (i + 2 < data.size) {
        if (data[i].toInt() == 0 && data[i + 1].toInt() == 0 && data[i + 2].toInt() == 1) return i + 3
        i++
    }
    return -1
}

private fun withStartCode(data: ByteArray, start: Int, end: Int): ByteArray {
    val out = ByteArray(4 + end - start)
    out[3] = 1
    System.arraycopy(data, start, out, 4, end - start)
    return out
}
