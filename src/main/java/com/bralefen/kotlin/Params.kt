package com.bralefen.kotlin

/**
 * The query parameters of a request, in the order they were put.
 */
open class Params {
    private val params = LinkedHashMap<String, String>()

    fun getParams(): MutableMap<String, String> = params
}
