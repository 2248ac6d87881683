/*
 * Describes a top-level category by id, name and icon.
 */
package com.pelrezo.instashop.data.models

data class CategoryParentModel(
    val id: Long,
    val name: String,
    val icon: String
)
