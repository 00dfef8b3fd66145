/*
 * Builds a function row from an inflated layout plus styled attributes read by index. Index 2
 * gives the title text, 1 the icon, and 0 an optional extra layout. When present, that extra
 * layout is inflated and inserted as the row's third child, so callers can add their own content.
 * Any exception during setup stops the remaining steps, and the typed array is still recycled.
 */
package com.bralefen.profile.me

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.ruzuo.hj.R

import com.bralefen.R.styleable

class MeFunctionItemView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {
    private val itemType = 2

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.ai9, this, true)
        val titleView: TextView = findViewById(R.id.aos)
        val iconView: ImageView = findViewById(R.id.aor)
        // Indexes 0 to 2 are positions in styleable.o and depend on the attribute order declared
        // there.
        val typedArray = context.obtainStyledAttributes(attrs, styleable.o, defStyleAttr, 0)
        try {
           var text= typedArray.getText(2)
            titleView.text= text
            var iconId= typedArray.getResourceId(1, 0)
            // An icon id of 0 means no icon attribute, so the layout's own icon stays.
            if(iconId!=0){
                iconView.setImageResource(iconId)
            }
            //用户可以使用这个属性灵活添加自定义内容
            val customLayoutId = typedArray.getResourceId(
                0,
                0
            )
            if (customLayoutId != 0) {
                // Inflating with attachToRoot false gives the view this parent's layout params but
                // leaves the insertion to addView.
                val custom = inflater.inflate(customLayoutId, this, false)
                // Index 2 places the custom view third among this layout's direct children, so at
                // least two children must already exist.
                addView(custom, 2)
            }
        }catch (e:Exception){

        }finally {
            typedArray.recycle()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
}
