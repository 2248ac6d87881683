/*
 * Carries a read-only List of ProductModel items under the list property.
 */
package com.pelrezo.instashop.data.remote.callbacks

import com.pelrezo.instashop.data.models.ProductModel

data class ProductsCallback(
    val list: List<ProductModel>
) : BaseCallback()
