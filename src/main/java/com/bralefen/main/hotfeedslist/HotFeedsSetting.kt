package com.bralefen.main.hotfeedslist

/** The setting block of the hot feed: a notice with a title, a text and a button with its link. */
class HotFeedsSetting {
    var title: String = ""
    var content: String = ""
    var buttonText: String = ""
    var buttonUrl: String = ""
}
