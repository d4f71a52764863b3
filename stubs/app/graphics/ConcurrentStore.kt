// Stand-in for an unidentified library class (MultiTypeAdapter kind 16's target); only its constructor is used.
package app.graphics

class ConcurrentStore
