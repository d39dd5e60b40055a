package com.welritor.haituncun.util;

import android.content.Context;

import com.welritor.haituncun.config.AppConfig;
import com.e.a.b_2;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtils
{
	public static void initAnalytics(Context context)
	{
		// The first call follows the app's debug setting, and the second is always passed false.
		b_2.b( AppConfig.getInstance().isDebug() );
		b_2.a( false );
	}
	public static void trackPage(Context context ,String pageName )
	{
		 b_2.a( context, pageName );
	}

	public static void trackSupplier(Context context ,String supplier )
	{
		// Each tracker sends a new map with one entry; the value goes in unchanged.
		Map<String ,String> map = new HashMap<String ,String >();
		map.put("supplier" ,supplier );
		b_2.a( context, "pv_supplier", map );
	}

	public static void trackCountry(Context context ,String supplier )
	{
		Map<String ,String> map = new HashMap<String ,String >();
		// The value is stored under "country" although the parameter is named supplier.
		map.put( "country", supplier );
		b_2.a( context, "pv_global_detail",map );
	}

	public static void trackTunhuohuo(Context context ,String supplier )
	{
		Map<String ,String> map = new HashMap<String ,String >();
		map.put( "tunhaohuo", supplier );
		b_2.a( context, "pv_tunhuohuo",map );
	}
}
