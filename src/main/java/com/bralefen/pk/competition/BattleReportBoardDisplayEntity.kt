package com.bralefen.pk.competition

/** The board a live shows for a battle, as the server gives it (the PK's carries its rank). */
data class BattleReportBoardDisplayEntity(
    val activity_id: String? = null,
    val live_image: String? = null,
    val font_color: String? = null,
    val font_content: String? = null,
    val jump_url: String? = null,
    val scroll_play: List<ScrollPlay>? = null,
    val rank_info: RankInfo? = null
) {
    /** A line that scrolls over the board. */
    data class ScrollPlay(val content: String? = null)

    /** The PK rank: its badge, the points had and needed, and the rank page. */
    data class RankInfo(
        val badge_id: Int? = null,
        val badge: String? = null,
        val total_count: Float? = null,
        val have_count: Float? = null,
        val rank_url: String? = null
    )
}
