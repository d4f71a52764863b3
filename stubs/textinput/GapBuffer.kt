// Stand-in for ui-text's private GapBuffer of PartialGapBuffer: chars with a gap from cursor to gapEnd.
package textinput

class GapBuffer {
    /**
     * capacity starts at 0 and is set apart from chars, with nothing keeping it equal to
     * chars.size, whereas in ui-text it starts as the buffer's size.
     */
    var capacity: Int = 0
    var chars: CharArray = CharArray(0)
    var cursor: Int = 0
    var gapEnd: Int = 0

    fun gapLength(): Int = gapEnd - cursor
}
