/*
 * Collects device and build details into a singleton that init must create before getInstance is
 * used, since getInstance throws otherwise. The constructor fills the display, build, version and
 * Wi-Fi fields at once, while imei, imsi, serial number and Android id are read only when
 * getUniqueId runs, so toString shows null for them before that. The static helpers copy text to
 * the clipboard, test whether any activity can handle an intent, and derive a UUID-style id from
 * the IMEI and Android id.
 */
package com.welritor.haituncun.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.List;
import java.util.UUID;

/**
 * <p> @desc: 设备信息</p>
 */

@SuppressWarnings("ALL")
public class DeviceInfo {

    /**
     * Created once by init; later init calls keep the first instance and its context.
     */
    private static DeviceInfo instance;
    private Context context;

    public String imei;
    public String imsi;
    public String androidId;
    public String macAddress;
    public String serialNo;
    public String resolution;
    public int densityDpi;
    public int sdkVersion;
    public int versionCode;
    public String manufacturer;
    public String model;
    public String cpuAbi;
    public String device;
    public String hardware;

    private DeviceInfo(Context context) {
        this.context = context;
        loadDeviceInfo();
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            throw new RuntimeException("must init device befour use it!");
        }
        return instance;
    }

    /**
     * Synchronized so concurrent first calls create a single instance; getInstance itself takes no
     * lock.
     */
    public synchronized static void init(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {

        PackageManager packageManager = context.getPackageManager();
        // Any matching activity, even one, makes the intent count as available.
        List<ResolveInfo> resles = packageManager.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);

        if (resles.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceUuid(Context context) {

        // Without a context no ids can be read, so only the bare prefix is returned.
        if (context == null) {
            return "android-";
        }

        //imei 设备唯一编码
        String deviceId = "" + ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        // android 设备id
        String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Prefixing with an empty string turns a null id into the text null, so both hashes are
        // always defined; the Android id hash fills the high 64 bits and the IMEI hash the low
        // ones, each a sign-extended int, so hashes of 1 and 1 give
        // android-00000000-0000-0001-0000-000000000001.
        UUID uuid = new UUID(androidId.hashCode(),
                deviceId.hashCode());

        return "android-" + uuid.toString();

    }

    private void loadDeviceInfo() {
        this.versionCode = getVersionCode();
        this.cpuAbi = Build.CPU_ABI;
        // Read only here, so getUniqueId's MAC fallback uses the value from construction time.
        this.macAddress = readMacAddress();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.densityDpi = dm.densityDpi;
        this.resolution = dm.widthPixels + "" + dm.heightPixels;
        this.sdkVersion = Build.VERSION.SDK_INT;
        this.manufacturer = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.device = Build.DEVICE;
        this.hardware = Build.HARDWARE;
    }

    private String readImei() {

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();

        // An empty or null IMEI falls back to the SIM serial number, which may itself be null.
        if (TextUtils.isEmpty(imei)) {
            imei = tm.getSimSerialNumber();
        }
        return imei;
    }

    private String readImsi() {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        return imsi;
    }

    private String readAndroidId() {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        return androidId;
    }

    private static String readSerialNo() {
        String serial = null;
        try {
            // SystemProperties is a hidden platform class reached by reflection; any failure, from
            // a missing class to a refused read, leaves serial null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            java.lang.reflect.Method get = c.getDeclaredMethod("get", String.class);
            serial = (String) get.invoke(null, "ro.serialno");
        } catch (Exception e) {

        }

        return serial;
    }

    private String readMacAddress() {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macAddress = null;

        // getConnectionInfo can return null, in which case the MAC stays null.
        if (wifiInfo != null) {
            macAddress = wifiInfo.getMacAddress();
        }
        return macAddress;
    }

    public int getVersionCode() {
        // Stays 0 when the package cannot be found.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionCode;
    }

    /**
     * Rereads four ids on each call and stores them in the public fields, then returns the first
     * non-empty one in the order IMEI (or SIM serial), serial number, Android id, Wi-Fi MAC, or an
     * empty string when all are empty.
     */
    public String getUniqueId() {
        this.imei = readImei();
        this.imsi = readImsi();
        this.serialNo = readSerialNo();
        this.androidId = readAndroidId();

        if (!TextUtils.isEmpty(imei))
            return imei;
        else if (!TextUtils.isEmpty(serialNo))
            return serialNo;
        else if (!TextUtils.isEmpty(androidId))
            return androidId;
        else if (!TextUtils.isEmpty(macAddress))
            return macAddress;
        else
            return "";
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[ imei: ").append(imei).append(" ], [ imsi: ")
                .append(imsi).append(" ], [ androidId: ").append(androidId)
                .append(" ], [ macAddress: ").append(macAddress)
                .append(" ], [ serialNo: ").append(serialNo).append(" ]");
        return builder.toString();
    }
}
