/*
 * Converts square-metre areas to mu and hectares by fixed multipliers; for example, 1000 m² gives
 * 1.5 mu and 0.1 ha.
 */
package app.util4

class AreaConverter {
    companion object AreaConverterCompanion {
        /** 平方米 → 亩（1亩 = 666.6667平方米） */
        fun toMu(squareMetre: Float): Float =
            squareMetre * 0.0015f

        /** 平方米 → 公顷（1公顷 = 10000平方米） */
        fun toHectare(squareMetre: Float): Float =
            squareMetre * 0.0001f

    }
}
