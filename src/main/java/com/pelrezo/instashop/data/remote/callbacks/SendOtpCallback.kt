/*
 * Data holder that adds an integer expiration to the BaseCallback fields.
 */
package com.pelrezo.instashop.data.remote.callbacks

data class SendOtpCallback(
    val expiration: Int
) : BaseCallback()
