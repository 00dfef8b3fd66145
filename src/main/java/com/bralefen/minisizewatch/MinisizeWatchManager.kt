package com.bralefen.minisizewatch

/** Where the live is watched: index 0 in its room, 1 in the small float window. */
class MinisizeWatchManager private constructor() {
    var index = 0

    companion object {
        val instance = MinisizeWatchManager()
    }
}
