/*
 * Carries the list of GatewayModel entries under payments, as a read-only List.
 */
package com.pelrezo.instashop.data.remote.callbacks

import com.pelrezo.instashop.data.models.GatewayModel

data class GatewaysCallback(
    val payments: List<GatewayModel>
) : BaseCallback()
