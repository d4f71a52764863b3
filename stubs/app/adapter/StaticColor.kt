// Stand-in for the colour a ripple's colour lambda was given, as a packed Color value (16 = Color.Unspecified).
package app.adapter

class StaticColor(val color: Long)
