package com.bralefen.main.statistic

/** The display statistics of the feeds: what one report holds. */
class DisplayStatisticManagerImpl {
    /** A card shown from start to end (ms) in the list named tag, with its statistics dot. */
    class ReportItem(val start: Long, val end: Long, val tag: String?, val tjdot: String)
}
