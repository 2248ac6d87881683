/*
 * Carries PayModel items in a read-only List together with a page_count Int.
 */
package com.pelrezo.instashop.data.remote.callbacks

import com.pelrezo.instashop.data.models.PayModel

data class PaysCallback(
    val list: List<PayModel>,
    val page_count: Int
) : BaseCallback()
