package com.bralefen.dynamicpublish.voice

import com.bralefen.network.HttpConstant

/**
 * A published voice post.
 */
class ContentPublishVoice {
    companion object {
        private const val voiceUrlFormat = "https://%s/l/voice?relateid=%s&author=%s&uid=%s"

        /** The page of a voice post: its id, its author's uid and the uid of who shares it. */
        @JvmStatic
        fun buildShareUrl(relatedId: String?, author: String?, uid: String?): String =
            String.format(voiceUrlFormat, HttpConstant.HOST, relatedId, author, uid)
    }
}
