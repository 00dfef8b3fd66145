package com.bralefen.hailiao.info

/** The chat-match guide: the link that enters its room. */
class HailiaoGuideInfo {
    var schema: String? = null
}
