/*
 * Tab item that inflates its own layout, exposes its title view and recolors the title when its
 * selection changes.
 */
package com.lorvivia.changer.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorvivia.changer.R

class TabView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    val titleView : TextView

    init {
        View.inflate(context, R.layout.view_tab, this)
        titleView = findViewById(R.id.v_tab_tv_title)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // A selected tab uses the main white color, and an unselected one uses the disabled button
        // text color.
        titleView.setTextColor(ContextCompat.getColor(context, if (selected) R.color.main_white else R.color.disabled_button_text_color))
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
        // A new title can change the text width, so layout is requested again.
        requestLayout()
    }
}
