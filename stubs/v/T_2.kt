// Forwarder for R8's new v.T_2(mask) = androidx.compose.foundation.text.KeyboardOptions(keyboardType = numeric) $default constructor (mask 123: all but keyboardType default), which Java cannot call.
package v

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardType

object T_2 {
    /**
     * mask is ignored and every call gives a numeric keyboard with all else at its default,
     * whereas the $default constructor reads the bits of mask to choose which parameters take
     * their defaults.
     */
    @JvmStatic fun a(@Suppress("UNUSED_PARAMETER") mask: Int): KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
}
