/*
 * Declares a runtime-kept annotation whose companion defines integer status codes 0 to 3 for
 * types, classes, parameters and properties.
 */
package com.lorvivia.ads.data

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.TYPE, AnnotationTarget.CLASS, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
annotation class Status {
  companion object {
    const val AD = 0
    const val EMPTY = 1
    const val MOCK = 2
    const val ONLY_REWARDED = 3
  }
}
