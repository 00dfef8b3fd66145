package com.bralefen.detail

/**
 * Where a PK list stood when one of its lives was opened: the live room pages on from there.
 */
class WatchesPkParams(val category: String?, val offset: Int, val hasMore: Boolean)
