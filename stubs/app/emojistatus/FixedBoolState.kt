// Stand-in for ui-text's private ImmutableBool: a State<Boolean> that never changes.
package app.emojistatus

import androidx.compose.runtime.State

class FixedBoolState(override val value: Boolean) : State<Boolean>
