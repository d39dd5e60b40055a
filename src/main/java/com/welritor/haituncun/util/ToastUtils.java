package com.welritor.haituncun.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welritor.haituncun.R;

/**
 * toast 统一管理工具
 */
public class ToastUtils
{
	/**
	 * Single shared Toast, so a new message replaces the one showing. init must run before any
	 * show method, since both fields are null until then.
	 */
	private static Toast toast;
	private static Context appContext;
	
	public static void showToast( int messageId )
	{
		toast.setDuration( Toast.LENGTH_SHORT );
		showOnLooper( toast, appContext.getString( messageId ) );
	}
	
	
	/**
	 * 初始化toast
	 * 
	 * @param context
	 */
	public static void init( Context context )
	{
		// Only the first context is kept; later calls change nothing.
		if( appContext == null )
		{
			appContext = context;
		}
		if ( toast == null )
		{
			toast = Toast.makeText( appContext, "", Toast.LENGTH_SHORT );
		}
	}

	/**
	 * 自定义toast显示
	 * @param context
	 * @param msg
	 * @param offset
	 */
	public static void showCustomToast( Context context, String msg , int offset )
	{
		LayoutInflater inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View ll = inflater.inflate( R.layout.newtoast_layout, null );
		TextView tv =(TextView )ll.findViewById( R.id.toast_msg );
		tv.setText( msg );
		Toast toast = new Toast( context );
		toast.setDuration( Toast.LENGTH_SHORT );
		// The view and gravity set here apply only to this toast, not to the shared one.
		toast.setView( ll );
		toast.setGravity( Gravity.TOP | Gravity.CENTER, 0, offset );
		toast.show();
	}

	/**
	 * showOnLooper--显示toast
	 * @param toast
	 * @param msg
     */
	private static void showOnLooper( final Toast toast, final String msg )
	{
		// Only the main thread updates the toast directly.
		if ( Looper.myLooper() == Looper.getMainLooper() )
		{
			toast.setText( msg );
			toast.show();
		}
		else
		{
			// Other threads, with or without a looper, hand the update to the main thread.
			new Handler( Looper.getMainLooper() ).post( new Runnable()
			{
				@Override
				public void run()
				{
					toast.setText( msg );
					toast.show();
				}
			});
		}
	}
	
	
	
	/**
	 * 显示toast
	 * 
	 * @param msg
	 */
	public static void showToast( String msg )
	{
		toast.setDuration( Toast.LENGTH_SHORT );
		showOnLooper( toast, msg );
	}
	
	
}
