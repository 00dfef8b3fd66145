package com.bralefen.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.ruzuo.hj.R

/**
 * A user's gender sign and age on the gender's colour; gone when neither is known.
 */
class SexAgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setDrawablePadding(padding: Int) {
        compoundDrawablePadding = padding
    }

    /** gender "F" or "M"; age 0 or less when unknown. */
    fun setGenderAndAge(gender: String?, age: Int) {
        val sign = when (gender) {
            "F" -> "\u2640"
            "M" -> "\u2642"
            else -> ""
        }
        if (sign.isEmpty() && age <= 0) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        text = if (age > 0) "$sign$age" else sign
        setBackgroundResource(if (gender == "F") R.color.sex_age_female else R.color.sex_age_male)
    }
}
