// Stand-in for an unidentified library class (MultiTypeAdapter kind 23's constructor argument).
package app.timeline

class TimelineEvent
