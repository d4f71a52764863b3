// Stand-in name for compose-runtime's State<Boolean>.
package app.runtime

import androidx.compose.runtime.State

typealias ObservableState = State<Boolean>
