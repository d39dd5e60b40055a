/*
 * Formats epoch seconds into date strings and turns second or millisecond counts into zero-padded
 * clock fields. Date formatting and the today check use the device's default time zone.
 */
package com.welritor.haituncun.util;

import android.text.format.DateUtils;

import com.welritor.haituncun.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils
{
	
	/**
	 * 格式化聊天中的时间信息  参数为秒
	 * @param timeSce
	 * @return
	 */
	public static String formatChatTime( long timeSce )
	{
		String result = "";
		String pattern = "yyyy年MM月dd日HH:mm";
		// A time of 0 returns an empty string. Today's times show the today label plus HH:mm and
		// yesterday's the yesterday label plus HH:mm; other days use the full year-month-day
		// pattern.
		if( 0 != timeSce )
		{
			Date date = new Date( timeSce * 1000 );
			if ( DateUtils.isToday( date.getTime() ) )
			{
				result = CommonUtils.getStringRes( R.string.today );
				pattern = "HH:mm";
			}
			else if ( DateUtils.isToday( shiftDays( date, -1 ).getTime() ) )
			{
				result = CommonUtils.getStringRes( R.string.yestoday );
				pattern = "HH:mm";
			}
			result += new SimpleDateFormat( pattern ).format( date );
		}
		return result;
	}
	
	/**
	 * 返回指定Date对象的days天偏移
	 * @param date
	 * @param days
	 * @return
	 */
	public static Date shiftDays( Date date, int days )
	{
		Calendar c = Calendar.getInstance();
		c.setTime( date );
		// The day count is negated: a positive count moves the date back, and a negative one moves
		// it forward.
		c.add( Calendar.DATE, -days );
		return c.getTime();
	}
	
	public static String formatDateTime( long time )
	{
		Date date = new Date( time * 1000 );
		SimpleDateFormat dateTimeFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		return dateTimeFormat.format( date );
	}
	
	/**
	 * 格式化时间戳的小时
	 * @param time 秒值
	 * @return 
	 */
	public static String formatHours( long time )
	{
		String hours = "";
		// Whole hours, capped for display: 3725 gives "01", 36000 gives "10", and 100 hours or
		// more give "??".
		long hour = ( time ) / 3600;
		if( hour > 99 )
		{
			hours = "??";
		}
		else if ( hour > 9 )
		{
			hours = hour + ""; 
		}
		else if ( hour > 0 )
		{
			hours = "0" + hour;
		}
		else
		{
			hours = "00";
		}
		return hours;
	}
	
	/**
	 * 格式化时间戳的分钟
	 * @param time 秒值
	 * @return
	 */
	public static String formatMinutes( long time )
	{
		String minutes = "";
		// Minutes left after whole hours: 3725 % 3600 = 125, and 125 / 60 gives "02".
		long minute = ( time % 3600 ) / 60;
		if ( minute > 9 )
		{
			minutes = minute + ""; 
		}
		else if ( minute > 0 )
		{
			minutes = "0" + minute;
		}
		else
		{
			minutes = "00";
		}
		return minutes;
	}
	
	/**
	 * 格式化时间戳的秒
	 * @param time 秒值
	 * @return
	 */
	public static String formatSeconds( long time )
	{
		String seconds = "";
		// Seconds within the minute: 3725 % 60 gives "05".
		long second = time % 60;
		if ( second > 9 )
		{
			seconds = second + ""; 
		}
		else if ( second > 0 )
		{
			seconds = "0" + second;
		}
		else
		{
			seconds = "00";
		}
		return seconds;
	}

	/**
	 * 格式化时间戳 将毫秒值解析成时间段
	 *
	 * @param duration 时间戳（毫秒）
	 * @return HH:mm:ss
	 */
	public static String formatDuration(final long duration)
	{
		if( duration == 0L )
		{
			return "00:00:00";
		}

		// 初始化常用value
		Integer ss = 1000;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		Integer dd = hh * 24;

		// 计算 天，时，分，秒
		Long day = duration / dd;
		// Whole days are removed and not shown, so 90,000,000 ms (25 hours) formats as "01:00:00",
		// while 3,723,000 ms formats as "01:02:03".
		Long hour = ( duration - day * dd ) / hh;
		Long minute = ( duration - day * dd - hour * hh ) / mi;
		Long second = ( duration - day * dd - hour * hh - minute * mi ) / ss;

		StringBuffer sb = new StringBuffer();

		// 拼装字符串
		if( hour == 0L )
		{
			sb.append( "00:" );
		}
		
		if ( hour > 0L && hour < 10L )
		{
			sb.append( "0" + hour + ":" );
		}
		else if ( hour >= 10L )
		{
			sb.append( hour ).append(":");
		}

		if( minute == 0L )
		{
			sb.append( "00:" );
		}
		if ( minute > 0L && minute < 10L )
		{
			sb.append( "0" + minute + ":" );
		}
		else if ( minute >= 10L )
		{
			sb.append( minute ).append(":");
		}
		
		if ( second == 0L )
		{
			sb.append( "00" );
		}
		
		if ( second > 0L && second < 10L )
		{
			sb.append( "0" + second );
		}
		else if ( second >= 10L )
		{
			sb.append( second );
		}

		return sb.toString();
	}
	
}
