/*
 * Sends each new stream sn to the schedule endpoint once per process. checked remembers every sn
 * sent, and only unseen ones go out, comma-joined, in a single GET whose response is ignored.
 */
package com.bralefen.main.schedule

import com.bralefen.kotlin.Params
import com.bralefen.network.HttpConstant
import com.bralefen.network.HttpGetHelper

/**
 * Checks the schedules of the lives on screen: each live (by stream) is asked about once.
 */
object ScheduleUtils {
    class ScheduleInfo(val sn: String?, val channel: String?, val usign: String?)

    class CheckParams(sns: String, uid: String?) : HttpGetHelper.Query<Any>(Any::class.java) {
        init {
            getParams()["sns"] = sns
            getParams()["uid"] = uid ?: ""
        }
    }

    private val checked = HashSet<String>()

    @JvmStatic
    fun checkSchedule(lives: List<ScheduleInfo>?, uid: String?) {
        // checked.add returns false for a seen sn, which filters out repeats. For example, a call
        // with a and b, then one with b and c, sends only c the second time.
        val fresh = lives.orEmpty().mapNotNull { it.sn }.filter { it.isNotEmpty() && checked.add(it) }
        if (fresh.isNotEmpty()) {
            HttpGetHelper.get(HttpConstant.Feeds.SCHEDULE, CheckParams(fresh.joinToString(","), uid)) {}
        }
    }
}
