/*
 * For the "newlive" build only, builds a string from the CPU ID, the MAC and a zero-padded date
 * and time joined by "gemini". It passes that string through MGplayer.j1 and sends it to
 * firewall.php on a new thread.
 */
package com.velnero.custom;

import com.velnero.play.MGplayer;

import java.util.Calendar;
import java.util.Date;

public class FirewallPinger {

	class FirewallThread extends Thread{}

	public static void sendFirewallCheck(){
		if(!MGplayer.custom().equals("newlive")){

			return;
		}

		Calendar lastCalendar = Calendar.getInstance();
		// A positive seconds_prc is taken as epoch milliseconds; otherwise the current time is
		// used.
		if(MGplayer.seconds_prc>0)
			lastCalendar.setTime(new Date(MGplayer.seconds_prc));

		int year = lastCalendar.get(Calendar.YEAR);
		// Calendar months are 0-based, hence the +1.
		int months = lastCalendar.get(Calendar.MONTH) + 1;
		int days = lastCalendar.get(Calendar.DAY_OF_MONTH);
		int hours = lastCalendar.get(Calendar.HOUR_OF_DAY);
		int minutes = lastCalendar.get(Calendar.MINUTE);
		int seconds = lastCalendar.get(Calendar.SECOND);

		// setCommand returns the Runnable itself, so it can be configured inline before the thread
		// starts.
		Thread t = new Thread(new Runnable() {
			private String cmd;

			public Runnable setCommand(String cmd) {
				this.cmd = cmd; 
				return this; 
			}

			@Override
			public void run() { 
				MGplayer.sendServerCmd(MGplayer.tv.gete() + "/firewall.php?cmd=" + cmd); 
			}
		}.setCommand(MGplayer.j1(MGplayer.tv.getCpuID() + "$" + MGplayer.tv.GetMac() + "$" + year + "gemini" + String.format("%02d", months) + "gemini"
				+ String.format("%02d", days) + "gemini" + String.format("%02d", hours) + "gemini" + String.format("%02d", minutes) + "gemini"
				+ String.format("%02d", seconds))));
		t.start();
	}
}
