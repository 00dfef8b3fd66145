package com.bralefen.main

/**
 * Sets the feeds module up before the home shows. Its lists carry their own show settings
 * (LinearShowConfig) and it finds the app's side through InjectHelper, so nothing more is set.
 */
fun configFeeds() {
}
