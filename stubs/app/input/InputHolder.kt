// Stand-in for compose-ui's PointerInputEvent / InternalPointerEvent (R8 merged them): the payload is an event's
// pointer samples, or (kind 11) the changes produced from the event given as source.
package app.input

class InputHolder(val payload: Any?, val kind: Int, val source: InputHolder?)
