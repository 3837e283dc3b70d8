/*
 * Captures the current date and time once, at construction, in the default time zone, as a
 * zero-padded string for each field; for example, March gives month "03" and 7 ms gives millis
 * "007". All fields come from one Calendar instant, so they always agree with each other.
 */
package app.camera2;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class DateStamp {
	public String year;
	public String month;
	public String day;
	public String hour;
	public String minute;
	public String second;
	public String millis;
	
	public DateStamp() {
		Calendar calendar = Calendar.getInstance();
		year = new SimpleDateFormat("yyyy").format(calendar.getTime());		
		month = new SimpleDateFormat("MM").format(calendar.getTime());
		day = new SimpleDateFormat("dd").format(calendar.getTime());
		hour = new SimpleDateFormat("HH").format(calendar.getTime());
		minute = new SimpleDateFormat("mm").format(calendar.getTime());
		second = new SimpleDateFormat("ss").format(calendar.getTime());
		millis = new SimpleDateFormat("SSS").format(calendar.getTime());
	}
	
	/**
	 * Reads the clock again on every call and does not use the stored fields.
	 */
	public long nowMillis() {	
		
		Calendar calendar = Calendar.getInstance();	
		return calendar.getTimeInMillis();
	}
}
