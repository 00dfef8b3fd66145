/*
 * A horizontal header that inflates its own layout, shows the signed-in user's avatar, name, ID
 * and follow, fan and praise counts, and routes taps to profile, list, toast, clipboard, live-room
 * and web pages. The constructor wires every listener once. Those listeners read the current
 * AuchorBean only when tapped, so setAuthor can be called any number of times afterwards without
 * rewiring anything. Most handlers do nothing while child mode is on. That check runs at tap time,
 * so switching modes takes effect without rebuilding the view.
 */
package com.bralefen.profile.me

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.ruzuo.hj.R

import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.GlobalFunctionsLite
import com.bralefen.bean.AuchorBean
import com.bralefen.childmode.ChildModeDialogHelper
import com.bralefen.dispatch.ActivityJumpCenter
import com.bralefen.h5.H5UrlConstants
import com.bralefen.profile.ta.PersonalActivity
import com.bralefen.profile.views.PersonalInfoViewListenerImpl
import com.bralefen.statistics.EventAgentWrapper
import com.bralefen.user.UserUtils
import com.bralefen.user.UserUtilsLite
import com.bralefen.utils.JumpUtils.H5Inner
import com.bralefen.utils.NumberUtils
import com.bralefen.utils.StringUtils
import com.bralefen.utils.ToastUtils
import com.bralefen.views.HostLevelView
import com.bralefen.views.SexAgeView
import com.bralefen.views.TitleCardView
import com.bralefen.views.UserLevelView

class PersonalHeaderInfoViewMe : LinearLayout {

    private lateinit var avatar: SimpleDraweeView

    private lateinit var nickname: TextView

    private lateinit var bralefenId: TextView

    private lateinit var focusFansPraise: TextView

    private var sexAgeView: SexAgeView? = null

    private lateinit var copyButton: TextView

    private lateinit var focusCountContainer: ViewGroup

    private lateinit var focusNumber: TextView

    private lateinit var focusDesc: TextView

    private lateinit var fansCountContainer: ViewGroup

    private lateinit var fansNumber: TextView

    private lateinit var fansDesc: TextView

    private lateinit var praiseContainer: ViewGroup

    private lateinit var praiseNumber: TextView

    private lateinit var praiseDesc: TextView

    private lateinit var livingText: TextView

    private lateinit var lineView: View

    private var iconImage: SimpleDraweeView? = null

    private var auchorBean: AuchorBean? = null

