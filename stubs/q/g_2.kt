// Forwarder for R8's new q.g_2(space) = Arrangement.SpacedAligned, i.e. Arrangement.spacedBy-0680j_4(Dp), which Java cannot call.
package q

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

class g_2(space: Float) : Arrangement.HorizontalOrVertical by Arrangement.spacedBy(space.dp)
