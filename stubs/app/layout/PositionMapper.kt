// Stand-in for compose-ui's internal PositionCalculator: screenToLocal on packed offsets.
package app.layout

interface PositionMapper {
    fun toLocal(position: Long): Long
}
