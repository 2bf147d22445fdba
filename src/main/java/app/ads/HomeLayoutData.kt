package app.ads

/** The home list rows in display order, and the row to scroll to (-1 for none). */
data class HomeLayoutData(val items: List<Any>, val selectedPosition: Int)
