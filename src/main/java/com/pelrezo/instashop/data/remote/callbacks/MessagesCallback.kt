/*
 * Holds SupportMessageModel items in a mutable ArrayList, unlike the read-only Lists the other
 * callbacks use.
 */
package com.pelrezo.instashop.data.remote.callbacks

import com.pelrezo.instashop.data.models.SupportMessageModel

data class MessagesCallback(
    val list: ArrayList<SupportMessageModel>
) : BaseCallback()
