/*
 * Converts a RISC OS load and exec address pair into a Date by counting centiseconds from midnight
 * on 1 January 1900 UTC.
 */
package com.belrevel.riscos.timestamp;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.belrevel.lib.util.zip.DialogUtils;

public final class RiscOsTime {
		
		public static Date toDate(DialogUtils attr) {
			
			long load = attr.getLoadAddress();
			long exec = attr.getExecAddress();
			
			// The load address's low byte gives the top 8 bits of a 40-bit centisecond count and
			// exec the low 32; times ten makes milliseconds, e.g. byte 0 and exec 100 give epoch
			// plus 1000.
			long millis = EPOCH_MILLIS + exec * 10 + (((load&0xff) << 32) * 10);
			
			return new Date(millis);
		}
		
		private static final long EPOCH_MILLIS;
		static {
			// Midnight on 1 January 1900 UTC.
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			
			// The calendar starts at the current time, so every field down to milliseconds is set.
			cal.set(Calendar.YEAR, 1900);
			cal.set(Calendar.MONTH, Calendar.JANUARY);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			EPOCH_MILLIS = cal.getTimeInMillis();
		}
}
