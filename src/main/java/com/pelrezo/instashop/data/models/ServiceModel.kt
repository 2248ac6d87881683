/*
 * Holds one service record; price, min and max are kept as strings, and Serializable lets Java
 * serialization write it whole.
 */
package com.pelrezo.instashop.data.models

import java.io.Serializable

data class ServiceModel(
    val id: Long,
    val name: String,
    val desc: String,
    val price: String,
    val min: String,
    val max: String,
    val type: String
) : Serializable
