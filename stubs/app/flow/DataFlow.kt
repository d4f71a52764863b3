// Stand-in name for kotlinx.coroutines.flow.Flow (of any element), which MultiTypeAdapter's flow {} kind implements.
package app.flow

import kotlinx.coroutines.flow.Flow

typealias DataFlow = Flow<Any?>
