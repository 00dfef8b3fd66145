/*
 * Given a list and a position, finds the last item beyond the front and back counts whose helper
 * value equals the value at that position. It then returns a copy of the list with that item moved
 * into the position.
 */
package com.bralefen.home.notlike

/**
 * Helper to handle duplicate [Not Like] Event in [java.util.List]
 */
class NotLikeHandler<out T>(
        private val originList: List<T>,
        private val position: Int,
        private val frontCount: Int,
        private val helper: NotLikeHelper<T>,
        private val backCount: Int) {

    private val targetValue = helper.valueAt(position)

    private fun findIndex(): Int {
        // With size 10, front 2 and back 3, indices 9 down to 6 are scanned, and a list whose last
        // index is below 6 returns -1 at once.
        if (originList.size - 1 < frontCount + backCount + 1)
            return -1
        for (i in originList.size - 1 downTo frontCount + backCount + 1) {
            if (helper.valueAt(i) != targetValue) continue
            return i
        }
        return -1
    }

    /**
     * Returns null when nothing matches. For a match at 7, list[position] takes list[7] and index
     * 7 is removed, so the copy is one shorter and originList is unchanged.
     */
    fun removeDuplicate(): List<T>? {
        val index = findIndex()
        var list: MutableList<T>? = null
        if (index > -1) {
            list = originList.toMutableList()
            list[position] = list[index]
            list.removeAt(index)
        }
        return list
    }

    interface NotLikeHelper<in T> {
        fun valueAt(position: Int): Int
    }
}
