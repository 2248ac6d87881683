/*
 * Builds an event message from a name, an installation id and JSON text, throwing
 * IllegalArgumentException when the text does not parse.
 */
package com.lorredex.push;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message to be received in a push notification.
 */
public class EventMessage extends ChabokMessage
{
	private String name;

	private String installationId;

	private JSONObject data;

	public EventMessage(String eventName, String installationId, String jsonData)
	{
		this.name = eventName;
		this.installationId = installationId;

		try
		{
			JSONObject jsondata = new JSONObject(jsonData);

			boolean isHydro = eventName.contentEquals("matchUserFeedback")
					|| eventName.contentEquals("matchFeedbackStats");

			// For either of the two feedback event names under the two listed app ids the whole
			// object is kept; in every other case only its "data" member is kept, and data stays
			// null when that member is absent.
			if (isHydro
					&& (AdpPushClient.get().getAppId().contentEquals("90-dev")
							|| AdpPushClient.get().getAppId().contentEquals("90-demo")))
			{
				this.data = jsondata;
			}
			else
			{
				if (jsondata.has("data"))
				{
					this.data = jsondata.getJSONObject("data");
				}
			}

			if (jsondata.has("id"))
			{
				// A failure to read the id is printed and leaves the id unset without failing
				// construction.
				try
				{
					super.setId(jsondata.getString("id"));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (JSONException e)
		{
			throw new IllegalArgumentException("Invalid Json " + e.getMessage());
		}
	}

	public String getName()
	{
		return name;
	}

	public JSONObject getData()
	{
		return data;
	}

	public String getInstallationId()
	{
		return installationId;
	}
}
