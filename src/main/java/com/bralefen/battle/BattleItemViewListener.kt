package com.bralefen.battle

/** A tap on a battle of the list: its action (open it) or its status (show it on the live). */
interface BattleItemViewListener {
    fun onActionClick(item: BattleItem, view: BattleItemView)

    fun onStatusClick(item: BattleItem, view: BattleItemView)
}
