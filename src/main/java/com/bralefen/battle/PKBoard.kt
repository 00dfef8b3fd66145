package com.bralefen.battle

/** The PK's board: its badge and how far the live is to the next one. */
class PKBoard(
    val activityId: String,
    val badgeId: Int,
    val badge: String,
    val totalCount: Float,
    val haveCount: Float,
    val rankUrl: String,
    val scrollPlay: List<String>?
) : BattleReportBoard()
