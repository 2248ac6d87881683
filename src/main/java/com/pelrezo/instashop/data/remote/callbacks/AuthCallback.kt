/*
 * Wraps one UserModel under auth_user; data-class equality compares only this property, not any
 * BaseCallback state.
 */
package com.pelrezo.instashop.data.remote.callbacks

import com.pelrezo.instashop.data.models.UserModel

data class AuthCallback(
    val auth_user: UserModel
) : BaseCallback()
