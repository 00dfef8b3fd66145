package com.bralefen.main.statistic2

/**
 * Counts how long feeds are on screen, one counter a list (tag). No statistics SDK is wired in:
 * a flush hands the finished displays over to the log and clears them.
 */
object DisplayStatisticRouter {
    private val statistics = HashMap<String, DisplayStatistic>()

    @JvmStatic
    fun get(tag: String): DisplayStatistic = statistics.getOrPut(tag) { DisplayStatistic(tag) }

    @JvmStatic
    fun flush(tag: String) {
        statistics[tag]?.flush()
    }

    @JvmStatic
    fun remove(tag: String) {
        statistics.remove(tag)?.flush()
    }

    class DisplayStatistic(private val tag: String) {
        /** Only clicks are uploaded; display times are dropped at a flush. */
        var isUploadClickOnly = false
        private val shownSince = HashMap<String, Long>()
        private val finished = ArrayList<Pair<String, Long>>()

        fun startStatistic(tjdot: String) {
            shownSince.getOrPut(tjdot) { System.currentTimeMillis() }
        }

        fun stopStatistic(tjdot: String) {
            shownSince.remove(tjdot)?.let { finished.add(tjdot to System.currentTimeMillis() - it) }
        }

        fun flush() {
            if (!isUploadClickOnly) {
                finished.forEach { com.bralefen.utils.LivingLog.debug("DisplayStatistic", "$tag ${it.first} ${it.second}ms") }
            }
            finished.clear()
        }
    }
}
