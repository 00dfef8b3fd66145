package com.bralefen.pk.competition;

/** The battle report board on the watch screen (the play view is its contract). */
public class WatchBattleReportBoardManager extends BattleReportBoardManager {

    public WatchBattleReportBoardManager(BattleReportBoardManagerContract contract) {
        super(contract);
    }
}
