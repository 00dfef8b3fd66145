package com.bralefen.kotlin

/**
 * Why a use case failed. Each feature extends it with its own cases.
 */
open class Failure
