package com.bralefen.main.exploretag.hotnewfeeds

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bralefen.bean.feed.FocusData
import com.bralefen.kotlin.Params
import com.bralefen.main.exploretag.BaseExploreFragment
import com.bralefen.main.feed.RecyclerListViewWrapper
import com.bralefen.nearby.explore.FocusDataParserInstance
import com.bralefen.network.HttpConstant
import com.bralefen.network.LiveServiceNetX
import com.bralefen.user.UserUtilsLite

/**
 * Loads the hot dynamics of a channel (rank_name), a page at a time from the offset the last page
 * gave (a refresh starts again), as the signed-in user sees them (whom they follow). A refresh is reported to the page's fragment (showLoading, then
 * onDataReceived or onRequestError); further pages go straight to the list.
 */
class ExploreHotnewfeedsDataLoader(private val rankName: String?, private val adapter: ExploreHotnewfeedsAdapter) :
    RecyclerListViewWrapper.DataLoader<FocusData, FocusData> {
    private var offset = ""
    private var loading = false

    fun getOffset(): String = offset

    override fun loadData(refresh: Boolean, wrapper: RecyclerListViewWrapper<FocusData, FocusData>) {
        if (loading) return
        loading = true
        val page = pageOf(wrapper)
        if (refresh) page?.showLoading()
        val params = Params()
        params.getParams()["rank_name"] = rankName ?: ""
        params.getParams()["num"] = PAGE_SIZE.toString()
        params.getParams()["uid"] = UserUtilsLite.getUserId() ?: ""
        if (!refresh && offset.isNotEmpty()) params.getParams()["offset"] = offset
        SERVICE.load(params) { result ->
            loading = false
            result.fold({ failure ->
                val error = failure as? LiveServiceNetX.RequestFailure
                page?.onRequestError(error?.errno ?: -1, error?.message)
            }, { data ->
                offset = data.offset ?: ""
                when {
                    !refresh -> wrapper.showData(data, false, data.more)
                    page != null -> page.onDataReceived(data)
                    else -> wrapper.onDataLoaded(data)
                }
            })
        }
    }

    private fun pageOf(wrapper: RecyclerListViewWrapper<*, *>): BaseExploreFragment? = try {
        FragmentManager.findFragment<Fragment>(wrapper) as? BaseExploreFragment
    } catch (e: IllegalStateException) {
        null
    }

    companion object {
        const val PAGE_SIZE = 5
        private val SERVICE = LiveServiceNetX<FocusData, Params>(HttpConstant.Feeds.HOT_DYNAMIC,
            { FocusDataParserInstance.parseData(it) }, FocusData::class.java)
    }
}
