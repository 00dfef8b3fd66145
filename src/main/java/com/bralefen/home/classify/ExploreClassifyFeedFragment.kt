/*
 * Shows one category tab of the staggered feed and reports how long its cards stay on screen.
 * newInstance turns the category into a FeedCategory list and stores it, with the display options,
 * in the fragment arguments. onCreate installs two plugins on the StaggeredFeedFragment base.
 * LiveSchedulePlugin checks schedules of the head items whenever scrolling settles, and DSPPlugin
 * sends attach, detach and display spans of each card's tjdot to DisplayStatisticRouter.
 * Visibility changes and onDestroy are forwarded to DSPPlugin, which only exists from onCreate on.
 */
package com.bralefen.home.classify

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.rallavel.lib.tabindiactorlib.bean.SubCategory
import com.rallavel.lib.tabindiactorlib.bean.TitleCategoryBean
import com.bralefen.bean.feed.BaseFeed
import com.bralefen.main.TabFragListener
import com.bralefen.main.feed.FeedViewHolder
import com.bralefen.main.schedule.ScheduleUtils
import com.bralefen.main.statistic.DisplayStatisticManagerImpl
import com.bralefen.main.statistic.DisplayStatisticRouter
import com.bralefen.staggeredfeed.AbstractStaggeredFeedPlugin
import com.bralefen.staggeredfeed.BaseFeedItem
import com.bralefen.staggeredfeed.FeedCategory
import com.bralefen.staggeredfeed.StaggeredFeedFragment
import com.bralefen.staggeredfeed.StaggeredFeedViewHolder
import com.bralefen.staggeredfeed.StaggeredFeedWithTitleViewHolder
import com.bralefen.staggeredfeed.sub.feed.InjectHelper
import com.bralefen.staggeredfeed.sub.feed.ShowConfig
import com.bralefen.staggeredfeed.sub.pk.PKFeedAdapter
import com.bralefen.user.UserUtilsLite
import com.bralefen.utils.LivingLog

class ExploreClassifyFeedFragment : StaggeredFeedFragment(), TabFragListener {

	companion object {
		init {
			// 按item类型设置最大缓存数量
			val pool = RecyclerView.RecycledViewPool()
			pool.setMaxRecycledViews(4, 1)

			pool.setMaxRecycledViews(1, 1)

			pool.setMaxRecycledViews(3, 2)

			pool.setMaxRecycledViews(2, 8)
		}

		/**
		 * @param titleCategoryBean 父tab对象
		 * @param tagPosition 父tab的位置
		 * @param isFromTag 是否为tag，tag使用banner布局
		 */
		@JvmStatic
		@JvmOverloads
		fun newInstance(titleCategoryBean: TitleCategoryBean,
						tagPosition: Int,
						isFromTag: Boolean = false,
						secondHome: String? = "",
						showConfig: ShowConfig = ShowConfig.DEFAULE_SHOWCONFIG,
						showNotLike: Boolean = false,
						marginBottom: Int = 0): ExploreClassifyFeedFragment {

			// buildCategories returns null only for a null bean, and titleCategoryBean is
			// non-null, so the !! never throws. secondHome is used only here and is not stored in
			// the bundle.
			val categories = buildCategories(titleCategoryBean, secondHome)
			val fragment = ExploreClassifyFeedFragment()
			val bundle = Bundle()
			bundle.putParcelableArrayList(
				"key_feed_category_list",
				ArrayList(categories!!)
			)
			bundle.putParcelable("key_category", titleCategoryBean)
			bundle.putInt("key_tag_position", tagPosition)
			bundle.putLong(
				"key_data_validate_time",
				30000L
			)
			bundle.putBoolean("key_is_tag_banner", isFromTag)
			bundle.putParcelable("key_feed_grid_show_config", showConfig)
			bundle.putBoolean("key_show_not_like", showNotLike)
			bundle.putInt("key_margin_bottom", marginBottom)

			fragment.setArguments(bundle)
			return fragment
		}

		/**
		 * Without sub-categories the bean itself becomes the single FeedCategory; otherwise each
		 * sub-category becomes one and the parent's own names are not used. For example, a bean
		 * with three subs yields three categories, each carrying secondHome, with null strings
		 * turned into empty ones.
		 */
		fun buildCategories(bean: TitleCategoryBean?, secondHome: String?): List<FeedCategory>? {
			if (bean == null) {
				return null
			}
			val save: List<SubCategory?>? = bean.sub
			val categories: MutableList<FeedCategory> = ArrayList()
			if (save == null || save.isEmpty()) {
				val category = FeedCategory(
					bean.name ?: "",
					bean.rank_name ?: "",
					secondHome ?: "",
					bean.card_name ?: "",
					bean.type
				)
				categories.add(category)
				return categories
			} else {
				for (subCategory in save) {
					val category = FeedCategory(
						subCategory!!.name ?: "",
						subCategory.rank_name ?: "",
						secondHome ?: "",
						subCategory.card_name ?: "",
						subCategory.type
					)
					categories.add(category)
				}
				return categories
			}
		}
	}

