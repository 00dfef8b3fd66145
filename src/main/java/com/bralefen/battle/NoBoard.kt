package com.bralefen.battle

/** No board (reason tells why, for the log). */
class NoBoard(val reason: Any) : BattleReportBoard()
