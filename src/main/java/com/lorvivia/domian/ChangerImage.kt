package com.lorvivia.domian

/**
 * An image for the changer: its portrait variation and that variation's size.
 */
data class ChangerImage(val image: Image, val resolution: Resolution)
