// Stand-in for an unidentified library class (MultiTypeAdapter kind 23's target); only its constructor is used.
package app.path

import app.timeline.TimelineEvent

class PathBuilder(val defaults: Any, val event: TimelineEvent)
