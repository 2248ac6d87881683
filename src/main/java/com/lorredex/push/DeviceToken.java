/*
 * Carries a device token to its listeners; the three-argument form marks it as an error with
 * status "ERR", a code and a message.
 */
package com.lorredex.push;

import app.push.internal.ScrambledString;

public final class DeviceToken
{
	public ScrambledString token;

	public String errorStatus;

	public int code;

	public String source;

	public String message;

	public boolean production;

	/**
	 * In this form errorStatus stays null and code stays 0.
	 */
	public DeviceToken(ScrambledString token)
	{
		this.token = token;
	}

	public DeviceToken(ScrambledString token, String message, int code)
	{
		this.token = token;
		this.errorStatus = "ERR";
		this.code = code;
		this.message = message;
	}
}
