/*
 * Pairs a Uri with a name string; equality compares both fields.
 */
package com.lorvivia.changer.model

import android.net.Uri

data class FormFile(val uri: Uri, val name: String)
