package com.bralefen.home.channels.hot

/** The hot channel as its parts see it: whether its lives need a refresh. */
interface HotInterface {
    fun needRefresh(): Boolean
}

/** Hands the hot channel to its parts (the live window). */
object InjectHelper {
    private var hotInterface: HotInterface? = null

    fun getHotInterface(): HotInterface? = hotInterface
}
