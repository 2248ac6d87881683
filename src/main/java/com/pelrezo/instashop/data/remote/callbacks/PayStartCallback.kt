/*
 * Carries pay_start_url as a plain String; nothing here checks that it is a valid URL.
 */
package com.pelrezo.instashop.data.remote.callbacks

data class PayStartCallback(
    val pay_start_url: String
) : BaseCallback()
