/*
 * Describes a gateway; its min and max values are kept as strings.
 */
package com.pelrezo.instashop.data.models

data class GatewayModel(
    val id: Long,
    val type: String,
    val icon: String,
    val name: String,
    val min: String,
    val max: String,
    val description: String
)
