/*
 * Binds one nearby-person entry into a list row: avatar, nickname, gender and age, distance and
 * online text, a signature or up to three feed thumbnails, and up to five labels. Views are looked
 * up once at construction and reused, so each bind overwrites or hides what the previous item set.
 * bind acts only on a NearbyPeople with a non-null entity, and stores it so the row's click
 * listener can report it later. Each MomentViewWrapper pairs a cover with a play icon and
 * remembers the RenderFeeds it last showed, so a tap on that cover reports that feed.
 */
package com.bralefen.main.nearby.people

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.engine.imageloader.FrescoImageLoader
import com.facebook.drawee.view.SimpleDraweeView
import com.bralefen.bean.AuchorBean
import com.bralefen.bean.feed.ImageFeed
import com.bralefen.bean.feed.VideoFeed
import com.bralefen.main.feed.FeedViewHolder
import com.bralefen.manager.ImageUrlManager
import com.bralefen.nearby.live.R
import com.bralefen.utils.NumberUtils
import com.bralefen.views.GoldBorderRoundedView
import com.bralefen.views.LivePowerRoundedView
import com.bralefen.views.SexAgeView

class PeopleViewHolder(val listener: Listener?, view: View) :
    AbstractPeopleViewHolder(view) {
    private val liveAvatar: LivePowerRoundedView = view.findViewById(R.id.q)
    private val avatar: GoldBorderRoundedView = view.findViewById(R.id.a)
    private val nickName: TextView = view.findViewById(R.id.u)
    private val livingTag: ImageView = view.findViewById(R.id.t)
    private val rightTopText: TextView = view.findViewById(R.id.C)
    private val sexAgeView: SexAgeView = view.findViewById<SexAgeView>(R.id.D).apply {
        setDrawablePadding(9)
    }
    private val signature: TextView = view.findViewById(R.id.E)
    private val feedFirst: SimpleDraweeView = view.findViewById(R.id.e)
    private val playIconFirst: ImageView = view.findViewById(R.id.x)
    private val playIconSecond: ImageView = view.findViewById(R.id.y)
    private val playIconThird: ImageView = view.findViewById(R.id.z)
    private val feedSecond: SimpleDraweeView = view.findViewById(R.id.f)
    private val feedThird: SimpleDraweeView = view.findViewById(R.id.g)
    private val onlineImage: SimpleDraweeView = view.findViewById(R.id.k)
    /**
     * The lambda reads nearbyPeople at click time, so taps before the first successful bind are
     * ignored.
     */
    private val peopleClickView: View = view.findViewById<View>(R.id.b).apply {
        setOnClickListener { clicked ->
            nearbyPeople?.let {
                listener?.onPeopleClicked(it, clicked)
            }
        }
    }

    init {
        view.context.resources.getDimensionPixelOffset(R.dimen.f)
    }

    private val nickNameMaxWidth: Int = view.context.resources.getDimensionPixelOffset(R.dimen.g)

    private val momentsPlaceholder: CharSequence = view.context.resources.getText(R.string.b)

    /**
     * Slot order matches feed order: slot i shows renderFeeds[i] in bind.
     */
    private val momentWrappers: List<MomentViewWrapper> = listOf(
        MomentViewWrapper(feedFirst, playIconFirst, listener),
        MomentViewWrapper(feedSecond, playIconSecond, listener),
        MomentViewWrapper(feedThird, playIconThird, listener)
    )

    /**
     * Only five label views exist, so labels beyond the fifth are never shown.
     */
    private val labelViews: List<TextView> = listOf(
        view.findViewById<TextView>(R.id.l),
        view.findViewById<TextView>(R.id.m),
        view.findViewById<TextView>(R.id.n),
        view.findViewById<TextView>(R.id.o),
        view.findViewById<TextView>(R.id.p)
    )

    private val defaultSignature = view.context.resources.getString(R.string.a)

    private fun getAge(user: AuchorBean): Int = NumberUtils.getAgeByDate("yyyy-MM-dd", user.birthday)

    companion object {
        val itemLayoutId: Int
            get() = R.layout.f
    }

    private var nearbyPeople: NearbyPeople? = null

    /**
     * With labels ["x", "y"], the first two views show them and the other three are hidden; an
     * empty list hides all five.
     */
    private fun setLabels(labels: List<String>) {
        labelViews.forEachIndexed { index, textView ->
            if (index < labels.size) {
                textView.visibility = View.VISIBLE
                textView.text = labels[index]
            } else {
                textView.visibility = View.GONE
            }
        }
    }

    private fun bindLiveState(
        item: NearbyPeopleEntity,
        holder: FeedViewHolder
    ) {
        livingTag.visibility = View.GONE
        liveAvatar.visibility = View.GONE
        avatar.visibility = View.VISIBLE
    }

    private fun updateNickNameWidth() {
        nickName.maxWidth = if (livingTag.visibility == View.VISIBLE) {
            nickNameMaxWidth
        } else {
            nickNameMaxWidth
        }
    }

    private fun bindRightTopText(item: NearbyPeopleEntity) {
        // The combined format is used only when both distance and online_text are non-empty;
        // otherwise the distance is shown alone.
        rightTopText.text = when {
            !item.distance.isNullOrEmpty() && !item.online_text.isNullOrEmpty() -> {
                rightTopText.context.getString(R.string.c, item.distance ?: "", item.online_text ?: "")
            }

            else -> item.distance
        }
    }

    override fun bind(
        item: SealedNearbyPeople,
        holder: FeedViewHolder
    ) {
        // Other item types, or a null entity, leave the row and nearbyPeople unchanged.
        if (item is NearbyPeople) {
            val entity = item.entity
            if (entity != null) {
                this.nearbyPeople = item
                val user = entity.user
                // The online marker shows only when online_status is 1 and liveid is 0.
                onlineImage.visibility =
                    if (entity.online_status == 1 && entity.liveid == 0) View.VISIBLE else View.GONE
                liveAvatar.setAvatar(user, user.avatar)
                avatar.setAvatar(user, user.avatar, 0, 0)
                nickName.text = user.getVerifiedName()
                bindLiveState(entity, holder)
                bindRightTopText(entity)
                updateNickNameWidth()
                sexAgeView.setGenderAndAge(user.gender, getAge(user))
                val showMoments = entity.showMoments()
                // When moments are shown, the signature line holds the placeholder text. Otherwise
                // a null or empty verified description falls back to defaultSignature before it is
                // formatted.
                signature.text = if (showMoments) momentsPlaceholder else {
                    signature.context.getString(R.string.d, user.getVerifiedDes()?.ifEmpty { null } ?: defaultSignature)
                }
                if (showMoments) {
                    // With two feeds, slots 0 and 1 are bound and slot 2 is hidden; feeds past the
                    // third are ignored.
                    entity.renderFeeds?.let { feeds ->
                        momentWrappers.forEachIndexed { index, wrapper ->
                            if (index >= feeds.size) {
                                wrapper.hideViews()
                            } else {
                                wrapper.bind(feeds[index])
                            }
                        }
                    }
                } else {
                    momentWrappers.forEach(MomentViewWrapper::hideViews)
                }
                // This reads sexAgeView visibility after setGenderAndAge, so it must stay below
                // that call. When that view is hidden and there are no labels, one fixed label is
                // shown instead.
                setLabels(if (sexAgeView.visibility == View.GONE && entity.labels.isEmpty())
                    listOf("\u672a\u77e5")
                else entity.labels)
            }
        }

    }

    fun refreshLivePower() {
        liveAvatar.showLivePower(shouldShowLivePower(), 1.2f)
    }

    fun shouldShowLivePower(): Boolean = false

    /**
     * Wraps one thumbnail slot: it controls the visibility of the cover and the play icon and
     * forwards taps on the cover.
     */
    class MomentViewWrapper(
        private val cover: SimpleDraweeView,
        private val playIcon: ImageView,
        private val listener: Listener?
    ) {
        /**
         * Set only by bind; hideViews does not clear it, so a hidden cover still keeps its last
         * feed.
         */
        var renderFeeds: RenderFeeds? = null
            private set

        init {
            cover.setOnClickListener { view ->
                renderFeeds?.let { listener?.onFeedClicked(it, view) }
            }
        }

        fun hideViews() {
            cover.visibility = View.GONE
            playIcon.visibility = View.GONE
        }

        /**
         * A VideoFeed shows the play icon and loads its single image. An ImageFeed hides the icon
         * and loads the image at obj.position. Any other feed type makes the cover visible but
         * leaves its image and icon as they were.
         */
        fun bind(obj: RenderFeeds) {
            renderFeeds = obj
            cover.visibility = View.VISIBLE
            val feedData = obj.feed
            if (feedData is VideoFeed) {
                playIcon.visibility = View.VISIBLE
                FrescoImageLoader.getInstance().displayWithFallback(cover, ImageUrlManager.getSizedImageUrl(feedData.image, 3, true), "fujin")

            } else if (feedData is ImageFeed) {
                playIcon.visibility = View.GONE
                // obj.position must index into feedData.images; an out-of-range value throws.
                FrescoImageLoader.getInstance().displayWithFallback(cover, ImageUrlManager.getSizedImageUrl(feedData.images[obj.position].image, 3, true), "fujin")
            }
        }
    }

    /**
     * Callbacks for taps on the whole row and on individual feed covers.
     */
    interface Listener {
        fun onFeedClicked(feed: RenderFeeds, view: View)
        fun onPeopleClicked(people: NearbyPeople, view: View)
    }
}
