// Stand-in for the private PointerInputData of compose-ui's PointerInputChangeEventProducer: a pointer's last state.
package app.pointer

class PointerState(val uptime: Long, val screenPosition: Long, val down: Boolean)
