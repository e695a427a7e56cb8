/*
 * A LinearLayout that inflates a text-and-icon placeholder and fills it from the emptyText and
 * emptyIcon XML attributes or from code. Each constructor runs initView, which looks up both child
 * views before anything sets the text, because the text setter writes straight to textView.
 * setIcon hides the icon whenever it gets no drawable.
 */
package com.lorvivia.changer.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.lorvivia.changer.R
import com.lorvivia.changer.lib.ktx.setVisible

class EmptyView : LinearLayout {

    private lateinit var textView: TextView
    private lateinit var iconView: AppCompatImageView

    /**
     * Setting this updates the TextView at once, so it may only be assigned after initView has
     * found textView.
     */
    var text: String? = ""
        set(value) {
            field = value
            textView.text = value
        }

    constructor(context: Context) : super(
        context
    ) {
        initView(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        initView(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(attrs, defStyleAttr)
    }

    private fun initView(attrs: AttributeSet?, defStyle: Int) {
        inflate(context, R.layout.layout_empty, this)
        textView = findViewById(R.id.empty_text)
        iconView = findViewById(R.id.empty_image)
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyle, 0)
            text = a.getString(R.styleable.EmptyView_emptyText)
            // 0 means no icon attribute was given, and setIcon turns that into a hidden icon.
            val imageResId: Int = a.getResourceId(R.styleable.EmptyView_emptyIcon, 0)
            // Recycled only after both attribute values have been read.
            a.recycle()
            setIcon(imageResId)
        }
        textView.text = text
    }

    fun setIcon(@DrawableRes drawableResId: Int) {
        val drawable = if (drawableResId != 0) {
            VectorDrawableCompat.create(resources, drawableResId, null)
        } else {
            null
        }
        if (drawable != null) {
            // mutate() gives this view its own drawable state, so changes to it do not affect
            // other users of the same resource.
            iconView.setImageDrawable(drawable.mutate())
            iconView.setVisible(true)
        } else {
            iconView.setVisible(false)
        }
    }
}
