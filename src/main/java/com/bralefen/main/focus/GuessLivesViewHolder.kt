/*
 * Shows one live item in the guess-you-like list as a cover, drawn by a feed grid holder inside
 * coverLayout, over a player. bindLives stores the item and resets the cover. play loads the live
 * stream, and its first frame fades the cover out over 500 ms. reset and onReset bring the opaque
 * cover back. Taps on the player or the cover notify the listener, then open the live item through
 * ActivityJumpUtils.
 */
package com.bralefen.main.focus

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.ruzuo.hj.R
import com.bralefen.feeds.grid.FeedGridViewHolder
import com.bralefen.feeds.grid.createFeedGridViewHolder
import com.bralefen.play.BralefenPlayView
import com.bralefen.staggeredfeed.toGridItem
import com.bralefen.staggeredfeed.toStaggeredLive
import com.bralefen.statistics.EventAgentWrapper
import com.bralefen.utils.ActivityJumpUtils

/**
 * 猜你喜欢中 直播Item详情
 */
class GuessLivesViewHolder(
        view: CardView,
        listner: Listener
) : GuessLikeViewHolder(view) {

    companion object {
        /**
         * The inflated layout's root must be a CardView, or the cast throws.
         */
        fun create(
                parent: ViewGroup,
                listener: Listener
        ): GuessLivesViewHolder =
                GuessLivesViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                                R.layout.qd,
                                parent,
                                false
                        ) as CardView,
                        listener
                )

    }

    /**
     * Overlays the player: hidden while video shows, restored opaque on bind, reset or the
     * player's own reset.
     */
    private val coverLayout: ConstraintLayout = itemView.findViewById(R.id.a8d)
    private val playView: BralefenPlayView = itemView.findViewById(R.id.ayp)
    /**
     * Null until bindLives runs, so clicks and play do nothing before binding.
     */
    private var lives: GuessLikeItem.Lives? = null
    private var fadeAnimator: Animator? = null
    private val feedGridHolder: FeedGridViewHolder

    init {
        with(playView) {
            start(true)
            setLoadingEnabled(false)
            setPlayRatioMode(0)
            setOnClickListener {
                if (it == null) return@setOnClickListener
                // Acts only if the bound item yields a live feed. The listener hears first, then
                // navigation runs, then the click event is logged.
                lives?.requireLiveFeed()
                        ?.let { feed ->
                            listner?.onItemClick(it, adapterPosition)
                            val realFeed = feed.realFeed
                            val context = it.context
                            ActivityJumpUtils.jumpFocuse(
                                    realFeed,
                                    context,
                                    GuessLikeFragment.hobbyTag,
                                    GuessLikeFragment.hobbyTag,
                                    adapterPosition,
                                    "follow"
                            )
                            EventAgentWrapper.onEvent(it.context, "click_living_guess_hobby_event")
                        }
            }
        }

        playView.setOnPlayStateListener(object
            : BralefenPlayView.OnPlayStateListener {
            override fun onBufferingStart() {
            }

            override fun onPrepared() {
            }

            override fun onCompletion() {
            }

            // The safe call covers fadeAnimator still being null, since it is assigned later in
            // this init block.
            override fun onFirstFrame() {
                fadeAnimator?.start()
            }

            override fun onBufferingStop() {
                // Hides the cover at once, without waiting for the fade.
                coverLayout.visibility = View.GONE
            }

            override fun onProgress(position: Int, duration: Int) {
            }

            override fun onError(what: Int, extra: Int) {
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
            }
        })
        playView.setOnViewStateListener(object : BralefenPlayView.OnViewStateListener {
            override fun onReset() {
                coverLayout.visibility = View.VISIBLE
                coverLayout.alpha = 1f
            }
        })
        // Linear fade of the cover's alpha from 1 to 0 over 500 ms.
        fadeAnimator =
                ObjectAnimator.ofFloat(
                        coverLayout,
                        View.ALPHA,
                        1f,
                        0f
                ).apply {
                    duration = 500
                    interpolator = LinearInterpolator()
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {
                        }

                        // Alpha goes back to 1 so the next VISIBLE shows an opaque cover, not an
                        // invisible one.
                        override fun onAnimationEnd(animation: Animator?) {
                            coverLayout.visibility = View.GONE
                            coverLayout.alpha = 1f
                        }

                        // On Android, cancelling a running animator also calls onAnimationEnd
                        // after this, which sets GONE again. That is why callers set VISIBLE after
                        // cancel.
                        override fun onAnimationCancel(animation: Animator?) {
                            coverLayout.visibility = View.VISIBLE
                            coverLayout.alpha = 1f
                        }

                        override fun onAnimationStart(animation: Animator?) {
                        }
                    })
                }

        // Mirrors the player's click handling, but does not log the click event.
        feedGridHolder = createFeedGridViewHolder(coverLayout,
                false,
                block = {
                    onClick {
                        lives?.requireLiveFeed()
                                ?.let { feed ->
                                    listner?.onItemClick(it, adapterPosition)
                                    val realFeed = feed.realFeed
                                    val context = it.context
                                    ActivityJumpUtils.jumpFocuse(
                                            realFeed,
                                            context,
                                            GuessLikeFragment.hobbyTag,
                                            GuessLikeFragment.hobbyTag,
                                            adapterPosition,
                                            "follow"
                                    )
                                }
                    }
                })
    }

    fun bindLives(
            lives: GuessLikeItem.Lives
    ) {
        // Cancel must come before the visibility lines below, since cancelling runs onAnimationEnd
        // and hides the cover.
        fadeAnimator?.cancel()
        this.lives = lives
        coverLayout.alpha = 1f
        coverLayout.visibility = View.VISIBLE
        // The live feed is converted to a grid item for a two-column layout.
        feedGridHolder.bind(
                toStaggeredLive(lives.requireLiveFeed())
                        .toGridItem(spanCount = 2),
                false
        )
    }

    /**
     * 播放视频
     */
    fun play() {
        // The player is shown even if no item is bound, in which case nothing plays.
        playView.visibility = View.VISIBLE
        lives?.requireLiveFeed()
                ?.let {
                    // The stream is chosen by the feed's mixSn and its relay's mixUsign.
                    playView.setLiveSource(it.mixSn, it.relay.mixUsign)
                    playView.startPlay()
                }
    }

    /**
     * 视频播放相关初始化
     */
    fun reset() {
        // Stops playback and restores the opaque cover. Cancel is called before the visibility is
        // set, for the same ordering reason as in bindLives.
        playView.stopPlay()
        fadeAnimator?.cancel()
        coverLayout.alpha = 1f
        coverLayout.visibility = View.VISIBLE
    }


    interface Listener {
        fun onItemClick(
                view: View,
                position: Int
        )
    }

    fun getLives() = lives

    fun getCoverLayout() = coverLayout

    fun getFadeAnimator() = fadeAnimator

    /**
     * Returns the same object as getLives, null before binding.
     */
    override fun getItem(): GuessLikeItem? = lives
}
