/*
 * Compound view that shows a text label with optional icons on its left and right, styled from the
 * IconText XML attributes. All setup happens once in init: attributes are copied into the fields,
 * the layout is inflated into this LinearLayout, the text view is styled, and then setIcon runs
 * for each icon that was given.
 */
package com.lorvivia.changer.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.lorvivia.changer.R

class IconText @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {
    companion object {
        private enum class IconAlign {
            Left, Right
        }
    }

    // These are defaults that init overwrites from XML. They are only read during init, so
    // assigning them later does not restyle the inflated views.
    var textSize = context.resources.getDimensionPixelSize(R.dimen.text_size_normal)
    var textColor = context.resources.getColor(R.color.main_white)
    var iconMargin = 0

    private lateinit var rootView: View

    init {

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.IconText, defStyleAttr, 0)
        val text = attributes.getString(R.styleable.IconText_text)
        val lifeLeftIcon = attributes.getResourceId(R.styleable.IconText_lifeIconLeft, 0)
        val lifeRightIcon = attributes.getResourceId(R.styleable.IconText_lifeIconRight, 0)

        // getDimension returns pixels as a float, and this truncates it, so 7.6px becomes 7.
        iconMargin = attributes.getDimension(R.styleable.IconText_iconMargin, iconMargin.toFloat()).toInt()
        textSize = attributes.getDimensionPixelSize(R.styleable.IconText_textSize, textSize)
        textColor = attributes.getColor(R.styleable.IconText_textColor, textColor)

        // Recycled before inflation, because every value needed later is already held in locals or
        // fields.
        attributes.recycle()

        rootView = View.inflate(context, R.layout.layout_icon_text, this)
        rootView.findViewById<TextView>(R.id.it_text).apply {
            this.text = text
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }

        // A resource id of 0 means the attribute was absent, so that icon view is left untouched.
        if (lifeLeftIcon != 0) setIcon(lifeLeftIcon, R.id.it_left_icon, IconAlign.Left)
        if (lifeRightIcon != 0) setIcon(lifeRightIcon, R.id.it_right_icon, IconAlign.Right)
    }

    // Puts iconMargin on the side that faces the text: an end margin for the left icon and a start
    // margin for the right one. The drawable is mutated so that changes to it stay local to this
    // view.
    private fun setIcon(drawableId: Int, viewId: Int, iconAlign: IconAlign) {

        val drawable = VectorDrawableCompat.create(resources, drawableId, null)

        with(rootView.findViewById<ImageView>(viewId)) {
            val params = layoutParams as LinearLayout.LayoutParams

            when (iconAlign) {
                IconAlign.Left -> params.marginEnd = iconMargin
                IconAlign.Right -> params.marginStart = iconMargin
            }

            setImageDrawable(drawable!!.mutate())
            layoutParams = params

            visibility = View.VISIBLE
        }
    }
}
