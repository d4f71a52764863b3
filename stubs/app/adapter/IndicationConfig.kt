// Stand-in for material3's RippleConfiguration as the ripple colour code reads it: its colour, packed.
package app.adapter

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RippleConfiguration

@OptIn(ExperimentalMaterial3Api::class)
class IndicationConfig(config: RippleConfiguration) {
    val color: Long = config.color.value.toLong()
}
