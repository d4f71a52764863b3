// Stand-in for the unidentified default that MultiTypeAdapter kind 23 hands to PathBuilder.
package app.path

object PathDefaults {
    val standard: Any = Any()
}
