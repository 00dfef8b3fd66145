package com.bralefen.feed.list

/** A count as lists show it: as it is under ten thousand, else in 万 with one decimal ("1.2万"). */
fun formatCount(count: Long): String =
    if (count < 10000) count.toString() else String.format(java.util.Locale.US, "%.1f万", count / 10000.0)
