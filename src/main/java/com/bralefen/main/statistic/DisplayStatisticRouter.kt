package com.bralefen.main.statistic

import com.bralefen.utils.LivingLog

/**
 * Routes the feeds' display reports: reports go to the log at once, attached and batched items wait
 * for their list's flush. No statistics SDK is wired in.
 */
class DisplayStatisticRouter private constructor() {
    private val pending = HashMap<String, MutableList<DisplayStatisticManagerImpl.ReportItem>>()
    private val visible = HashSet<String>()
    val reported = ArrayList<DisplayStatisticManagerImpl.ReportItem>()

    fun report(item: DisplayStatisticManagerImpl.ReportItem) {
        reported.add(item)
        LivingLog.debug("DisplayStatistic", "${item.tag} ${item.tjdot} ${item.end - item.start}ms")
    }

    fun onItemAttached(rank: String?, item: DisplayStatisticManagerImpl.ReportItem) {
        if (rank != null && rank in visible) report(item) else addItem(item)
    }

    fun addItem(item: DisplayStatisticManagerImpl.ReportItem) {
        pending.getOrPut(item.tag ?: "") { ArrayList() }.add(item)
    }

    /** Reports the batched items of rank when its list was displayed, else drops them. */
    fun flush(rank: String?, displayed: Boolean) {
        val items = pending.remove(rank ?: "") ?: return
        if (displayed) items.forEach { report(it) }
    }

    fun onLeave(rank: String?) {
        visible.remove(rank)
        flush(rank, true)
    }

    fun onVisible(tag: String) {
        visible.add(tag)
    }

    companion object {
        private val instance = DisplayStatisticRouter()

        @JvmStatic
        fun getInstance() = instance
    }
}
