/*
 * Groups a named list of services under one category.
 */
package com.pelrezo.instashop.data.models

data class CategoryModel(
    val name: String,
    val services: List<ServiceModel>
)
