/*
 * Groups slides, parent categories and a new_message_count Int into one object; equals, hashCode
 * and copy cover only these three properties, not anything BaseCallback declares.
 */
package com.pelrezo.instashop.data.remote.callbacks

import com.pelrezo.instashop.data.models.CategoryParentModel
import com.pelrezo.instashop.data.models.SlideModel

data class HomeCallback(
    val slides: List<SlideModel>,
    val categories: List<CategoryParentModel>,
    val new_message_count: Int
) : BaseCallback()
