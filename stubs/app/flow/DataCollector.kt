// Stand-in name for kotlinx.coroutines.flow.FlowCollector (of any element).
package app.flow

import kotlinx.coroutines.flow.FlowCollector

typealias DataCollector = FlowCollector<Any?>
