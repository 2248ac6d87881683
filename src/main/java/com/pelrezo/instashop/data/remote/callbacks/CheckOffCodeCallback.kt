/*
 * Carries a discount percent as a whole Int, with no range check here.
 */
package com.pelrezo.instashop.data.remote.callbacks

data class CheckOffCodeCallback(
    val percent: Int
) : BaseCallback()