    /**
     * Two-argument form used by XML inflation; it passes defStyleAttr 0 to the full constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        // Inflating with this as root attaches the layout's children to this view, so every
        // findViewById below depends on this call coming first.
        LayoutInflater.from(context).inflate(R.layout.a7k, this)

        lineView = findViewById(R.id.e8l)
        avatar = findViewById(R.id.im)
        nickname = findViewById(R.id.c5q)
        val imageIcon: ImageView = findViewById(R.id.dr_)
        bralefenId = findViewById(R.id.ayo)
        focusFansPraise = findViewById(R.id.anc)
        sexAgeView = findViewById(R.id.d3y)
        sexAgeView?.setDisplayMode(9)
        val extraLabel: TextView? = findViewById(R.id.ei5)
        val userLevelView: UserLevelView? = findViewById(R.id.e4o)
        val hostLevelBadge: HostLevelView? = findViewById(R.id.axt)
        val extraIcon: ImageView? = findViewById(R.id.b7y)
        val titleCard: TitleCardView = findViewById(R.id.dgy)
        copyButton = findViewById(R.id.dnr)
        val gotoPersonal: TextView = findViewById(R.id.dqa)
        // One listener instance serves both the follow and fan taps and receives the bean current
        // at tap time.
        val personalInfoViewListener = PersonalInfoViewListenerImpl()
        // Applied to the three count numbers so that digits in each container share one typeface.
        val tf: Typeface = GlobalFunctionsLite.getNumberTypeface()

        focusCountContainer = findViewById(R.id.ayz)
        // All three count containers reuse the same child ids, so lookups are scoped to each
        // container; findViewById on this would return only the first match.
        focusNumber = focusCountContainer.findViewById(R.id.du6)
        focusNumber.typeface = tf
        focusDesc = focusCountContainer.findViewById(R.id.du5)
        (focusCountContainer.findViewById(R.id.du7) as TextView)
        focusDesc.text = "关注"
        focusCountContainer.setOnClickListener { v ->
            if (!ChildModeDialogHelper.isChildModeOn()) {
                personalInfoViewListener.onFocusClick(auchorBean, v.context)
            }
        }

        fansCountContainer = findViewById(R.id.ayy)
        fansNumber = fansCountContainer.findViewById(R.id.du6)
        fansNumber.typeface = tf
        fansDesc = fansCountContainer.findViewById(R.id.du5)
        (fansCountContainer.findViewById(R.id.du7) as TextView)
        fansDesc.text = "粉丝"
        fansCountContainer.setOnClickListener { v ->
            if (!ChildModeDialogHelper.isChildModeOn()) {
                personalInfoViewListener.onFansClick(auchorBean, v.context)
            }
        }
        val bralefenIdContainer: LinearLayout? = findViewById(R.id.d5g)
        val levelBadgeContainer: LinearLayout? = findViewById(R.id.c6g)
        val hostLevelContainer: ConstraintLayout? = findViewById(R.id.eea)
        val hostLevelView: TextView? = findViewById(R.id.eeb)
        val fanLevelContainer: ConstraintLayout? = findViewById(R.id.daf)
        val fanLevelView: TextView? = findViewById(R.id.dag)
        praiseContainer = findViewById(R.id.az0)
        praiseNumber = praiseContainer.findViewById(R.id.du6)
        praiseNumber.typeface = tf
        praiseDesc = praiseContainer.findViewById(R.id.du5)
        (praiseContainer.findViewById(R.id.du7) as TextView)
        praiseDesc.text = "获赞"
        praiseContainer.setOnClickListener {
            // A missing bean counts as zero praises, and zero shows no toast; with praises 1500
            // the toast text is the bmt string filled with NumberUtils' formatting of 1500.
            val praises = auchorBean?.praises ?: 0L
            if (!ChildModeDialogHelper.isChildModeOn() && praises != 0L) {
                val text = context.resources.getString(R.string.bmt, NumberUtils.numberFormat(praises))
                ToastUtils.showToast(context, text, false)
            }
        }

        // Copies the display id when set, otherwise the uid
        bralefenId.setOnLongClickListener {
            if (!ChildModeDialogHelper.isChildModeOn()) {
                var uid: String? = auchorBean?.uid
                if (!TextUtils.isEmpty(auchorBean?.display_uid)) {
                    uid = auchorBean?.display_uid
                }
                UserUtils.copyToClipboard(uid, StringUtils.getString(R.string.bo8))
            }
            // Returning true marks the long press as consumed, so no ordinary click is also
            // delivered when the finger lifts.
            true
        }

        copyButton.setOnClickListener {
            if (!ChildModeDialogHelper.isChildModeOn()) {
                // Uses the same display-id-over-uid rule as the long press, so both gestures copy
                // identical text.
                var uid: String? = auchorBean?.uid
                if (!TextUtils.isEmpty(auchorBean?.display_uid)) {
                    uid = auchorBean?.display_uid
                }
                UserUtils.copyToClipboard(uid, StringUtils.getString(R.string.bo8))
            }
        }

        nickname.setOnClickListener {
            if (!ChildModeDialogHelper.isChildModeOn()) {
                EventAgentWrapper.onEvent(context, "me_mypage_click")
                PersonalActivity.startPersonalActivity(context, UserUtilsLite.getUserId(), "", 0)
            }
        }
        setOnClickListener {
            PersonalActivity.startPersonalActivity(context, UserUtilsLite.getUserId(), "", 0)
        }

        avatar.setOnClickListener {
            if (!ChildModeDialogHelper.isChildModeOn()) {
                PersonalActivity.startPersonalActivity(context, UserUtilsLite.getUserId(), "", 0)
            }
        }
        focusFansPraise.isClickable = true
        // LinkMovementMethod makes clickable spans inside this text respond to taps; isClickable
        // lets the view receive them.
        focusFansPraise.movementMethod = LinkMovementMethod.getInstance()

        livingText = findViewById(R.id.bpx)
        livingText.setOnClickListener {
            if (!ChildModeDialogHelper.isChildModeOn()) {
                val living = auchorBean?.living
                // Both a null bean and living 0 mean no live room; a value such as 12345 opens
                // room "12345" with source "personal_page".
                if (living != null && living != 0L) {
                    ActivityJumpCenter.openLiveRoom(context, living.toString(), "personal_page")
                }
            }
        }

        val addInfoLayout: ViewGroup = findViewById(R.id.e3)
        iconImage = findViewById(R.id.fi)
        // iconImage is nullable, so if findViewById returns null the listener is never attached.
        iconImage?.setOnClickListener {
            if (!ChildModeDialogHelper.isChildModeOn()) {
                val inner = H5Inner.create(H5UrlConstants.authorAutoGradeUrl)
                // The title-bar setting must be made before start, which launches the page with
                // whatever options are set at that moment.
                inner.setShowTitleBar(false)
                inner.start()
            }
        }
    }

    /** Shows the signed-in user: avatar, name, id and the counts the taps act on. */
    fun setAuthor(bean: AuchorBean?) {
        // The bean is stored before the null check. A null bean therefore clears what later taps
        // read, while the text already on screen stays unchanged.
        auchorBean = bean
        if (bean == null) {
            return
        }
        com.engine.imageloader.FrescoImageLoader.getInstance().displayWithFallback(avatar, bean.avatar, "user_avatar")
        nickname.text = bean.getVerifiedName()
        // An empty display_uid falls back to uid, so uid "1001" with no display_uid shows "ID
        // 1001".
        bralefenId.text = "ID " + (if (TextUtils.isEmpty(bean.display_uid)) bean.uid else bean.display_uid)
        // The safe cast yields null for any bean that is not an AuchorMeBean, and the counts then
        // fall back to follows and fans.
        val me = bean as? com.bralefen.bean.AuchorMeBean
        // If the bean is an AuchorMeBean but followings is null, the elvis operator still falls
        // back to bean.follows.
        focusNumber.text = NumberUtils.numberFormat(me?.followings?.toLong() ?: bean.follows)
        fansNumber.text = NumberUtils.numberFormat(me?.followers?.toLong() ?: bean.fans)
        praiseNumber.text = NumberUtils.numberFormat(bean.praises)
        // Matches the click handler: living 0 hides the live text, and any other value shows it
        // and makes it open that room.
        livingText.visibility = if (bean.living != 0L) View.VISIBLE else View.GONE
    }
}
