/*
 * Holds what one battle report board displays and gives it value semantics: two boards are equal,
 * and hash alike, exactly when all six constructor values match, including the private target and
 * the nullable scrollPlay.
 */
package com.bralefen.battle

class BattleBoard(

        val activityId: String,

        val bg: String,

        val fontColor: String,

        val text: String,

        private val target: String,

        val scrollPlay: List<String>?
) : BattleReportBoard() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BattleBoard) return false
        if (activityId != other.activityId) return false
        if (bg != other.bg) return false
        if (fontColor != other.fontColor) return false
        if (text != other.text) return false
        if (target != other.target) return false
        if (scrollPlay != other.scrollPlay) return false
        return true
    }

    /**
     * Mixes the fields in the same order that equals compares them, using the usual multiplier of
     * 31, so equal boards always produce the same hash.
     */
    override fun hashCode(): Int {
        var result = activityId.hashCode()
        result = 31 * result + bg.hashCode()
        result = 31 * result + fontColor.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + target.hashCode()
        // A null scrollPlay adds 0, so the hash never needs a null check on the list.
        result = 31 * result + (scrollPlay?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Prints target as well, although it is private and cannot be read from outside.
        return "BattleBoard(activity_id=$activityId, bg=$bg, fontColor=$fontColor, text=$text, target=$target, scroll_play=$scrollPlay)"
    }


}
