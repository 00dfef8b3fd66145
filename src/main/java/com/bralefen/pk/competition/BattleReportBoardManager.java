package com.bralefen.pk.competition;

import com.bralefen.battle.BattleReportBoard;
import com.bralefen.battle.BattleReportBoardView;
import com.bralefen.battle.NoBoard;

/**
 * The battle report board of a room: the board the live shows now (from the room's sync), shown
 * in its view unless its host hides it (the host's contract) or the room hides it (a turn to
 * landscape, a reset: the board shown goes until the next one comes).
 */
public abstract class BattleReportBoardManager {

    /** What the board asks of the screen it is on. */
    public interface BattleReportBoardManagerContract {
        /** Whether the screen keeps the board hidden now. */
        default boolean isHidden() {
            return false;
        }
    }

    /** Which live and user the board is for. */
    public interface LiveInfoAware {
        String getLiveId();

        String getUid();
    }

    protected BattleReportBoardManagerContract contract;
    protected boolean boardHidden;
    protected BattleReportBoardView boardView;
    protected BattleReportBoard board;

    protected BattleReportBoardManager(BattleReportBoardManagerContract contract) {
        this.contract = contract;
    }

    public void setBoardView(BattleReportBoardView boardView) {
        this.boardView = boardView;
        refreshBoard();
    }

    /** The board the live shows now (NoBoard: none). */
    public void updateBoard(BattleReportBoard board) {
        this.board = board;
        boardHidden = false;
        refreshBoard();
    }

    /** Shows the board kept in the view, or hides the view. */
    public void refreshBoard() {
        if (boardView != null) {
            boolean shown = board != null && !(board instanceof NoBoard) && !boardHidden && (contract == null || !contract.isHidden());
            boardView.setBoard(shown ? board : null);
        }
    }

    public void hideBoard() {
        boardHidden = true;
        refreshBoard();
    }

    /** The room closes. */
    public void release() {
        boardHidden = true;
        refreshBoard();
        contract = null;
    }
}
