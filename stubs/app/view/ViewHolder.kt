// Stand-in for an unidentified library class that holds a View (MultiTypeAdapter kind 12's target).
package app.view

import android.view.View

class ViewHolder(var view: View)
