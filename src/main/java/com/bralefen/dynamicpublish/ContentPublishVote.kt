package com.bralefen.dynamicpublish

import com.bralefen.network.HttpConstant

/**
 * A published vote.
 */
class ContentPublishVote {
    companion object {
        private const val voteUrlFormat = "https://%s/l/vote?relateid=%s&author=%s&uid=%s"

        /** The page of a vote: its id, its author's uid and the uid of who shares it. */
        @JvmStatic
        fun buildShareUrl(relatedId: String?, author: String?, uid: String?): String =
            String.format(voteUrlFormat, HttpConstant.HOST, relatedId, author, uid)

        /** The vote's text followed by its options, one line each. */
        @JvmStatic
        fun buildShareDesc(text: String?, options: List<String>?): String {
            val lines = mutableListOf<String>()
            if (!text.isNullOrEmpty()) lines.add(text)
            options?.forEachIndexed { i, option -> lines.add("${i + 1}. $option") }
            return lines.joinToString("\n")
        }
    }
}
