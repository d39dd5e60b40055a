/*
 * Converts dp, sp and 1080-pixel-wide design values into pixels, and applies them to view sizes,
 * padding and margins. It also builds styled price text and switches buttons and text views
 * between an enabled and a disabled look. The dp, sp and screen-width methods read metrics cached
 * by init, so init must run before them. Design-width scaling instead reads the system display
 * width on every call.
 */
package com.welritor.haituncun.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welritor.haituncun.R;
import com.welritor.haituncun.chat.ui.widget.ItemSpacingDecoration;

/**
 * dp sp转px
 */
public class DisplayUtils
{
    /**
     * Set only by init and null until then, so dp2px, sp2px, dpToPx and getScreenWidth throw a
     * NullPointerException if they are called first.
     */
    private static DisplayMetrics displayMetrics;

    public static int scaleByDesignWidth( int designValue )
    {
        // Uses integer math on the real width: on a 720-pixel-wide screen, a design value of 540
        // becomes 720 * 540 / 1080 = 360.
        return ( int ) ( getSystemWidth() * designValue / 1080 );
    }

    public static SpannableString buildPriceSpan( String textStr , Context context )
    {
        SpannableString spanString = null;
        // Null or empty input gives a null result rather than an empty span.
        if ( StringUtils.isEmpty( textStr ) )
        {
            return spanString;
        }
        // Whole amounts get ".00" appended so there is always a dot to split on; "¥12" becomes
        // "¥12.00".
        if( !textStr.contains( "." ) )
        {
            textStr += ".00";
        }
        int dotIndex = textStr.indexOf( "." );
        spanString = new SpannableString( textStr );
        // The first character gets style_00, the part up to the dot gets style_11, and the dot and
        // decimals get style_00 again. For "¥12.00", dotIndex is 3, giving the ranges 0-1, 1-3 and
        // 3-6. At least one character must come before the dot.
        spanString.setSpan( new TextAppearanceSpan( context, R.style.style_00 ), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        spanString.setSpan( new TextAppearanceSpan( context, R.style.style_11 ), 1, dotIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        spanString.setSpan( new TextAppearanceSpan( context, R.style.style_00 ), dotIndex, textStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        return spanString;
    }

    /**
     * 拼接mipmap资源的uri
     * @param context
     * @param strValue
     * @return
     */
    public static String getMipmapUri( Context context, String strValue )
    {
        StringBuilder sb = new StringBuilder();
        sb.append( ContentResolver.SCHEME_ANDROID_RESOURCE );
        sb.append( "://" );
        sb.append( context.getPackageName() );
        sb.append( "/mipmap/" );
        sb.append( strValue );
        return sb.toString();
    }

    public static void init( Context context )
    {
        Resources resources = context.getResources();
        displayMetrics = resources.getDisplayMetrics();
    }

    /**
     * dp转px
     *
     * @param dp dp值
     * @return 像素
     */
    public static int dp2px( float dp )
    {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28.
        return ( int ) ( dp * displayMetrics.density + 0.5f );
    }

    /**
     * sp转px
     *
     * @param sp sp值
     * @return 像素
     */
    public static int sp2px( float sp )
    {
        return ( int ) ( sp * displayMetrics.scaledDensity + 0.5f );
    }

    /**
     * dp转像素
     *
     * @param dp dp值
     * @return 像素
     */
    public static int dpToPx( int dp )
    {
        // Unlike dp2px, the cast here truncates, so 10 dp at density 2.75 gives 27 rather than 28.
        return ( int ) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics );
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public static int getScreenWidth()
    {
        return displayMetrics.widthPixels;
    }

    /**
     * 添加RecyclerView 中Item的间距
     *
     * @param left        左边间距
     * @param top         上面间距
     * @param right       右面间距
     * @param bottom      下面间距
     * @param recyclerView 使用的RecyclerView
     */
    public static void addSpacing( RecyclerView recyclerView, int left, int top, int right, int bottom )
    {
        addSpacing( recyclerView, left, top, right, bottom, 0, false );
    }

    /**
     * 添加RecyclerView 中Item的间距
     *
     * @param left        左边间距
     * @param top         上面间距
     * @param right       右面间距
     * @param bottom      下面间距
     * @param spanCount   列数
     * @param recyclerView 使用的RecyclerView
     * @param includeEdge 是否包含边缘
     */
    public static void addSpacing( RecyclerView recyclerView, int left, int top, int right, int bottom, int spanCount, boolean includeEdge )
    {
        ItemSpacingDecoration itemSpacingDecoration = new ItemSpacingDecoration( left, top, right, bottom, includeEdge );
        // The span count is set separately because the decoration's constructor does not take it.
        itemSpacingDecoration.setSpanCount( spanCount );
        recyclerView.addItemDecoration( itemSpacingDecoration );
    }

    /**
     * 设置View高度
     *
     * @param view   View 或 ViewGroup 以及其子类
     * @param height 需要设置的高度
     */
    public static void setHeight( View view, int height )
    {
        // The view must already have layout params, for instance after being added to a parent.
        // setLayoutParams is called again so the change triggers a new layout.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams( layoutParams );
    }

    public static void setWidth( View view, int width )
    {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams( layoutParams );
    }

    public static void setScaledSize( View view, int designWidth, int designHeight )
    {
        if ( 0 != designWidth )
        {
            setWidth( view, getSystemWidth() * designWidth / 1080 );
        }
        if ( 0 != designHeight )
        {
            // Height is also scaled by the screen width, so width and height keep the design's
            // aspect ratio: on a 720-pixel screen, a 1080 by 540 design becomes 720 by 360. A
            // design value of 0 leaves that dimension unchanged.
            setHeight( view, getSystemWidth() * designHeight / 1080 );
        }
    }

    public static int getSystemWidth()
    {
        // Reads the system resources instead of the cached metrics, so it works before init is
        // called.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static void setScaledPadding( View view, int designLeft, int designTop, int designRight, int designBottom )
    {
        view.setPadding( scaleByDesignWidth( designLeft ), scaleByDesignWidth( designTop ),
                scaleByDesignWidth( designRight ), scaleByDesignWidth( designBottom ) );
    }

    private static void applyMargins( View view, int left, int top, int right, int bottom )
    {
        // Views whose layout params carry no margins are left unchanged, with no error.
        if ( view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams )
        {
            ViewGroup.MarginLayoutParams p = ( ViewGroup.MarginLayoutParams ) view.getLayoutParams();
            p.setMargins( left, top, right, bottom );
            view.setLayoutParams( p );
        }
    }

    public static void setScaledMargin( View view, int designLeft, int designTop, int designRight, int designBottom )
    {

        applyMargins( view, scaleByDesignWidth( designLeft ), scaleByDesignWidth( designTop ),
                scaleByDesignWidth( designRight ), scaleByDesignWidth( designBottom ) );
    }

    public static SpannableString buildPlainPriceSpan( String textStr, Context context )
    {
        // Handles null or empty input and appends ".00" the same way as buildPriceSpan, but every
        // part uses style_22.
        SpannableString spanString = null;
        if ( StringUtils.isEmpty( textStr ) )
        {
            return spanString;
        }
        if( !textStr.contains( "." ) )
        {
            textStr += ".00";
        }
        int dotIndex = textStr.indexOf( "." );
        spanString = new SpannableString( textStr );
        spanString.setSpan( new TextAppearanceSpan( context, R.style.style_22 ), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
 		spanString.setSpan( new TextAppearanceSpan( context, R.style.style_22 ), 1, dotIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        spanString.setSpan( new TextAppearanceSpan( context, R.style.style_22 ), dotIndex + 1, textStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        return spanString;
    }

    public static void styleEnabledButton( Button button, Context context )
    {
        // The enabled and disabled states differ in clickability, background drawable and text
        // color. The two TextView variants below apply the same three settings.
        button.setClickable( true );
        button.setBackgroundDrawable( context.getResources().getDrawable( R.drawable.verify_shape ) );
        button.setTextColor( context.getResources().getColor( R.color.text_blue ) );
    }

    public static void styleDisabledButton( Button button, Context context )
    {
        button.setClickable( false );
        button.setBackgroundDrawable( context.getResources().getDrawable( R.drawable.emailverify_shape ) );
        button.setTextColor( context.getResources().getColor( R.color.text_grey ) );
    }

    public static void styleEnabledText( TextView button, Context context )
    {
        button.setClickable( true );
        button.setBackgroundDrawable( context.getResources().getDrawable( R.drawable.verify_shape ) );
        button.setTextColor( context.getResources().getColor( R.color.text_blue ) );
    }

    public static void styleDisabledText( TextView button, Context context )
    {
        button.setClickable( false );
        button.setBackgroundDrawable( context.getResources().getDrawable( R.drawable.emailverify_shape ) );
        button.setTextColor( context.getResources().getColor( R.color.text_grey ) );
    }
}
