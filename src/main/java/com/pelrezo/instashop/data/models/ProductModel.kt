package com.pelrezo.instashop.data.models

// model สินค้าในร้านค้า
data class ProductModel(
    val id: Long,
    val amount: String,
    val sku: String
)
