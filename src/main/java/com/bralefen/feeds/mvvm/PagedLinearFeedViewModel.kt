package com.bralefen.feeds.mvvm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.kotlin.UseCase
import com.bralefen.main.feed.rlw.PageListType
import com.bralefen.main.feed.rlw.PageModel

/**
 * A paged list loaded through a use case: a refresh replaces the list, a load-more appends the
 * next page from the last offset. A failed load keeps the list and reports in [failure].
 */
abstract class PagedLinearFeedViewModel<T, PM : PageModel<T>, P>(app: Application) : AndroidViewModel(app) {
    private var list: List<T> = emptyList()
    private var offset: String? = null
    var hasMore = false
        private set

    val items = MutableLiveData<List<T>>()
    val failure = MutableLiveData<PageListType>()

    abstract fun getUseCase(): UseCase<PM, P>?

    abstract fun createParam(offset: String?): P

    fun currentList(): List<T> = list

    open fun refresh() {
        getUseCase()?.run(createParam(null)) { dispatchResult(it, PageListType.REFRESH) }
    }

    open fun loadMore() {
        getUseCase()?.run(createParam(offset)) { dispatchResult(it, PageListType.APPEND) }
    }

    fun dispatchResult(result: Either<Failure, PM>, type: PageListType) {
        result.fold({ failure.postValue(type) }, { page ->
            offset = page.getOffset()
            hasMore = page.hasMore()
            list = if (type == PageListType.REFRESH) page.getItems() else list + page.getItems()
            items.postValue(list)
        })
    }
}
