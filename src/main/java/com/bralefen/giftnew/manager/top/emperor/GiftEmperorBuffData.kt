/*
 * Holds emperor buff state: whether it is on and which EmperorAuthor it shows.
 */
package com.bralefen.giftnew.manager.top.emperor

import com.bralefen.giftnew.data.BaseGiftData

open class GiftEmperorBuffData(
        title: String? = null,
        subtitle: String? = null,
        var enabled: Boolean? = false,
        var author: EmperorAuthor? = null
): BaseGiftData()
