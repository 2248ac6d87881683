/*
 * Holds one pay record; amount and created are plain strings.
 */
package com.pelrezo.instashop.data.models

data class PayModel(
    val type: String,
    val transaction_id: String,
    val amount: String,
    val operator: String,
    val description: String,
    val created: String
)
