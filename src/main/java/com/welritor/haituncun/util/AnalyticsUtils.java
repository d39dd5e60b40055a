/*
 * Sends usage events to the Umeng MobclickAgent analytics library. initAnalytics sets the
 * library's debug mode from the app config. Each track method reports one named event, with the
 * given value stored under a single key in a one-entry map.
 */
package com.welritor.haituncun.util;

import android.content.Context;

import com.welritor.haituncun.config.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtils
{
	public static void initAnalytics(Context context)
	{
		MobclickAgent.setDebugMode( AppConfig.getInstance().isDebug() );
		// Turns off the library's automatic per-activity duration tracking.
		MobclickAgent.openActivityDurationTrack( false );
	}
	public static void trackPage(Context context ,String pageName )
	{
		 // The page name itself is used as the event id, with no attribute map.
		 MobclickAgent.onEvent( context, pageName );
	}

	public static void trackSupplier(Context context ,String supplier )
	{
		Map<String ,String> map = new HashMap<String ,String >();
		map.put("supplier" ,supplier );
		MobclickAgent.onEvent( context, "pv_supplier", map );
	}

	public static void trackCountry(Context context ,String supplier )
	{
		Map<String ,String> map = new HashMap<String ,String >();
		map.put( "country", supplier );
		MobclickAgent.onEvent( context, "pv_global_detail",map );
	}

	public static void trackTunhuohuo(Context context ,String supplier )
	{
		Map<String ,String> map = new HashMap<String ,String >();
		map.put( "tunhaohuo", supplier );
		MobclickAgent.onEvent( context, "pv_tunhuohuo",map );
	}
}
