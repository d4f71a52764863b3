/*
 * Enumerates four touch gesture states: UNDECIDED, PAN, DRAG and TWO_FINGER.
 */
package app.stream2;

public enum PanGestureState {
    UNDECIDED, PAN, DRAG, TWO_FINGER
}
