/*
 * Backs a list of backpack search results, where each row shows a paying user's avatar, name,
 * level, ID and a count. Results are appended with addResults or wiped with clearResults, and each
 * of these refreshes the list. getView inflates or reuses a row, fills it through bindView and
 * attaches click listeners. Tapping the name or avatar opens that user's personal page. Tapping
 * the d0n view builds an AuchorBean from the row's user and passes it to the search view's
 * userSelectListener.
 */
package com.bralefen.giftnew.manager.center.backpack.search

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import cn.ruzuo.hj.R

import com.engine.imageloader.FrescoImageLoader
import com.bralefen.bean.AuchorBean
import com.bralefen.detail.gift.BackpackSearchBean
import com.bralefen.profile.ta.PersonalActivity
import com.bralefen.views.RoundedImageView
import com.bralefen.views.UserLevelView

class BackpackSearchAdapter(val searchView: BackpackSearchView) : BaseAdapter() {

    /**
     * Backing list read by getCount, getItem and bindView; it is public, so changes made without
     * addResults or clearResults do not notify the list.
     */
    val searchResults = ArrayList<BackpackSearchBean>()

    /**
     * Every field is reset on the early-return path because rows are recycled through convertView;
     * without that, a reused row would keep the previous user's data.
     */
    private fun bindView(position: Int, view: View) {
        val searchResult = searchResults[position]
        val avatarView = view.findViewById<RoundedImageView>(R.id.awi)
        val usernameTv = view.findViewById<TextView>(R.id.e52)
        val levelView = view.findViewById<UserLevelView>(R.id.bhy)
        val searchIdTv = view.findViewById<TextView>(R.id.ckc)
        val totalGivenTv = view.findViewById<TextView>(R.id.ckd)
        // Rows without pay_for_userinfo show empty fields.
        if (searchResult.pay_for_userinfo == null) {
            usernameTv.text = ""
            levelView.setLevel(0, false, false)
            searchIdTv.text = ""
            totalGivenTv.visibility = View.GONE
            avatarView.setImageURI(null as String?)
            return
        }
        // Prefers the verified real name; a null or empty realname falls back to nickname, e.g.
        // realname "" shows the nickname.
        val givenName = if (!TextUtils.isEmpty(searchResult.pay_for_userinfo?.verifiedinfo?.realname ?: "")) {
            searchResult.pay_for_userinfo?.verifiedinfo?.realname
        } else {
            searchResult.pay_for_userinfo?.nickname
        }
        usernameTv.text = givenName
        levelView.setLevel(searchResult.pay_for_userinfo?.level ?: 0, false, false)
        // Shows display_uid when it is non-empty, otherwise the raw uid, after a fixed label
        // prefix.
        searchIdTv.text = "花伴ID: ${if (TextUtils.isEmpty(searchResult.pay_for_userinfo?.display_uid)) searchResult.pay_for_userinfo?.uid else searchResult.pay_for_userinfo?.display_uid}"
        // A null or empty num hides the total view, so the "0" text is set but not seen; both
        // branches set visibility because a recycled row may carry the other state.
        val num = if (TextUtils.isEmpty(searchResult.num)) {
            totalGivenTv.visibility = View.GONE
            "0"
        } else {
            totalGivenTv.visibility = View.VISIBLE
            searchResult.num
        }
        totalGivenTv.text = "累计代送: $num"
        FrescoImageLoader.getInstance().displayWithFallback(avatarView, searchResult.pay_for_userinfo?.avatar, "user_avatar")
    }

    fun addResults(results: List<BackpackSearchBean>) {
        this.searchResults.addAll(results)
        notifyDataSetChanged()
    }

    fun clearResults() {
        this.searchResults.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = this.searchResults.size

    override fun getItem(position: Int): Any = this.searchResults[position]

    /**
     * Ids are plain positions, so they do not stay stable across addResults or clearResults.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * New listeners are made on each call and attached after bindView, replacing those from the
     * row's previous position, so each click reads searchResults at the current position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val clickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                PersonalActivity.startPersonalActivity(parent?.context, searchResults[position].pay_for_userinfo?.uid, "", 0)
            }
        }
        val view: View = convertView ?: View.inflate(parent?.context, R.layout.y2, null)
        bindView(position, view)
        view.findViewById<View>(R.id.e52).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.awi).setOnClickListener(clickListener)
        // Only avatar, uid and nickname are copied into the AuchorBean, and the listener is read
        // from searchView at click time.
        view.findViewById<View>(R.id.d0n).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val auchorBean = AuchorBean().apply {
                    avatar = searchResults[position].pay_for_userinfo?.avatar
                    uid = searchResults[position].pay_for_userinfo?.uid
                    nickname = searchResults[position].pay_for_userinfo?.nickname
                }
                searchView.userSelectListener.onUserSelected(auchorBean)
            }
        })
        return view
    }
}
