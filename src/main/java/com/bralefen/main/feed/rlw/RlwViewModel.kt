package com.bralefen.main.feed.rlw

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * The data of a refreshable, load-more list: its items, the pages it received and the pages that
 * failed.
 */
abstract class RlwViewModel<T>(application: Application) : AndroidViewModel(application) {
    private var items: List<T> = emptyList()
    private val pageList = MutableLiveData<PageList<T>>()
    val pages = MutableLiveData<PageFailure>()

    abstract fun refresh()

    abstract fun loadMore()

    fun getItems(): List<T> = items

    fun submitItems(items: List<T>) {
        this.items = items
    }

    fun getPageList(): MutableLiveData<PageList<T>> = pageList
}
