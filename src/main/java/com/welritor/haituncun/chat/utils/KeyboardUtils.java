/*
 * Soft-keyboard helpers. The keyboard height is kept in a static cache and saved in default
 * SharedPreferences under "DEF_KEYBOARDHEIGHT". saveKeyboardHeight writes only when the height
 * differs from the cache. getKeyboardHeight returns the stored value, or 300dp when nothing
 * positive is stored. The other helpers show and hide the keyboard, measure text line height and
 * check whether a window is fullscreen.
 */
package com.welritor.haituncun.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welritor.haituncun.util.DisplayUtils;

public class KeyboardUtils {

    /**
     * -1 marks "not initialised". The field is static, so every caller in the process shares it.
     */
    private static int cachedKeyboardHeight = -1;

    /**
     * @param context 如果之前缓存了键盘高度则直接返回缓存值，否则返回默认值
     * @return 键盘高度
     */
    public static int getKeyboardHeight(Context context) {
        // On the first call with nothing saved, the cache becomes dp2px(300), the preference reads
        // 0, and that 300dp value is returned.
        if (cachedKeyboardHeight < 0) {
            cachedKeyboardHeight = DisplayUtils.dp2px(300.0F);
        }
        SharedPreferences m = PreferenceManager.getDefaultSharedPreferences(context);
        int defKeyboardH = m.getInt("DEF_KEYBOARDHEIGHT", 0);
        if (defKeyboardH <= 0) {
            defKeyboardH = cachedKeyboardHeight;
        }
        if (cachedKeyboardHeight == defKeyboardH) {
            defKeyboardH = cachedKeyboardHeight;
        }
        // A positive stored height always wins and also refreshes the cache.
        return cachedKeyboardHeight = defKeyboardH;

    }

    /**
     * @param textView 计算TextView 文字文字高度
     * @return 文字高度
     */
    public static int getTextHeight(TextView textView) {
        Paint mTextPaint = new Paint();
        mTextPaint.setTextSize(textView.getTextSize());
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Uses only the text size, not the typeface, and rounds up. For example, top -35.2 and
        // bottom 9.3 give 44.5, returned as 45.
        return (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
    }

    /**
     * 保存软键盘高度
     *
     * @param context
     * @param keyboardHeight 软键盘高度
     */
    public static void saveKeyboardHeight(Context context, int keyboardHeight) {
        // Because the cache may already hold the 300dp default, saving exactly that value writes
        // nothing to preferences.
        if (cachedKeyboardHeight != keyboardHeight) {
            SharedPreferences m = PreferenceManager.getDefaultSharedPreferences(context);
            m.edit().putInt("DEF_KEYBOARDHEIGHT", keyboardHeight).apply();
            cachedKeyboardHeight = keyboardHeight;
        }

    }

    /**
     * @param view 隐藏软键盘
     */
    public static void hideKeyboard(View view) {
        // A view with no window token is not attached to a window, so nothing is hidden.
        if (null == view || null == view.getWindowToken()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * @param editText 显示软键盘
     */
    public static void showKeyboard(EditText editText) {
        if (null == editText) {
            return;
        }
        // Focusability is set before requestFocus so that focus can land on the field, and
        // showSoftInput is then called for it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * @param activity 判断页面是否全屏
     * @return boolean
     */
    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * 清除当前焦点视图（任意非输入框）的焦点并隐藏软键盘
     *
     * @param context
     */
    public static void hideKeyboardFromFocus(Context context) {
        // Only an Activity has a current focus view; any other context is ignored.
        if (null != context && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getCurrentFocus() != null) {
                try {
                    View view = activity.getCurrentFocus();
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Focus is cleared before the keyboard is hidden. Any exception is printed and
                    // swallowed.
                    view.clearFocus();
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
