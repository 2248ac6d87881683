/*
 * Data holder that adds a list of CategoryModel entries to BaseCallback.
 */
package com.pelrezo.instashop.data.remote.callbacks

import com.pelrezo.instashop.data.models.CategoryModel

data class ServicesCallback(
    val list: List<CategoryModel>
) : BaseCallback()
