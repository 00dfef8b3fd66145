package com.bralefen.pk.competition;

/**
 * The battle report board of a room: shown unless its host hides it (the host's contract) or the
 * room hides it (a turn to landscape, a reset).
 */
public abstract class BattleReportBoardManager {

    /** What the board asks of the screen it is on. */
    public interface BattleReportBoardManagerContract {
        /** Whether the screen keeps the board hidden now. */
        default boolean isHidden() {
            return false;
        }
    }

    protected BattleReportBoardManagerContract contract;
    protected boolean boardHidden;

    protected BattleReportBoardManager(BattleReportBoardManagerContract contract) {
        this.contract = contract;
    }

    public void hideBoard() {
        boardHidden = true;
    }

    /** The room closes. */
    public void release() {
        boardHidden = true;
        contract = null;
    }
}
