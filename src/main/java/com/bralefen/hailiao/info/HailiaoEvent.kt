package com.bralefen.hailiao.info

/** Posted on the app's bus once the guide info is fetched anew. */
class HailiaoEvent
