/*
 * Converts fetched board and item entities into the UI models, filling missing strings, numbers
 * and booleans with defaults so the UI types hold no nulls except their lists.
 */
package com.bralefen.battle

import com.bralefen.pk.competition.BattleReportBoardDisplayEntity
import com.bralefen.pk.competition.BattleReportBoardEntity
import com.bralefen.pk.competition.BattleReportBoardItemEntity

/**
 * The PK activity id yields a PKBoard when rank_info is present. Any other non-null activity id
 * yields a BattleBoard. Either missing case falls back to NoBoard.
 */
fun mapToBattleBoard(it: BattleReportBoardDisplayEntity): BattleReportBoard {
    // Keeps only non-empty contents; for example, contents "a", "" and null give the list ["a"]. A
    // null scroll_play gives null rather than an empty list.
    val strList = it.scroll_play?.asSequence()?.filter { !it.content.isNullOrEmpty() }?.map { it.content }?.filterNotNull()?.toList()
    if (it.activity_id == BattleReportBoardEntity.getPkActivityId()) {

        return it.rank_info?.let { rankInfo ->
            PKBoard(it.activity_id, rankInfo.badge_id
                    ?: 0, rankInfo.badge ?: "", rankInfo.total_count ?: 0f, rankInfo.have_count ?: 0f, rankInfo.rank_url
                    ?: "", strList)
        } ?: NoBoard(Any())
    }
    return it.activity_id?.let { activityId ->
        BattleBoard(activityId, it.live_image ?: "", it.font_color ?: "", it.font_content ?: "", it.jump_url
                ?: "", strList)
    } ?: NoBoard(Any())

}


/**
 * show_this becomes selected and banner_info becomes battleId. isPK compares the raw activity_id,
 * before any default is applied, and content_list passes through unchanged and may be null.
 */
fun toBattleItem(it: BattleReportBoardItemEntity): BattleItem {
    return BattleItem(
            it.activity_id ?: "",
            it.icon ?: "",
            it.jump_url ?: "",
            it.show_this ?: false,
            it.banner_info ?: "",
            it.activity_id == BattleReportBoardEntity.getPkActivityId(),
            it.is_recommend ?: false,
            it.content_list
    )
}
