// Forwarder for R8's new C.C_2(36 colours) = material3 ColorScheme(Color x36), a constructor Java cannot call (value-class parameters); C.Q_2.a hands the scheme to MaterialTheme.
package C

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

class C_2(
    primary: Long, onPrimary: Long, primaryContainer: Long, onPrimaryContainer: Long, inversePrimary: Long,
    secondary: Long, onSecondary: Long, secondaryContainer: Long, onSecondaryContainer: Long,
    tertiary: Long, onTertiary: Long, tertiaryContainer: Long, onTertiaryContainer: Long,
    background: Long, onBackground: Long, surface: Long, onSurface: Long, surfaceVariant: Long, onSurfaceVariant: Long,
    surfaceTint: Long, inverseSurface: Long, inverseOnSurface: Long, error: Long, onError: Long, errorContainer: Long,
    onErrorContainer: Long, outline: Long, outlineVariant: Long, scrim: Long, surfaceBright: Long, surfaceDim: Long,
    surfaceContainer: Long, surfaceContainerHigh: Long, surfaceContainerHighest: Long, surfaceContainerLow: Long,
    surfaceContainerLowest: Long,
) {
    @JvmField
    val a: ColorScheme = ColorScheme(
        c(primary), c(onPrimary), c(primaryContainer), c(onPrimaryContainer), c(inversePrimary),
        c(secondary), c(onSecondary), c(secondaryContainer), c(onSecondaryContainer),
        c(tertiary), c(onTertiary), c(tertiaryContainer), c(onTertiaryContainer),
        c(background), c(onBackground), c(surface), c(onSurface), c(surfaceVariant), c(onSurfaceVariant),
        c(surfaceTint), c(inverseSurface), c(inverseOnSurface), c(error), c(onError), c(errorContainer),
        c(onErrorContainer), c(outline), c(outlineVariant), c(scrim), c(surfaceBright), c(surfaceDim),
        c(surfaceContainer), c(surfaceContainerHigh), c(surfaceContainerHighest), c(surfaceContainerLow),
        c(surfaceContainerLowest),
    )

    private fun c(value: Long) = Color(value.toULong())
}
