package com.bralefen.nearby

/**
 * The nearby filter as request parameters; an empty value ("any") is left out.
 */
data class FilterParam(val gender: String, val status: String) {
    fun putFilterParams(params: MutableMap<String, String>) {
        if (gender.isNotEmpty()) {
            params["gender"] = gender
        }
        if (status.isNotEmpty()) {
            params["status"] = status
        }
    }
}
