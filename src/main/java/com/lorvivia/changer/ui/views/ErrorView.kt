/*
 * Compound view that inflates the shared error layout into itself and, during construction, reads
 * an icon style from XML attributes to either hide the icon or show a mutated copy of the chosen
 * vector drawable. After construction, callers set the message from a string resource and attach a
 * retry click handler.
 */
package com.lorvivia.changer.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.material.button.MaterialButton
import com.lorvivia.changer.R
import com.lorvivia.changer.lib.ktx.setVisible

class ErrorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Each constant carries the drawable shown for it; NONE holds 0 because init hides the
         * icon instead of loading a drawable.
         */
        enum class IconStyle(val iconRes: Int) {
            LINEAR(R.drawable.ic_service_error),
            FILL(R.drawable.ic_error_fill_15),
            NONE(0)
        }
    }

    init {
        val styleArray = context.obtainStyledAttributes(attrs, R.styleable.ErrorView, defStyleAttr, 0)
        // The attribute picks the icon style by its position in IconStyle, so the enum order must
        // match the attribute's values. A missing attribute reads as 0, which is LINEAR.
        val iconStyle = IconStyle.values()[styleArray.getInt(R.styleable.ErrorView_errorIconStyle, 0)]
        // The typed array is released as soon as its single value is read, before the layout is
        // inflated.
        styleArray.recycle()

        val rootView = View.inflate(context, R.layout.layout_error, this)
        val icon = rootView.findViewById<AppCompatImageView>(R.id.error_icon)

        if (iconStyle == IconStyle.NONE) {
            icon.setVisible(false)
        } else {
            // mutate() gives this icon its own drawable state, so later changes to it do not reach
            // other users of the same resource; the !! throws if the resource cannot be loaded as
            // a vector.
            icon.setImageDrawable(VectorDrawableCompat.create(icon.resources, iconStyle.iconRes, null)!!.mutate())
        }
    }

    fun setErrorMessageText(id : Int) {
        findViewById<AppCompatTextView>(R.id.error_message).setText(id)
    }

    fun setErrorRetryButtonClick(l : (view: View) -> Unit) {
        // Each call replaces the previous listener, and the lambda receives the clicked button as
        // its view.
        findViewById<MaterialButton>(R.id.button_error_retry).setOnClickListener{ l.invoke(it) }
    }

}
