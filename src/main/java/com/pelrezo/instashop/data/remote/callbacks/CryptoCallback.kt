/*
 * Holds a pay address and a pay barcode, both plain Strings, for crypto payment.
 */
package com.pelrezo.instashop.data.remote.callbacks

data class CryptoCallback(
    val pay_address: String,
    val pay_barcode: String
) : BaseCallback()
