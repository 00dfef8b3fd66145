/*
 * Shows the current user's profile page. onViewCreated caches its views and wires the edit and
 * settings buttons. Every onResume asks UserHttpManager for fresh user data and binds it into the
 * header, avatar, name, UID, gender and age, occupation, astro, location and verified description.
 * When the request fails, the locally held current user is bound instead. A loading flag keeps
 * requests from overlapping, and each text field falls back to a placeholder string when its value
 * is empty.
 */
package com.bralefen.profile.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.ruzuo.hj.R

import com.engine.imageloader.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.base.BaseFragment
import com.bralefen.bean.AuchorBean
import com.bralefen.bean.AuchorMeBean
import com.bralefen.env.AppEnvLite
import com.bralefen.manager.PreferenceManagerLite
import com.bralefen.me.ChildModeSettingActivity
import com.bralefen.me.ModifyUserActivity
import com.bralefen.me.SettingActivity
import com.bralefen.network.HttpError
import com.bralefen.network.Request.ModelRequestListener
import com.bralefen.user.UserHttpManager
import com.bralefen.user.UserUtils
import com.bralefen.utils.NumberUtils
import com.bralefen.utils.StringUtils
import com.bralefen.views.SexAgeView

class MeFragmentNew : BaseFragment(), View.OnClickListener {
    private var avatarView: SimpleDraweeView? = null
    private var nameText: TextView? = null
    private var uidText: TextView? = null
    private var sexAgeView: SexAgeView? = null
    private var editButton: ImageView? = null
    private var settingsButton: ImageView? = null
    private var occupationText: TextView? = null
    private var astroText: TextView? = null
    private var locationText: TextView? = null
    private var verifiedDesText: TextView? = null

    /**
     * True while a user-info request is in flight. Both callbacks reset it, so the next
     * requestUserInfo can run.
     */
    private var loading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.a4l, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        avatarView = view.findViewById(R.id.ir)
        val screenWidth: Int = AppEnvLite.getContext().resources.displayMetrics.widthPixels
        // Only the height is changed. It becomes the full screen width in pixels, taken from the
        // app context's display metrics.
        avatarView?.layoutParams?.height=screenWidth
        nameText = view.findViewById(R.id.c5o)
        uidText = view.findViewById(R.id.ayo)
        sexAgeView = view.findViewById(R.id.d3y)
        sexAgeView?.setDisplayMode(9)
        settingsButton = view.findViewById(R.id.dk6)
        editButton = view.findViewById(R.id.dk2)
        settingsButton?.setOnClickListener(this)
        editButton?.setOnClickListener(this)
        // These casts need the layout to hold TextViews under these ids; a missing or different
        // view makes the cast throw.
        occupationText = view.findViewById<View>(R.id.cc9) as TextView
        astroText = view.findViewById<View>(R.id.cc3) as TextView
        locationText = view.findViewById<View>(R.id.cca) as TextView
        verifiedDesText = view.findViewById<View>(R.id.cci) as TextView
    }

    override fun onResume() {
        super.onResume()
        // Requesting on every resume means data edited in ModifyUserActivity appears when the user
        // returns here.
        requestUserInfo()
    }

    fun requestUserInfo() {
        // A second call while a request is pending is dropped, not queued.
        if (loading) {
            return
        }
        loading = true
        val listener = object : ModelRequestListener<AuchorMeBean?> {
            // Nothing happens in the async callback; all binding is done in onResponse.
            override fun onAsyncResponse(auchorMeBean: AuchorMeBean?) {}
            override fun onResponse(baseBean: AuchorMeBean?) {
                loading = false
                // A null response leaves the screen unchanged, because bindUserInfo does nothing
                // for null.
                bindUserInfo(baseBean)
            }

            override fun onFailure(
                error: HttpError?,
                errno: Int,
                errmsg: String?,
                baseBean: AuchorMeBean?
            ) {
                loading = false
                // On failure the page shows the user already held by UserUtils instead of staying
                // empty.
                bindUserInfo(UserUtils.getCurrentAuchor())
            }
        }
        UserHttpManager.getInstance().request(listener, true)
    }

    private fun openModifyUser() {
        val context: Context? = getContext()
        if (context != null) {
            context.startActivity(Intent(context, ModifyUserActivity::class.java))
        }
    }

    private fun openSettings() {
        //是否开启家长模式
        if (PreferenceManagerLite.isChildModeEnabledWithPassword()) {
            val intent = Intent(getActivity(), ChildModeSettingActivity::class.java)
            startActivity(intent)
        } else {
            startActivity(Intent(getActivity(), SettingActivity::class.java))
        }
    }

    /**
     * For a null bean, every view keeps its previous content.
     */
    private fun bindUserInfo(userBean: AuchorBean?) {
        if (userBean != null) {
            // The header view is looked up by id on each bind, not cached like the other views.
            view?.findViewById<PersonalHeaderInfoViewMe>(R.id.me_header)?.setAuthor(userBean)
            FrescoImageLoader.getInstance().displayWithFallback(
                    avatarView, userBean.getAvatarL(),
                    "user_avatar"
            )
            nameText?.text=userBean.getVerifiedName()
            // The prefix uses a full-width colon, for example "UID：12345".
            uidText?.text= "UID：" + userBean.getUid()

            // The birthday is parsed with the pattern "yyyy-MM-dd" to compute the age shown next
            // to the gender.
            val age: Int = NumberUtils.getAgeByDate("yyyy-MM-dd", userBean.birthday)
            sexAgeView?.setGenderAndAge(userBean.gender, age)

            // Only the first occupation is shown. A null tags object, a null or empty list, or an
            // empty first entry all lead to the R.string.bki placeholder.
            var occupation = ""
            val tags = userBean.tags
            val occupationList = tags?.occupation
            if (occupationList != null && !occupationList.isEmpty()) {
                occupation = occupationList.get(0)
            }
            if (TextUtils.isEmpty(occupation)){
                occupationText!!.setText(R.string.bki)
            }else{
                occupationText!!.setText(occupation)
            }

            if (TextUtils.isEmpty(userBean.astro)) {
                // Astro uses the same R.string.bki placeholder as occupation when empty.
                astroText?.setText(R.string.bki)
            } else {
                astroText?.setText(userBean.astro)
            }
            if (TextUtils.isEmpty(userBean.location)) {
                // An empty location gets its own placeholder, R.string.bp0, fetched through
                // StringUtils.
                locationText!!.setText(StringUtils.getString(R.string.bp0))
            } else {
                locationText?.setText(userBean.location)
            }

            if (TextUtils.isEmpty(userBean.getVerifiedDes())) {
                // An empty verified description falls back to R.string.q1.
                verifiedDesText!!.setText(R.string.q1)
            } else {
                verifiedDesText?.setText(userBean.getVerifiedDes())
            }
        }

    }


    companion object {
        /**
         * 根据 Bundle 初始化 MeFragmentNew。
         */
        fun newInstance(argus: Bundle): MeFragmentNew {
            val mfn = MeFragmentNew()
            // The bundle is attached unchanged as the fragment arguments.
            mfn.arguments = argus
            return mfn
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        // These ids are the two views given this listener in onViewCreated; any other id is
        // ignored.
        if (id == R.id.dk2) {
            //编辑资料
            openModifyUser()
        } else if (id == R.id.dk6) {
            //设置
            openSettings()
        }
    }
}
