package com.bralefen.home.channels.hot

import com.bralefen.bean.feed.BaseFocusFeed

/** The live shown in the hot channel's small window. */
class LiveWindow(val feed: BaseFocusFeed?)
