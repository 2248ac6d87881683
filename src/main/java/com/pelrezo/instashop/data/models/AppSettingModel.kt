/*
 * Holds app settings, exposing string flags as booleans.
 */
package com.pelrezo.instashop.data.models

data class AppSettingModel(
    val support_in_app: String,
    val telegram_support: String,
    val telegram_channel: String,
    val otp_enabled: String,
    val slider_change_time: Long,
    val description: String,
    val api_enabled: String,
    val api_base_url: String,
    val api_doc_url: String
){
    /**
     * True only when the string is exactly "1", so "true" or " 1" give false.
     */
    val isApiEnabled: Boolean
        get() = api_enabled == "1"
    val isOtpEnabled: Boolean
        get() = otp_enabled == "1"
}
