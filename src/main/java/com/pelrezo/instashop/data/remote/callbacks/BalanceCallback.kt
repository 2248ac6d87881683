/*
 * Carries a single balance held as a String rather than a parsed number.
 */
package com.pelrezo.instashop.data.remote.callbacks

data class BalanceCallback(
    val balance: String
) : BaseCallback()
