/*
 * Holds one order; it implements Serializable so it can be stored in a Bundle or Intent extra.
 */
package com.pelrezo.instashop.data.models

import java.io.Serializable

data class OrderModel(
    val show_id: Long,
    val link: String,
    val quantity: String,
    val charge: String,
    val status: String,
    val start_counter: String,
    val remains: String,
    val note: String,
    val service_name: String,
    val created: String,
) : Serializable
