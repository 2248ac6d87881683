/*
 * Holds one support message; unlike the other models here, it is not Serializable.
 */
package com.pelrezo.instashop.data.models

data class SupportMessageModel(
    val sender_id: Long,
    val getter_id: Long,
    val text: String,
    val created_at: String
)
