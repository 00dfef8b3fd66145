/*
 * Supplies the paged feed view model with NearbyDynamicUseCase. Its parameters come from
 * nearbyContext: the filter and the permission flag. refresh reloads from the first page and drops
 * the result if nearbyContext was replaced while the call ran.
 */
package com.bralefen.nearby.dynamic

import android.app.Application
import com.bralefen.feeds.mvvm.PagedLinearFeedViewModel
import com.bralefen.kotlin.UseCase
import com.bralefen.main.feed.rlw.PageListType
import com.bralefen.nearby.FilterParam
import com.bralefen.nearby.dynamic.NearbyDynamicUseCase.NearbyDynamics
import com.bralefen.nearby.dynamic.NearbyDynamicUseCase.Param
import com.bralefen.nearby.filter.NearbyContext
import com.bralefen.nearby.filter.NearbyPeopleFilter

class NearbyDynamicViewModel(app: Application) : PagedLinearFeedViewModel<SealedNearbyDynamic, NearbyDynamics, Param>(app) {

    /**
     * Starts with the default filter and no permission. Assigning a new context makes in-flight
     * refresh results be ignored.
     */
    var nearbyContext: NearbyContext = NearbyContext(NearbyPeopleFilter.createDefault(), false)

    private var useCase: UseCase<NearbyDynamics, Param>? = NearbyDynamicUseCase()

    private fun hasLocationPermission() = nearbyContext.hasLocationPermission

    private fun getFilter() = nearbyContext.filter

    private fun buildFilterParam(): FilterParam {
        return FilterParam(
                getFilter().gender,
                getFilter().status
        )
    }

    override fun getUseCase(): UseCase<NearbyDynamics, Param>? = useCase

    /**
     * Passing currentList() lets later pages filter against the items already shown.
     */
    override fun createParam(offset: String?): Param {
        return Param(
                filerParam = buildFilterParam(),
                offset = offset,
                current = currentList(),
                hasPermission = hasLocationPermission()
        )
    }

    override fun refresh() {
        val nc = nearbyContext

        //先直接调用下获取数据
        getUseCase()?.run(createParam(null), { result ->
            if (nc == nearbyContext) {
                dispatchResult(result, PageListType.REFRESH)
            }
        })
    }

}
