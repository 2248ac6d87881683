/*
 * Holds one user; balance, image, token and api_key are var, so they can be changed in place.
 */
package com.pelrezo.instashop.data.models

data class UserModel(
    val id: Long,
    val first_name: String,
    val last_name: String,
    val email: String,
    var balance: String,
    var image: String,
    var token: String,
    var api_key: String
)
