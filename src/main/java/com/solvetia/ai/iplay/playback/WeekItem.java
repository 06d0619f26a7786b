/*
 * Holds the strings for one week row: title, time slot, subtitle and weekday name, each null until
 * set. WeekAdapter shows title and weekDay.
 */
package com.solvetia.ai.iplay.playback;

public class WeekItem {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTimeSlot() {
		return timeSlot;
	}

	public void setTimeSlot(String timeSlot) {
		this.timeSlot = timeSlot;
	}

	private String timeSlot;

	private String subtitle;
	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	private String weekDay;

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	
}
