/*
 * Data holder combining app settings, an optional user, an update version number and an
 * update_force flag, on top of BaseCallback.
 */
package com.pelrezo.instashop.data.remote.callbacks

import com.pelrezo.instashop.data.models.AppSettingModel
import com.pelrezo.instashop.data.models.UserModel

data class SplashCallback(
    val app_setting: AppSettingModel,
    val user: UserModel?,
    val update_version: Int,
    val update_force: Boolean
) : BaseCallback()
