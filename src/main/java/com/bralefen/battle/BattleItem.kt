/*
 * Describes one selectable row of the battle list. toBattleItem builds it from a server entity,
 * and BattleItemView renders it. Equality and hashing cover all eight properties.
 */
package com.bralefen.battle

import com.bralefen.pk.competition.BattleReportBoardItemContent

/**
 * selected is the only mutable property, and it drives the status label text and whether that
 * label is enabled when the row is bound.
 */
class BattleItem(
        val activityId: String,
        val icon: String,
        val target: String,
        var selected: Boolean,
        val battleId: String,
        val isPK: Boolean,
        val isRecommend: Boolean,
        val contentList: List<BattleReportBoardItemContent>?
) {
    /**
     * selected takes part here, so changing it after construction changes both equality and the
     * hash code of the same instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BattleItem) return false
        if (activityId != other.activityId) return false
        if (icon != other.icon) return false
        if (target != other.target) return false
        if (selected != other.selected) return false
        if (battleId != other.battleId) return false
        if (isPK != other.isPK) return false
        if (isRecommend != other.isRecommend) return false
        if (contentList != other.contentList) return false
        return true
    }

    override fun hashCode(): Int {
        var result = activityId.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + target.hashCode()
        // Each boolean contributes 1 or 0, so two items that differ only in selected, isPK or
        // isRecommend normally hash differently.
        result = 31 * result + (if (selected) 1 else 0)
        result = 31 * result + battleId.hashCode()
        result = 31 * result + (if (isPK) 1 else 0)
        result = 31 * result + (if (isRecommend) 1 else 0)
        // A null contentList contributes 0. An empty list contributes the list's own hash, so null
        // and empty are told apart here as they are in equals.
        result = 31 * result + (contentList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BattleItem(activity_id=$activityId, icon=$icon, target=$target, selected=$selected, battleId=$battleId, isPK=$isPK, is_recommend=$isRecommend, content_list=$contentList)"
    }

}
