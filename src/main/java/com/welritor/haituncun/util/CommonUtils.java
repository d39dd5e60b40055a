/*
 * A collection of static helpers: color and price formatting, masking of phone numbers and emails,
 * small string parsers, validators built on regular expressions, Activity launch shortcuts that
 * add the shared slide transition, and lookups of package and media data. Context and Resources
 * come from the AppExecutor singleton through getAppComponents, so helpers without a Context
 * parameter depend on that singleton. Each validator compiles its pattern on every call and
 * matches the whole input.
 */
package com.welritor.haituncun.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welritor.haituncun.HtcApplication;
import com.welritor.haituncun.R;
import com.welritor.haituncun.activity.LoginActivity;
import com.welritor.haituncun.executor.AppExecutor;
import com.welritor.haituncun.entity.Goods;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    public static final String TAG = CommonUtils.class.getSimpleName();

    /**
     * 基于指定的透明度，设置颜色的透明度
     *
     * @param origin 颜色原值
     * @param ratio  透明度比例
     * @return 返回转换后的颜色
     */
    public static int toAlphaColor(int origin, float ratio) {
        // ratio maps linearly onto 0–255 and is truncated, so 0.5 gives alpha 127. The RGB
        // channels of origin are kept, and its own alpha is dropped.
        int a = (int) (ratio * 255);
        int r = Color.red(origin);
        int g = Color.green(origin);
        int b = Color.blue(origin);
        return Color.argb(a, r, g, b);
    }

    public static int sizeOf(Collection<?> c) {
        // Null counts as size 0, which isEmpty relies on.
        return c == null ? 0 : c.size();
    }

    public static Context getAppContext() {
        return getAppComponents().getContext();
    }

    public static String formatPrice(double price) {
        // Formats to one decimal place after a yuan sign: 12.34 becomes "¥12.3" and 0 becomes
        // "¥0.0".
        return new DecimalFormat("¥0.0").format(price);
    }

    public static final String getStringRes(int id) {
        return getResources().getString(id);
    }

    /**
     * 将用户手机号转换输出，中间4为变成星号
     */
    public static String maskPhone(Context context, String phone) {
        // Keeps the first three characters and everything from index 7, so "13812345678" becomes
        // "138****5678". Input shorter than seven characters makes substring throw. The masked
        // text goes through the show_phone resource, and any parentheses in the formatted text are
        // removed.
        String str = phone.substring(0, 3) + "****" + phone.substring(7);
        String phoneStr = context.getString(R.string.show_phone, str);
        return phoneStr.replace("(", "").replace(")", "");
    }

    /**
     * 将用户邮箱转换输出，前3位之后到@之前变成星号
     */
    public static String maskEmail(Context context, String emial) {
        int startIndex = emial.indexOf("@");
        String hidden = emial.substring(0, Math.min(3, startIndex)) + "****" + emial.substring(startIndex);
        String str = context.getString(R.string.show_phone, hidden);
        return str.replace("(", "").replace(")", "");
    }

    /**
     * 根据Uri获取图片的绝对路径
     *
     * @param contentUri 图片的 Uri
     * @return 图片的绝对路径，查询不到时返回 null
     */
    public static String getPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Asks the content resolver for the DATA column of the Uri. A null cursor and an empty
        // result both give null, and the finally block closes any cursor that was returned.
        Cursor cursor = getAppContext().getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            String result = cursor.moveToFirst()
                    ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * 格式化商品的价格（特殊价格优先）
     *
     * @param goods 商品
     * @return 返回格式化后的价格
     */
    public static String formatSpecialPrice(Goods goods) {
        double specialPrice = goods.getSpecialPrice();
        // A special price of exactly 0 counts as absent, so the regular price is shown instead.
        return formatPrice(specialPrice == 0 ? goods.getPrice() : specialPrice);
    }

    /**
     * 格式化正常价格（特殊价格优先）
     *
     * @param goods 正常商品
     * @return 返回格式化后的价格
     */
    public static String formatOriginalPrice(Goods goods, String format) {
        double specialPrice = goods.getOriginalSpecialPrice();
        // Uses the same fallback as formatSpecialPrice, but applied to the original-price pair.
        specialPrice = specialPrice == 0 ? goods.getOriginalPrice() : specialPrice;

        // When both prices are 0 the result is an empty string. Otherwise format is put before a
        // two-decimal value, so "¥" and 99.5 give "¥99.50".
        return specialPrice == 0 ? "" : (format + new DecimalFormat("0.00").format(specialPrice));
    }

    public  static String getFileName(String path) {
        int position = path.lastIndexOf("/");
        // Returns the text after the last '/', so "/a/b/c.jpg" gives "c.jpg". A path with no '/'
        // gives "" rather than the whole path.
        String fileName = position == -1 ? "" : path.substring(position + 1);
        return fileName;
    }

    public static String getQueryParam(String query, String paramName) {
        String result = null;
        if (!TextUtils.isEmpty(query)) {
            // Scans '&'-separated pairs and returns the value of the first pair whose name equals
            // paramName, so "a=1&b=2" with "b" gives "2"; the result is null when the query is
            // empty or nothing matches. A pair with no value, such as "b=", splits to one element
            // and is skipped. A value containing '=' keeps only the part before the next '=', so
            // "c=x=y" gives "x".
            String[] querys = query.split("&");
            for (String q : querys) {
                String[] params = q.split("=");
                if (params.length > 1 && params[0].equals(paramName)) {
                    result = params[1];
                    break;
                }
            }
        }
        return result;
    }

    public static String buildAssetUrl(String path) {
        // path is a bare image name; the fixed base and the ".png" suffix are added here.
        return "http://assets.shop.example/Resources/Theme/PureBlue/images/" + path + ".png";
    }

    public static String buildProductImageUrl(String path) {
        // path is appended directly with no separator, so it needs its own leading '/'.
        return "http://assets.shop.example/media/catalog/product" + path;
    }

    /**
     * 构建秒杀路径
     */
    public static String buildSeckillUrl(String url, boolean isSecKill) {
        String realUrl = "https://m.shop.example/" + url;
        // The flag is joined with '&' when the URL already has a query and with '?' otherwise.
        // When isSecKill is false, the URL is just the base plus url.
        if (realUrl.contains("?")) {
            if (isSecKill) {
                realUrl = realUrl + "&is_seckill=1";
            }
        } else {
            if (isSecKill) {
                realUrl = realUrl + "?is_seckill=1";
            }
        }
        return realUrl;
    }

    /**
     * 从相册选取照片
     *
     * @param activity    activity
     * @param requestCode 请求码
     */
    public static void pickImage(Activity activity, int requestCode) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            // With no app to handle the pick Intent, startActivityForResult throws, and the
            // exception becomes a toast instead of a crash.
            activity.startActivityForResult(pickIntent, requestCode);
        } catch (Exception e) {
            ToastUtils.showToast(R.string.pick_is_not_support);
        }
    }

    /**
     *@param activity    activity
     * @param requestCode 请求码
     * @param imageFile   图片文件(可为空）
     */
    public static void captureImage(Activity activity, int requestCode, String imageFile) {
        // A null path does nothing. Otherwise the photo is written to the given file through a
        // file Uri.
        if (imageFile != null) {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imageFile)));
            try {
                activity.startActivityForResult(captureIntent, requestCode);
            } catch (Exception e) {
                ToastUtils.showToast(R.string.camora_is_not_support);
            }
        }
    }

    public static void startActivityWithTransition(Activity activity, Class<?> clazz) {
        Intent intent = new Intent(activity, clazz);
        activity.startActivity(intent);
        // overridePendingTransition applies to the startActivity call just before it, so the two
        // calls must stay in this order; the launchers below follow the same pattern.
        activity.overridePendingTransition(R.anim.next_enter, R.anim.next_exit);
    }

    public static void openUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the URL open in whatever external app handles it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.next_enter, R.anim.next_exit);
    }

    public static void startActivityWithUrl(Activity activity, String url, Class<?> clazz) {
        Intent intent = new Intent(activity, clazz);
        // Targets read the address from the "url" extra, as AgreementWebAct does in
        // initContentView.
        intent.putExtra("url", url);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.next_enter, R.anim.next_exit);
    }

    public static void startIntentAction(Activity activity, String action, String data) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setData(Uri.parse(data));
        activity.startActivity(intent);
    }

    public static void startActivityWithExtra(Activity activity, String key, String extra, Class<?> clazz) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(key, extra);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.next_enter, R.anim.next_exit);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the window token of view is used, so any view attached to the focused window works.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The APK is handed over as a file Uri with the package-archive MIME type.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void startActivityWithBundle(Context context, String key, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        // The Bundle goes in as one extra under key, so the target reads it with
        // getBundleExtra(key).
        intent.putExtra(key, bundle);
        context.startActivity(intent);
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    /**
     * 如果已登录，则跳转至目标Activity
     *
     * @param activity Activity
     * @param clazz    待跳转Activity类型
     */
    public static void startActivityIfLoggedIn(Activity activity, Class<?> clazz) {
        // Logged-out users are sent to the login screen instead, and this method does not open the
        // target afterwards.
        if (HtcApplication.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity, clazz));
        } else {
            LoginActivity.start(activity);
        }
    }

    /**
     * 判断是否为手机号
     *
     * @param phone 手机号
     * @return true是手机号，false不是手机号
     */
    public static boolean isPhoneNumber(String phone) {
        // Accepts eleven characters: '1', one character from the class, then nine digits. For
        // example, "13812345678" matches and "12812345678" does not.
        String regExp = "^[1][3,4,5,7,8][0-9]{9}$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    public static boolean isEmpty(Collection<?> c) {
        return sizeOf(c) == 0;
    }

    /**
     * 当前线程是否为 {@link AppExecutor#getHandlerThread() 后台线程}
     */
    public static boolean isOnBackgroundThread() {
        // Returns true only when the calling thread's Looper is the Looper of the AppExecutor
        // handler thread.
        Looper backgroundLooper = AppExecutor.getInstance().getHandlerThread().getLooper();
        return Looper.myLooper() == backgroundLooper;
    }

    /**
     * 程序是否已安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which leaves
            // installed false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }

    /**
     * 判断是否为验证码
     */
    public static boolean isVerifyCode(String verifyCode) {
        // Exactly four digits, which fits the 1000–9999 codes from
        // VerifyCodeCache.generateRandomCode. "0123" also passes; "123" does not.
        String regExp = "^[0-9]{4}$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(verifyCode);
        return matcher.matches();
    }

    public static String getVersionName() {
        Context context = getAppContext();
        // Stays "" when the app's own package info cannot be read.
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean isEmail(String email) {
        String regExp = "^[A-Za-z0-9_.]+@[A-Za-z0-9]+\\.[A-Za-z]{2,4}$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static String createImageFilePath() {
        File imagesDir = FileUtils.getFilesDir();
        // The file is named after the current millisecond, so two calls in the same millisecond
        // get the same path. The result is null when FileUtils has no files directory.
        return imagesDir == null ? null : imagesDir.getAbsolutePath() + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
    }

    public static boolean isValidPassword(String password) {
        // Allows 6 to 16 ASCII letters or digits; any other character fails.
        String regExp = "^[A-Za-z0-9]{6,16}$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    public static String getFaceImagePath() {
        File imagesDir = FileUtils.getFilesDir();
        // The name is fixed, so each new face image replaces the previous one.
        return imagesDir == null ? null : imagesDir.getAbsolutePath() + File.separator + "face.jpg";
    }

    public static boolean isIdCard(String idcardNumber) {
        // matches() tests the whole input, so this accepts 18 digits, 15 digits, or 17 digits
        // followed by X or x.
        String regExp = "^[0-9]{18}|[0-9]{15}|[0-9]{17}[Xx]$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(idcardNumber);
        return matcher.matches();
    }

    public static int parseIntOrDefault(String text) {
        try {
            // Any failure, including null or non-numeric text, gives -1, which cannot be told
            // apart from the text "-1".
            return Integer.parseInt(text);
        } catch (Exception e) {
            return -1;
        }
    }

    private static AppExecutor getAppComponents() {
        // Supplies the Context behind getAppContext and getResources.
        return AppExecutor.getInstance();
    }
}