	private var userId: String? = null


	override fun setPageActive(visible: Boolean) {
	}

	override fun setUserVisible(visible: Boolean) {
		onVisibleChanged()
	}

	override fun onRefresh() {
	}

	override fun getCount(): Int {
		return itemCount
	}

	fun getRankName(): String? {
		return getCategory()?.rank_name
	}

	override fun onAttach(context: Context) {
		userId = UserUtilsLite.getUserId()
		InjectHelper.setListener { }
		super.onAttach(context)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The plugin is tagged with the rank name, or an empty string when no category is present.
		val dspPlugin = DSPPlugin(getRankName() ?: "")

		// setUserVisibleHint may have run before onCreate, when dspPlugin was still null, so a
		// fragment that is already visible is marked visible here.
		if (this.userVisibleHint) {
			dspPlugin.onUserVisible()
		}
		setPlugins(listOf(LiveSchedulePlugin(), dspPlugin))
		this.dspPlugin = dspPlugin
	}

	inner class LiveSchedulePlugin : AbstractStaggeredFeedPlugin() {
		private fun reportSchedule() {
			try {
				// Only BaseFeedItem entries become ScheduleInfo and the others are dropped. With
				// no presenter a null list is passed, and any exception is logged instead of
				// thrown.
				ScheduleUtils.checkSchedule(
					this@ExploreClassifyFeedFragment.getPresenter()?.headFeedItems?.map {
						if (it is BaseFeedItem) {
							ScheduleUtils.ScheduleInfo(it.sn, it.channel, it.usign)
						} else {
							null
						}
					}?.filterNotNull(),
					this@ExploreClassifyFeedFragment.userId
				)
			} catch (e: Exception) {
				LivingLog.error("schedule on focus failed " + e.message)
			}
		}

		override fun onScrolled(
			view: RecyclerView?,
			dx: Int,
			dy: Int
		) {
			// RecyclerView's scroll callback uses dx and dy of 0 for a layout that changes the
			// visible range, so schedules are also checked when content changes without scrolling.
			if (dx == 0 && dy == 0) {
				reportSchedule()
			}
		}

		override fun onScrollStateChanged(
			view: RecyclerView?,
			newState: Int
		) {
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				reportSchedule()
			}
		}
	}

	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)
		if (isVisibleToUser) {
			dspPlugin?.onUserVisible()
		}
	}

	private var dspPlugin: DSPPlugin? = null

	inner class DSPPlugin(private val tag: String) : AbstractStaggeredFeedPlugin() {
		/**
		 * pendingReport is set by onDataChanged and consumed by the next real layout. firstAttach
		 * skips reportLeave on the first such layout. displayed is set once the user has seen the
		 * page and is passed to flush.
		 */
		private var pendingReport: Boolean = false
		private var displayed: Boolean = false
		private var firstAttach = true
		private val statisticRouter = DisplayStatisticRouter.getInstance()

		private fun extractTjdots(holder: FeedViewHolder): Array<String?>? {
			// Feed and titled holders give a single-element array, the PK holder may give several
			// dots, and any other holder gives null, so nothing is reported for it.
			val tjdots = if (holder is StaggeredFeedViewHolder) {
				arrayOf(holder.getFeedItem()?.tjdot)
			} else if (holder is StaggeredFeedWithTitleViewHolder) {
				arrayOf(holder.getTitleFeedItem()?.tjdot)
			} else if (holder is PKFeedAdapter.PKFeedViewHolder) {
				holder.getTjdots()
			} else {
				null
			}
			return tjdots
		}

		override fun onLayoutCompleted(state: RecyclerView.State) {
			super.onLayoutCompleted(state)
			if (pendingReport && !state.isPreLayout()) {
				if (firstAttach) {
					firstAttach = false
				} else {
					reportLeave()
				}
				pendingReport = false
			}
		}

		override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
			super.onViewDetachedFromWindow(holder)
			if (holder !is FeedViewHolder) {
				return
			}
			val tjdots = extractTjdots(holder)
			if (tjdots != null) {
				for (dot in tjdots) {
					// Each dot gets a span from the holder's attach time to now, labelled with the
					// plugin tag.
					val item = DisplayStatisticManagerImpl.ReportItem(
						holder.getAttachTime(),
						System.currentTimeMillis(),
						tag,
						dot ?: ""
					)
					statisticRouter.report(item)
					LivingLog.debug("StaggeredFeedFragment", "onViewDetachedFromWindow ${holder.adapterPosition}")
				}
			}

		}

		override fun onDataChanged() {
			super.onDataChanged()
			pendingReport = true
		}

		override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
			super.onViewAttachedToWindow(holder)
			if (holder !is FeedViewHolder) {
				return
			}
			val tjdots = extractTjdots(holder)
			if (tjdots != null) {
				for (dot in tjdots) {
					holder.markAttached()
					val item = DisplayStatisticManagerImpl.ReportItem(
						holder.getAttachTime(),
						System.currentTimeMillis(),
						tag,
						dot ?: ""
					)
					LivingLog.debug("StaggeredFeedFragment", "onViewAttachedToWindow")
					// Posting defers onItemAttached until after the current attach and layout work
					// on the main thread.
					holder.itemView.post {
						statisticRouter.onItemAttached(getRankName(), item)
					}
				}
			}

		}

		override fun onFeedDisplayed(liveFeed: BaseFeed) {
			super.onFeedDisplayed(liveFeed)

			val tjdot = liveFeed.tjdot
			// Blank dots are not reported. Otherwise a fixed one-second span is sent: at ct = 5000
			// the item runs from 4000 to 5000.
			val dot = if (tjdot.isBlank()) null else tjdot

			if (dot != null) {
				val ct = System.currentTimeMillis()
				val item = DisplayStatisticManagerImpl.ReportItem(
					ct - 1000,
					ct,
					tag,
					dot
				)
				statisticRouter.report(item)
			}

		}

		fun reportVisibleItems(view: RecyclerView?) {
			if (view == null) {
				return
			}
			// Items for every attached FeedViewHolder child are queued with addItem and sent
			// together by one flush; a null view returns before flush.
			for (i in 0 until view.childCount) {
				val holder = view.getChildViewHolder(view.getChildAt(i))
				if (holder !is FeedViewHolder) {
					continue
				}
				val tjdots = extractTjdots(holder) ?: continue
				for (dot in tjdots) {
					val item = DisplayStatisticManagerImpl.ReportItem(
						holder.getAttachTime(),
						System.currentTimeMillis(),
						this@ExploreClassifyFeedFragment.getRankName(),
						dot ?: ""
					)
					statisticRouter.addItem(item)
				}
			}
			statisticRouter.flush(this@ExploreClassifyFeedFragment.getRankName(), displayed)
		}

		fun reportLeave() {
			statisticRouter.onLeave(this@ExploreClassifyFeedFragment.getRankName())
		}

		fun onUserVisible() {
			displayed = true
			statisticRouter.onVisible(tag)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// On destroy, the cards still on screen are reported with their attach times up to now.
		dspPlugin?.reportVisibleItems(getFeedView().getRecyclerView())
	}
}
