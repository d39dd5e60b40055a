/*
 * Keeps verification codes per phone number in a static in-memory map. generateRandomCode makes a
 * code, saveCode stores it with a timestamp in seconds, isCodeValid and getRemainingSeconds apply
 * a 60-second lifetime, and verifyCode compares input against the stored code.
 */
package com.welritor.haituncun.util;

import com.welritor.haituncun.entity.PhoneCode;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class VerifyCodeCache {
    private static Map<String, PhoneCode> codeCache = new HashMap<>();

    public static PhoneCode getCode(String phone) {
        return codeCache.get(phone);
    }


    public static String generateRandomCode() {
        //生成1000-9999随机数
        int randomNum = new SecureRandom().nextInt(9000) + 1000;
        return String.valueOf(randomNum);
    }

    public static void saveCode(String phone, String code) {
        long nowSeconds = currentTimeSeconds();

        // A repeat save for the same phone updates the existing entry in place, which restarts its
        // 60 seconds.
        if (codeCache.containsKey(phone)) {
            codeCache.get(phone).setCode(code);
            codeCache.get(phone).setCreateAt(nowSeconds);
        } else {
            PhoneCode phoneCode = new PhoneCode(code, nowSeconds);
            codeCache.put(phone, phoneCode);
        }
    }

    public static boolean isCodeValid(PhoneCode phoneCode) {
        return phoneCode != null && getRemainingSeconds(phoneCode) > 0;
    }

    /**
     * 获取验证码剩余时间，单位秒
     *
     * @param phoneCode PhoneCode
     * @return 返回验证码剩余时间
     */
    public static int getRemainingSeconds(PhoneCode phoneCode) {
        long now = currentTimeSeconds();
        int elapsed = (int) (now - phoneCode.getCreateAt());
        // For example, a code created at 100 s and read at 130 s has 30 left. Once more than 60 s
        // have elapsed the value turns negative, which isCodeValid treats as expired.
        int remaining = 60 - elapsed;
        return remaining;
    }

    private static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static boolean verifyCode(String phone, String inputCode) {
        PhoneCode phoneCode = getCode(phone);
        // Only the code is compared; expiry has to be checked separately through isCodeValid.
        return phoneCode != null && inputCode.equals(phoneCode.getCode());
    }
}
