/*
 * Fetches nearby blogs from the host's /nearby/blogs endpoint and parses each response into
 * FocusData through FocusDataParserInstance. Param assembles the request fields when it is
 * constructed: the filter's fields first, then num, then data_mode and offset only when present
 * and non-empty.
 */
package com.bralefen.nearby.dynamic

import com.bralefen.bean.feed.FocusData
import com.bralefen.kotlin.Params
import com.bralefen.nearby.FilterParam
import com.bralefen.nearby.explore.FocusDataParserInstance
import com.bralefen.network.HttpConstant
import com.bralefen.network.LiveServiceNetX

object NearbyDynamicService : LiveServiceNetX<FocusData, NearbyDynamicService.Param>(
    urlPath = "https://${HttpConstant.HOST}/nearby/blogs",
    transform = { FocusDataParserInstance.parseData(it) },
    cls = FocusData::class.java,
) {
    data class Param(
        private val filterParam: FilterParam,
        private val offset: String?,
        private val num: Int = 20,
        private val data_mode: String? = null
    ): Params() {
        /**
         * A null or empty offset both leave the key out; for example, Param(filter, offset = "")
         * yields the filter fields plus num = "20" and nothing else.
         */
        init {
            filterParam.putFilterParams(getParams())
            getParams().put("num", "$num")
            data_mode?.let {
                if (it.isNotEmpty()) {
                    getParams().put("data_mode", it.toString())
                }
            }
            offset?.let {
                if (it.isNotEmpty()) {
                    getParams().put("offset", it)
                }
            }
        }
    }
}
