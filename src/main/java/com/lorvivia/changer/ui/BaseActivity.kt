/*
 * Abstract activity base that adds nothing to BaseActivityCore beyond its own name.
 */
package com.lorvivia.changer.ui

abstract class BaseActivity : BaseActivityCore()
