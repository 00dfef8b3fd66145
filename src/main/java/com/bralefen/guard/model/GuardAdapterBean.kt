/*
 * Holds one guard's display fields as a Kotlin data class, so equality and hashing cover every
 * field. toGuardAdapterBean is the one way the shown code builds one from a live's plugin: it
 * copies the plugin's fields, turns its int flags into booleans and takes isLive from the caller.
 * guardEndTime is copied as is, so the plugin must already give it on the elapsedRealtime clock.
 */
package com.bralefen.guard.model

import android.text.TextUtils
import com.bralefen.bean.NobleBean
import com.bralefen.bean.comment.VirtualPKInfo
import com.bralefen.bean.equipments.EquipmentsBean

/**
 * A guard as the pendant and the guard dialogs show it, made from the guard plugin of a live.
 */
data class GuardAdapterBean(
    var uid: String? = null,
    var liveId: String? = null,
    var roleKey: String? = null,
    var nickname: String? = null,
    var avatar: String? = null,
    var levelStr: String? = null,
    var giftLevel: Int = 0,
    var isMonstor: Boolean = false,
    var isMystery: Boolean = false,
    var userMystery: Boolean = false,
    /** Shown on the anchor's own screen. */
    var isLive: Boolean = false,
    var fightStatus: Int = 0,
    var randomInvading: Boolean = false,
    var conNow: Int = 0,
    var conTotal: Int = 0,
    var conProgress: String? = null,
    var tagImg: String? = null,
    var screenshot: String? = null,
    /** On the SystemClock.elapsedRealtime() clock, in milliseconds. */
    var guardEndTime: Long = 0,
    var invadeData: VirtualPKInfo.InvadeData? = null,
    var expedition: VirtualPKInfo.Expedition? = null,
    var noble: NobleBean? = null,
    var equipments: EquipmentsBean? = null,
    var authorBubble: VirtualPKInfo.Bubble? = null,
    var animalBubble: VirtualPKInfo.Bubble? = null,
    var userBubble: VirtualPKInfo.Bubble? = null
) {
    /**
     * Nested objects such as invade data, expedition, noble, equipments and bubbles are passed as
     * references, so the bean and the plugin share them.
     */
    companion object {
        /** Null when there is no plugin or it names no guard (neither a uid nor a role). */
        @JvmStatic
        fun toGuardAdapterBean(plugin: VirtualPKInfo.Plugin?, isAnchor: Boolean): GuardAdapterBean? {
            // A guard needs either a uid or a role key: a uid of "" with a null roleKey gives
            // null, while an empty uid with a set roleKey still makes a bean.
            if (plugin == null || (TextUtils.isEmpty(plugin.uid) && TextUtils.isEmpty(plugin.roleKey))) {
                return null
            }
            // Each int flag is true only when it equals 1, so 0, 2 or -1 all read false; isMystery
            // and userMystery both come from the same mystery flag.
            return GuardAdapterBean(
                uid = plugin.uid,
                liveId = plugin.liveId,
                roleKey = plugin.roleKey,
                nickname = plugin.nickname,
                avatar = plugin.avatar,
                levelStr = plugin.level,
                giftLevel = plugin.gift_level,
                isMonstor = plugin.is_monster == 1,
                isMystery = plugin.mystery == 1,
                userMystery = plugin.mystery == 1,
                isLive = isAnchor,
                fightStatus = plugin.fight_status,
                randomInvading = plugin.random_invading == 1,
                conNow = plugin.con_now,
                conTotal = plugin.con_total,
                conProgress = plugin.con_progress,
                tagImg = plugin.tag_img,
                screenshot = plugin.screenshot,
                guardEndTime = plugin.guardEndTime,
                invadeData = plugin.invade,
                expedition = plugin.expedition,
                noble = plugin.noble,
                equipments = plugin.equipments,
                authorBubble = plugin.author_bubble,
                animalBubble = plugin.animal_bubble,
                userBubble = plugin.user_bubble
            )
        }
    }
}
