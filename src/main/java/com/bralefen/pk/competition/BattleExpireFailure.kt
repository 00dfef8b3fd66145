package com.bralefen.pk.competition

import com.bralefen.kotlin.Failure

/** The battle report board asked for has expired; the message says so. */
class BattleExpireFailure(val message: String?) : Failure()
