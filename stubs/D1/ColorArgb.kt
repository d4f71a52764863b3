// Kotlin half of the D1.a_2.j forwarder: Java cannot write ColorKt.toArgb-8_81llA, Kotlin calls it as Color.toArgb().
@file:JvmName("ColorArgb")

package D1

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

fun toArgb(color: Long): Int = Color(color.toULong()).toArgb()
