package com.bralefen.giftnew.manager.top.emperor

import com.bralefen.bean.AuchorBean

/** The emperor whose buff the room enjoys: the user and the title shown with them. */
class EmperorAuthor(var user: AuchorBean? = null, var title: String? = null)
