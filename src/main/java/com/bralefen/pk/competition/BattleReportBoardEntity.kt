package com.bralefen.pk.competition

/** The battle report boards: the PK's own battle is the one with the PK activity id. */
class BattleReportBoardEntity {
    companion object {
        private const val PK_ACTIVITY_ID = "pk"

        @JvmStatic
        fun getPkActivityId(): String = PK_ACTIVITY_ID
    }
}
