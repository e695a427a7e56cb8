package com.lorvivia.domian

/**
 * State of a wallpaper being installed.
 */
sealed class InstallState {
    object Processing : InstallState()
}
