package com.bralefen.battle

/** What a live's battle report board shows: a battle's board, the PK's rank, or nothing. */
abstract class BattleReportBoard
