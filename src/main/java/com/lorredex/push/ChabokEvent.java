/*
 * Holds an event's revenue, currency and JSON data. Revenue and currency pass validation before
 * they are stored; a rejected value is logged and leaves the fields as they were, so an event
 * built with a negative amount keeps a null revenue.
 */
package com.lorredex.push;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.internal.JsonValues;
import app.push.internal.Logger;

public class ChabokEvent
{
	public String currency;

	public Double revenue;

	public JSONObject data;

	public ChabokEvent(double revenue)
	{
		this.setRevenue(revenue);
	}

	public ChabokEvent(double revenue, String currency)
	{
		this.setRevenue(revenue, currency);
	}

	/**
	 * You can set data for this event. this property work like key-value array.
	 */
	public void setData(JSONObject aData)
	{
		this.data = aData;
	}

	private boolean checkCurrency(String currency)
	{
		if (currency == null)
		{
			Logger.errorLog(Logger.className, "Currency must be set with revenue");
			return false;
		}
		if (currency.equals(""))
		{
			Logger.errorLog(Logger.className, "Currency is empty");
			return false;
		}

		return true;
	}

	private boolean checkRevenue(Double revenue)
	{
		if (revenue == null)
		{
			Logger.errorLog(Logger.className, "Amount is null");
			return false;
		}
		// Zero passes and only negative amounts fail; for example -5.0 logs "Invalid amount -5.0".
		if (revenue < 0)
		{
			Logger.errorLog(Logger.className, "Invalid amount " + revenue);
			return false;
		}

		return true;
	}

	public void setRevenue(double revenue)
	{

		if (!checkRevenue(revenue))
		{
			return;
		}

		this.revenue = revenue;

	}

	public void setRevenue(double revenue, String currency)
	{

		// Both checks run before either field is assigned, so a valid revenue paired with a null
		// or empty currency updates neither field.
		if (!checkRevenue(revenue))
		{
			return;
		}
		if (!checkCurrency(currency))
		{
			return;
		}

		this.revenue = revenue;
		this.currency = currency;

	}

	public void setData(Bundle bundle)
	{
		if (bundle == null)
			return;

		JSONObject data = new JSONObject();
		for (String key : bundle.keySet())
		{
			// A key whose value cannot be put is skipped with a stack trace, and the remaining
			// keys are still kept.
			try
			{
				Object o = JsonValues.wrap(bundle.get(key));
				data.put(key, o);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		// The new object replaces any earlier data rather than merging with it.
		this.data = data;
	}

	
}
