package com.bralefen.pk.competition

/** A battle (activity) of the battle list as the server gives it. */
data class BattleReportBoardItemEntity(
    val activity_id: String? = null,
    val icon: String? = null,
    val jump_url: String? = null,
    /** Whether the live shows this battle's board now. */
    val show_this: Boolean? = null,
    val banner_info: String? = null,
    val is_recommend: Boolean? = null,
    val content_list: List<BattleReportBoardItemContent>? = null
)
