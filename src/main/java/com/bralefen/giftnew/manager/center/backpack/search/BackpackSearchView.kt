/*
 * Shows a one-line keyword box and a search button above a list of found users. The keyboard's
 * search action and the button both call search, which skips blank input, trims the keyword and
 * sends a GET with the signed-in uid. Each answer clears the adapter and fills it with the new
 * results. userSelectListener is lateinit, so it must be assigned before a picked row is handed to
 * it.
 */
package com.bralefen.giftnew.manager.center.backpack.search

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView

import cn.ruzuo.hj.R

import com.bralefen.bean.AuchorBean
import com.bralefen.detail.gift.BackpackSearchBean
import com.bralefen.network.HttpClient
import com.bralefen.network.HttpConstant
import com.bralefen.network.HttpError
import com.bralefen.network.HttpRequest
import com.bralefen.network.Request.ModelRequest
import com.bralefen.network.Request.ModelRequestListener
import com.bralefen.user.UserUtilsLite
import com.bralefen.utils.ToastUtils

/**
 * The backpack's recipient search: a keyword box and the users found (/backpack/searchUser);
 * a row's pick hands its user to userSelectListener.
 */
class BackpackSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** Hears the user picked as the recipient. */
    fun interface UserSelectListener {
        fun onUserSelected(user: AuchorBean)
    }

    /** The answer of /backpack/searchUser. */
    class SearchResult {
        var list: List<BackpackSearchBean>? = null
    }

    /**
     * Assigned by the owner after construction; BackpackView sets it right after creating the
     * view.
     */
    lateinit var userSelectListener: UserSelectListener
    private val input = EditText(context)
    private val adapter = BackpackSearchAdapter(this)

    init {
        orientation = VERTICAL
        val bar = LinearLayout(context)
        // A fixed id lets Android save and restore the typed text with the view's state.
        input.id = R.id.backpack_search_input
        input.setHint(R.string.backpack_search_hint)
        input.setSingleLine()
        input.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // Returns true, taking the action, only for IME_ACTION_SEARCH; every other action goes to
        // the default handling.
        input.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(input.text.toString()) }
        }
        val searchButton = Button(context)
        searchButton.setText(R.string.backpack_search)
        searchButton.setOnClickListener { search(input.text.toString()) }
        bar.addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(searchButton)
        addView(bar)
        val list = ListView(context)
        list.adapter = adapter
        // Zero height with weight 1 gives the list the height left under the bar.
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    /** Searches the users by keyword (an id or a nickname); the users found replace those shown. */
    fun search(keyword: String) {
        // Whitespace-only input sends nothing and keeps the earlier results.
        if (TextUtils.isEmpty(keyword.trim())) return
        val request = ModelRequest(HttpRequest.GET, HttpConstant.GIFT.BACKPACK_SEARCH, object : ModelRequestListener<SearchResult> {
            override fun onAsyncResponse(bean: SearchResult?) {}

            override fun onResponse(bean: SearchResult?) {
                // Results are replaced, not added to; a null list shows as empty.
                adapter.clearResults()
                adapter.addResults(bean?.list ?: emptyList())
            }

            override fun onFailure(error: HttpError?, errno: Int, errmsg: String?, bean: SearchResult?) {
                // On failure the earlier results stay listed.
                ToastUtils.showToast(context, errmsg)
            }
        })
        request.addGetParameter("uid", UserUtilsLite.getUserId())
        // Trimmed again here, so the keyword sent matches the one that passed the blank check.
        request.addGetParameter("keyword", keyword.trim())
        HttpClient.addRequest(request)
    }
}
