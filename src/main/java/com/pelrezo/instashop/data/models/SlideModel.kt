/*
 * Holds one slide record and is Serializable.
 */
package com.pelrezo.instashop.data.models

import java.io.Serializable

data class SlideModel(
    val id: Long,
    val image: String,
    val click_type: String,
    val click_data: String,
    val web_view_title: String
) : Serializable {
    /**
     * These two are not constructor parameters, so equals, hashCode and copy ignore them, and only
     * this class can set them.
     */
    var category: CategoryParentModel? = null
        private set
    var service: ServiceModel? = null
        private set
}
