package com.bralefen.newuser.info

/** A new user's countdown task in a live: the ticket it was given and the countdown's id. */
class NewUserCountDownBean {
    var ticket: String? = null
    var countdown_id: String? = null
}
