/*
 * Feeds a RecyclerView with the guess-like items followed by one footer row. submit swaps in the
 * list and the more flag, then redraws everything. The item count adds the footer only when items
 * exist. View types split positions into cards (0) and the footer (Int.MAX_VALUE), which both the
 * create and bind steps key on. Card taps reach the adapter's listener through a holder listener
 * that forwards the view and position.
 */
package com.bralefen.main.focus

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ruzuo.hj.R
import com.bralefen.main.feed.rlw.MvvmRlwFragment

/**
 * The guess-you-like grid: a live card per item and, across both columns, a footer that says
 * whether more is loading.
 */
class GuessLikeAdapter(
    private val listener: Listener,
    private val listWrapper: MvvmRlwFragment<*, *, *, *>.ListWrapper,
    private val context: Context,
) : MvvmRlwFragment.ListAdapter<GuessLikeItem>() {
    interface Listener {
        fun onItemClick(view: View, position: Int)
    }

    private class FooterHolder(view: TextView) : RecyclerView.ViewHolder(view)

    private var items: List<GuessLikeItem> = emptyList()
    private var more = false

    override fun submit(items: List<GuessLikeItem>, more: Boolean) {
        this.items = items
        this.more = more
        notifyDataSetChanged()
    }

    /**
     * Counts the items without the footer, unlike getItemCount.
     */
    override fun getDataCount() = items.size

    /**
     * An empty list gives 0 rows, so no footer shows. Three items give 4 rows, and position 3 is
     * the footer.
     */
    override fun getItemCount() = if (items.isEmpty()) 0 else items.size + 1

    override fun getItemViewType(position: Int) = if (position < items.size) 0 else Int.MAX_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == Int.MAX_VALUE) {
            FooterHolder(LayoutInflater.from(context).inflate(R.layout.guess_like_footer, parent, false) as TextView)
        } else {
            GuessLivesViewHolder.create(parent, object : GuessLivesViewHolder.Listener {
                override fun onItemClick(view: View, position: Int) = listener.onItemClick(view, position)
            })
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An item that is not Lives leaves the card holder unbound, so a recycled holder keeps
        // what it showed before.
        when (holder) {
            is GuessLivesViewHolder -> (items[position] as? GuessLikeItem.Lives)?.let { holder.bindLives(it) }
            is FooterHolder -> (holder.itemView as TextView).setText(
                if (more) R.string.guess_like_loading else R.string.guess_like_no_more
            )
        }
    }
}
