package com.bralefen.pk.competition

/** The room's sync value battle_report_update_rank_v2: the board the live shows now (none without info). */
data class BattleReportBoardItemPushEntity(val info: BattleReportBoardDisplayEntity? = null)
