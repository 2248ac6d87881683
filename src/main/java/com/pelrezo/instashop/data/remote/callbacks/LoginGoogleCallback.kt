/*
 * Wraps a single UserModel under user, with equality based on that property alone.
 */
package com.pelrezo.instashop.data.remote.callbacks

import com.pelrezo.instashop.data.models.UserModel

data class LoginGoogleCallback(
    val user: UserModel
) : BaseCallback()
