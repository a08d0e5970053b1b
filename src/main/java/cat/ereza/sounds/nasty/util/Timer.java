/*
 * Logs elapsed seconds since construction to four decimals, e.g. 1,500,000,000 ns gives "1.5000".
 */
package cat.ereza.sounds.nasty.util;

import android.util.Log;

import java.util.Formatter;

public class Timer {
	
	private Long startTime;
	
	public Timer()
	{
		startTime = System.nanoTime();
	}
	
	public void print(String message)
	{
		Long now = System.nanoTime();
		Log.d("Timer",message+": "+new Formatter().format("%.4f",((double)(now-startTime)/1000000000)));
	}

}
