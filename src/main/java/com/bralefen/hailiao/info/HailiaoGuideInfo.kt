package com.bralefen.hailiao.info

/** The chat-match guide: the link that enters its room. */
class HailiaoGuideInfo {
    var schema: String? = null
    /** How many are online to be matched. */
    var living_num: Long? = null
    var matching_users: List<HailiaoMatchingUser>? = null
}

/** The hi-chat users waiting to be matched (the quit dialog shows the first one's avatar). */
class HailiaoMatchingUser {
    var uid: String? = null
    var nickname: String? = null
    var avatar: String? = null
}
