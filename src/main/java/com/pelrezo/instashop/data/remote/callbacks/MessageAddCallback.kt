/*
 * Wraps one SupportMessageModel under message_item, with equality based on that property alone.
 */
package com.pelrezo.instashop.data.remote.callbacks

import com.pelrezo.instashop.data.models.SupportMessageModel

data class MessageAddCallback(
    val message_item: SupportMessageModel
) : BaseCallback()
