package com.bralefen.detail

import com.bralefen.main.focus.guesslike.GuessLikeParams

/** Where the guess-you-like list stood and whether it has more: the live room pages on from there. */
class FollowGuessLikeParams(val params: GuessLikeParams, val hasMore: Boolean)
