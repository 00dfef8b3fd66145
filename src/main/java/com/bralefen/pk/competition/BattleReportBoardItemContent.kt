package com.bralefen.pk.competition

/** One line of a battle's entry in the list: type 1 a text, type 2 a picture (its url). */
data class BattleReportBoardItemContent(
    val type: Int = 0,
    val content: String? = null
)
