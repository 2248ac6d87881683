/*
 * Carries OrderModel items in a read-only List together with a page_count Int.
 */
package com.pelrezo.instashop.data.remote.callbacks

import com.pelrezo.instashop.data.models.OrderModel

data class OrdersCallback(
    val list: List<OrderModel>,
    val page_count: Int
) : BaseCallback()
