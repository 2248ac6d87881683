package com.lorredex.push;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

public class Datetime implements Parcelable
{
	private long timeMillis;

	/**
	 * this constructer create a date time with now time.
	 */
	public Datetime()
	{
		this.timeMillis = now();
	}

	/**
	 * This constructer create a date time with give date time in milliseconds.
	 * 
	 * @param timeMillis
	 *            is the milliseconds.
	 */
	public Datetime(long timeMillis)
	{
		// Zero and negative values fall back to the current time, so only positive millis are ever
		// kept.
		if (timeMillis <= 0)
		{
			this.timeMillis = now();
		}
		else
		{
			this.timeMillis = timeMillis;
		}
	}

	/**
	 * This constructer create a date time with give date.
	 * 
	 * @param date
	 *            is a <code>Date</code> object
	 */
	public Datetime(Date date)
	{
		// A null date, like a null calendar below, yields the current time.
		if (date == null)
		{
			this.timeMillis = now();
		}
		else
		{
			this.timeMillis = date.getTime();
		}
	}

	/**
	 * This constructer create a date time with give calendar.
	 * 
	 * @param calendar
	 *            is a <code>Calendar</code> object of Java standard.
	 */
	public Datetime(Calendar calendar)
	{
		if (calendar == null)
		{
			this.timeMillis = now();
		}
		else
		{
			this.timeMillis = calendar.getTimeInMillis();
		}
	}

	/**
	 * get now time in milliseconds.
	 * 
	 * @return is long value of current time.
	 */
	public static long now()
	{
		return System.currentTimeMillis();
	}

	/**
	 * Describe the kinds of special objects contained in this Parcelable's marshaled
	 * representation.
	 * 
	 * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * get java <code>Date</code> of this <code>Datetime</code> object.
	 * 
	 * @return a <code>Date</code> object.
	 */
	public Date getDate()
	{
		return new Date(timeMillis);
	}

	/**
	 * get the time of this object in milliseconds.
	 */
	public long getTime()
	{
		return timeMillis;
	}

	/**
	 * Flatten this object in to a Parcel.
	 * 
	 * @param dest
	 *            The Parcel in which the object should be written.
	 * @param flags
	 *            Additional flags about how the object should be written. May be 0 or
	 *            PARCELABLE_WRITE_RETURN_VALUE.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Only timeMillis is written, so the Parcel constructor must read exactly one long.
		dest.writeLong(timeMillis);
	}

	public static final Parcelable.Creator<Datetime> CREATOR = new Parcelable.Creator<Datetime>()
	{

		@Override
		public Datetime createFromParcel(Parcel in)
		{
			return new Datetime(in);
		}

		@Override
		public Datetime[] newArray(int size)
		{
			return new Datetime[size];
		}
	};

	public Datetime(Parcel in)
	{
		// No fallback to now applies here; the value is restored exactly as written.
		this.timeMillis = in.readLong();
	}

}
