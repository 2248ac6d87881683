/*
 * Pairs a communication status with its JSON payload; both fields are public and can be reassigned
 * after construction.
 */
package com.lorredex.push;

import org.json.JSONObject;

public final class ChabokCommunicateEvent
{
	public ChabokCommunicateStatus status;

	public JSONObject data;

	public ChabokCommunicateEvent(JSONObject data, ChabokCommunicateStatus status)
	{
		this.data = data;
		this.status = status;
	}
}
