// Stand-in for material3's private DelegatingThemeAwareRippleNode: a modifier node that reads composition locals;
// colorProducer is the ripple's colour lambda, whose target holds the colour it was given (a StaticColor).
package app.adapter

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode

/**
 * Unlike the real node, whose attach sets up a ripple node to draw, this one has an empty body and
 * draws nothing.
 */
class IndicationNode(val colorProducer: ColorLambda) : Modifier.Node(), CompositionLocalConsumerModifierNode {
    class ColorLambda(val target: Any)
}
