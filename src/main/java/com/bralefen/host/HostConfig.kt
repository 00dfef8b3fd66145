/*
 * Holds settings for one host: its name, an optional replacement host and rule, a cache count,
 * save time, expiry, failure thresholds with their counters, and an in-use flag. The var fields
 * let callers update a config in place.
 */
package com.bralefen.host

import android.os.Parcel
import android.os.Parcelable

data class HostConfig (

        // 主机名称
        val host: String,

        // 替换值.
        var replaceHost: String? = null,

        // 规则
        val rule: Rule?,

        // 缓存条数.
        var count: Int = 0,

        // 保存的时间
        var saveTime: Long = 0L,

        var expire: Long = 0L,

        // 失败次数阈值
        var fail_threshold: Int = 0,

        var stillCount: Int = 0,

        var still_fail_threshold: Int = 0,

        // 是否在使用
        var use: Boolean = false

) : Parcelable {
        /**
         * Lists every field except replaceHost.
         */
        override fun toString(): String {
                return "HostConfig(host='$host', rule=$rule, count=$count, saveTime=$saveTime, expire=$expire, fail_threshold=$fail_threshold, stillCount=$stillCount, still_fail_threshold=$still_fail_threshold, use=$use)"
        }

        /**
         * Returns 0, so the parcel reports no file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(dest: Parcel?, flags: Int) {}
}
