/*
 * Pairs a Long order_id with a balance that is kept as a String.
 */
package com.pelrezo.instashop.data.remote.callbacks

data class OrderAddCallback(
    val order_id: Long,
    val balance: String
) : BaseCallback()
