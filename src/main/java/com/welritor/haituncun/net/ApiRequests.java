/*
 * Static factories that turn app actions into request builders; nothing is sent here, and each
 * call returns a new builder for the caller to execute. Each request starts from one of four
 * bases, whose host or URL is read from AppConfig when the method runs, then gets an HTTP method,
 * path segments and parameters. Many web-host calls (account, activity, points and order notice)
 * do not send their fields as separate form fields. Instead they join key=value pairs with &,
 * AES-encrypt that string, sign the URL-encoded ciphertext, and post only content and sign. Calls
 * built from apiRequest are SessionRequest instances, so a 466 status on their responses logs the
 * user out.
 */
package com.welritor.haituncun.net;

import android.text.TextUtils;

import com.welritor.haituncun.config.AppConfig;
import com.welritor.haituncun.config.DeviceInfo;
import com.welritor.haituncun.net.callback.ApiRequest;
import com.welritor.haituncun.net.callback.CustomerRequest;
import com.welritor.haituncun.net.callback.MultipartRequest;
import com.welritor.haituncun.net.callback.SearchRequest;
import com.welritor.haituncun.util.CryptoUtils;
import com.welritor.haituncun.util.LogUtils;
import com.google.gson.Gson;

import java.net.URLEncoder;

public class ApiRequests {

    /**
     * Creates a new CustomerRequest on every call, reading getWebHost at that moment, so a host
     * change in AppConfig applies to the next request built and no two callers share one builder.
     */
    private static ApiRequest customerRequest() {
        return new CustomerRequest(AppConfig.getInstance().getWebHost());
    }

    /**
     * Search builders read getSearchUrl freshly each call; hotSearch, expandedSearch and
     * searchProducts start here.
     */
    private static ApiRequest searchRequest() {
        return new SearchRequest(AppConfig.getInstance().getSearchUrl());
    }

    /**
     * Upload builders are fixed to POST and use getDefaultWebHost, not the getWebHost that
     * customerRequest reads.
     */
    private static MultipartRequest uploadRequest() {
        return new MultipartRequest(ApiRequest.HttpMethod.POST, AppConfig.getInstance().getDefaultWebHost());
    }

    /**
     * The only factory here that builds a SessionRequest, so only methods starting from apiRequest
     * get the 466 logout handling in SessionRequest.parseResult.
     */
    private static ApiRequest apiRequest() {
        return new SessionRequest(AppConfig.getInstance().getApiHost());
    }

    /***************************************************** Customer *******************************************************/

    /**
     * 验证账号
     */
    public static ApiRequest isCustomerExist(String loginId) {
        // Encrypted pattern shared by the account calls: the plain string, e.g. login_id=alice, is
        // AES-encrypted, and md5Sign is applied to the URL-encoded ciphertext, not the plain text.
        // Both form fields must therefore come from the same content value, computed in this
        // order.
        String post = "login_id=" + loginId;
        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));

        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("isCustomerExist")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /**
     * 登录接口
     */
    public static ApiRequest login(String email, String pwd, String uuid, String captcha, boolean showCaptcha) {
        // With showCaptcha, the captcha field sits between uuid and isapp; without it the field is
        // left out entirely, and isapp=1 ends both forms. Values are concatenated as given, so a
        // null argument becomes the text null, e.g. captcha null with showCaptcha true gives
        // captcha=null.
        String post = showCaptcha
                ? "email=" + email + "&pwd=" + pwd + "&uuid="  + uuid + "&captcha=" + captcha + "&isapp=1"
                : "email=" + email + "&pwd=" + pwd+ "&uuid="  + uuid + "&isapp=1";
        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));


        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("login")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /**
     * 发送验证码接口
     */
    public static ApiRequest sendSms(String phone, String uuid, String captcha, boolean showCaptcha) {
        // Same captcha rule as login, with cellphone and uuid only and no isapp field.
        String post = showCaptcha
                ? "cellphone=" + phone + "&uuid="  + uuid + "&captcha=" + captcha
                : "cellphone=" + phone + "&uuid="  + uuid;

        // The plain field string is logged before it is encrypted.
        LogUtils.log("parameter is",post);
        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));

        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("sendSMS")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /**
     * 验证邮箱或手机接口
    * @param isEmail 是否是邮箱
     */
    public static ApiRequest authCode(String phoneOrEmail, boolean isEmail, String code, String uuid,boolean showCaptcha, String captcha) {
        // isEmail only picks the first key, email= or cellphone=. The code and uuid keys and the
        // captcha rule are identical, so the flag decides which key the server receives the value
        // under.
        String post = null;
        if (isEmail) {
            post = showCaptcha
                    ? "email=" + phoneOrEmail + "&code=" + code + "&uuid="  + uuid + "&captcha=" + captcha
                    : "email=" + phoneOrEmail + "&code=" + code + "&uuid="  + uuid;
        } else {
            post = showCaptcha
                    ? "cellphone=" + phoneOrEmail + "&code=" + code + "&uuid="  + uuid + "&captcha=" + captcha
                    : "cellphone=" + phoneOrEmail + "&code=" + code + "&uuid="  + uuid;
        }

        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));

        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("auth")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /**
     * 绑定手机邮箱接口
     * @param isPhone 是否是手机
     */
    public static ApiRequest bindAccount(String customerId, String phoneOrEmail, String code, String uuid, String captcha, boolean showCaptcha, boolean isPhone) {
        // The flag here is isPhone, the opposite sense to authCode's isEmail: true gives
        // cellphone=. customer_id follows uuid, and the optional captcha comes last.
        String post = null;
        if (isPhone) {
            post = showCaptcha
                    ? "cellphone=" + phoneOrEmail + "&code=" + code + "&uuid="  + uuid + "&customer_id=" + customerId + "&captcha=" + captcha
                    : "cellphone=" + phoneOrEmail + "&code=" + code + "&uuid="  + uuid + "&customer_id=" + customerId;
        } else {
            post = showCaptcha
                    ? "email=" + phoneOrEmail + "&code=" + code + "&uuid="  + uuid + "&customer_id=" + customerId + "&captcha=" + captcha
                    : "email=" + phoneOrEmail + "&code=" + code + "&uuid="  + uuid + "&customer_id=" + customerId;
        }

        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));

        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("bind")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /**
     * 更改绑定的手机邮箱接口
     * @param isPhone 是否是手机
     */
    public static ApiRequest updateBind(String customerId, String phoneOrEmail, String uuid, String code, String captcha, boolean showCaptcha, String token_code, String token_type, boolean isPhone) {
        // Same layout as bindAccount, with token_code and token_type appended last in all four
        // forms. Note the parameter order puts uuid before code, unlike bindAccount, so callers
        // must follow this signature.
        String post = null;
        if (isPhone) {
            post = showCaptcha
                    ? "cellphone=" + phoneOrEmail + "&code=" + code + "&uuid="  + uuid + "&customer_id=" + customerId + "&captcha=" + captcha + "&token_code=" + token_code + "&token_type=" + token_type
                    : "cellphone=" + phoneOrEmail + "&code=" + code + "&uuid="  + uuid + "&customer_id=" + customerId + "&token_code=" + token_code + "&token_type=" + token_type;
        } else {
            post = showCaptcha
                    ? "email=" + phoneOrEmail + "&code=" + code + "&uuid="  + uuid + "&customer_id=" + customerId + "&captcha=" + captcha + "&token_code=" + token_code + "&token_type=" + token_type
                    : "email=" + phoneOrEmail + "&code=" + code + "&uuid="  + uuid + "&customer_id=" + customerId + "&token_code=" + token_code + "&token_type=" + token_type;
        }

        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));

        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("updateBind")
                .formParam("content", content)
                .formParam("sign", sign);
    }


    /**
     * unionID绑定账号接口
     */
    public static ApiRequest unionBindAccount(String loginId, String captcha, String password, String UUID, String openId, String state,boolean showCaptcha) {
        // Key names differ from login: account and password instead of email and pwd, plus open_id
        // and state. source=android_app and isapp=1 are fixed at the end of both forms, and the
        // optional captcha follows account.
        String post =  showCaptcha
                ? "account=" + loginId + "&captcha=" + captcha + "&password=" + password + "&uuid="  + UUID + "&open_id="  + openId + "&state=" + state + "&source=" + "android_app" + "&isapp=1"
                : "account=" + loginId  + "&password=" + password + "&uuid="  + UUID +  "&open_id="  + openId + "&state=" + state + "&source=" + "android_app" + "&isapp=1";
        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));

        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("unionBindAccount")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /**
     * unionID绑定新账号接口
     */
    public static ApiRequest unionBind(String cellphone, String code,String  captcha, String password, String UUID, String openId, String state, String avatar, String nickName, boolean showCaptcha) {
        // Creates a new account for a third-party identity. It sends cellphone and code, an
        // optional captcha after code, then password, uuid, open_id, state, avatar and nickname,
        // and ends with the same fixed source and isapp fields.
        String post = showCaptcha
                ? "cellphone=" + cellphone + "&code=" + code + "&captcha=" + captcha + "&password=" + password + "&uuid="  + UUID +  "&open_id="  + openId + "&state=" + state + "&avatar=" + avatar + "&nickname=" + nickName + "&source=android_app&isapp=1"
                : "cellphone=" + cellphone + "&code=" + code + "&password=" + password + "&uuid="  + UUID +  "&open_id="  + openId + "&state=" + state + "&avatar=" + avatar + "&nickname=" + nickName + "&source=android_app&isapp=1";


        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));

        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("unionBind")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /**
     * 重置密码时验证账号接口
     */
    public static ApiRequest authAccount(String username, String captcha, String uuid) {
        // Captcha is always included here; there is no showCaptcha switch.
        String post = "username=" + username + "&captcha=" + captcha + "&uuid=" + uuid;
        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));

        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("authAccount")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /**
     * 注册接口
     */
    public static ApiRequest register(String email, String pwd) {
        // Field order differs from login: isapp=1 sits between email and pwd. telephone is always
        // the fixed text android, not a number passed in.
        String post = "email=" + email + "&isapp=1&pwd=" + pwd + "&telephone=" + "android";
        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));

        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("register")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /**
     * 手机注册接口
     */
    public static ApiRequest signUp(String cellphone, String pwd, String captcha_token, String smsCode, boolean showCaptcha) {
        // The uuid is read from DeviceInfo instead of being passed in as most account calls do.
        String uuid = DeviceInfo.getInstance().getUniqueId();
        // In the captcha form, smsCode is sent under captcha and captcha_token under code. Without
        // captcha, only captcha_token is sent, as code, and smsCode is not used at all.
        String post = showCaptcha
                ? "cellphone=" + cellphone + "&password=" + pwd +  "&captcha=" + smsCode + "&code=" + captcha_token + "&uuid="  + uuid
                : "cellphone=" + cellphone + "&password=" + pwd +  "&code=" + captcha_token + "&uuid="  + uuid;
        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));

        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("signUp")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /**
     * 发送邮件接口
     */
    public static ApiRequest sendEmail(String email, String uuid, String captch, boolean showCaptch) {
        // uuid leads here, whereas sendSms puts the contact field first; the optional captcha is
        // appended last.
        String post = showCaptch ? "uuid=" + uuid + "&email=" + email + "&captcha=" + captch : "uuid=" + uuid + "&email=" + email;
        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));

        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("sendEmail")
                .formParam("content", content)
                .formParam("sign", sign);
    }


    /**
     * 综合接口更新个人信息
     */
    public static ApiRequest updateInformation(String customerId, String nickname, String cellphone, String avatar) {
        // Starts from customer_id and appends only non-empty fields, in the fixed order headimg,
        // nickname, phone; TextUtils.isEmpty treats null and an empty string alike. avatar is sent
        // under headimg and cellphone under phone. Example: customerId 7 with only nickname bob
        // gives customer_id=7&nickname=bob. If all three are empty, only customer_id is sent.
        String info = "customer_id=" + customerId;
        if (!TextUtils.isEmpty(avatar)) {
            info += "&headimg=" + avatar;
        }
        if (!TextUtils.isEmpty(nickname)) {
            info += "&nickname=" + nickname;
        }
        if(!TextUtils.isEmpty(cellphone)){
            info += "&phone=" + cellphone;
        }

        String content = CryptoUtils.encryptAes(info);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));
        // Logs the plain field string under the tag AccountActivity after encryption and before
        // the builder is returned.
        LogUtils.log("AccountActivity",info);
        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("updateinformation")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /**
     * 设置密码接口
     */
    public static ApiRequest updatePassword(String uuid, String pwd, String pwd_confirm, String code,  String type) {
        // No customer_id is sent; the request carries token_code, token_type and uuid alongside
        // both the password and its confirmation.
        String info = "password="+pwd +  "&password_confirm=" + pwd_confirm + "&token_code=" + code + "&token_type=" + type +  "&uuid=" + uuid;
        String content = CryptoUtils.encryptAes(info);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));
        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("updatePwd")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /**
     * 查询账号绑定状态
     */
    public static ApiRequest isBinding(String customerId) {
        // uuid is taken from DeviceInfo at call time, as in signUp.
        String post = "customer_id=" + customerId + "&uuid="  + DeviceInfo.getInstance().getUniqueId();
        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));

        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("isBinding")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /**
     * 重置密码接口
     */
    public static ApiRequest resetPassword(String customerId, String password) {
        // Sends only customer_id and the new password, with no old password or token field.
        String post = "customer_id=" + customerId + "&password=" + password;
        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));

        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("resetPassword")
                .formParam("content", content)
                .formParam("sign", sign);
    }


    /**
     * 修改密码接口
     */
    public static ApiRequest changePassword(String customerId, String oldPassword, String newPassword) {
        // new_password is written before old_password, the reverse of the parameter order.
        String post = "customer_id=" + customerId + "&new_password=" + newPassword + "&old_password=" + oldPassword;
        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));


        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("changePassword")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /**
     * 身份认证接口
     */
    public static ApiRequest authenticateIdentity(String customerId, String receiverName, String idNo, String orderId) {
        // Uses the Authenticate segment, capitalised, in place of account. Fields go out as
        // customer_id, id_no, orderid, receiver_name, not in parameter order.
        String post = "customer_id=" + customerId + "&id_no=" + idNo + "&orderid=" + orderId + "&receiver_name=" + receiverName;
        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));

        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("Authenticate")
                .path("identity")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /**
     * 生成Captcha接口
     */
    public static ApiRequest captcha(String uuid) {
        // Only the uuid is sent, encrypted like the other account calls.
        String post = "uuid="+uuid;
        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));


        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("captcha")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /**
     * 验证邮箱验证码接口
     */
    public static ApiRequest emailVerifyCode(String email, String code) {
        // Lives under the api segment rather than account; code precedes email in the plain
        // string.
        String post = "code="+code + "&email=" +email;
        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));

        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("api")
                .path("emailVerifyCode")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /**
     * 更新昵称
     */
    public static ApiRequest updateNickname(String customerId, String nickname) {
        // Passing null for the other fields makes updateInformation drop them, so only customer_id
        // and nickname are sent. updatePhone and updateAvatar below follow the same rule for phone
        // and headimg.
        return updateInformation(customerId, nickname, null, null);
    }

    /**
     * 更新电话
     */
    public static ApiRequest updatePhone(String customerId, String phone) {
        return updateInformation(customerId, null, phone, null);
    }

    /**
     * 更新头像
     */
    public static ApiRequest updateAvatar(String customerId, String avatar) {
        return updateInformation(customerId, null, null, avatar);
    }

    /**
     * 校验app版本信息接口
     */
    public static ApiRequest checkAppVersion() {
        // POST to app/check with no parameters added here.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("app")
                .path("check");
    }

    /**
     * 启动系统首页接口
     */
    public static ApiRequest startSystem() {
        return apiRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("system")
                .path("start");
    }

    /**
     * 系统相关配置项
     */
    public static ApiRequest systemInfo() {
        // The channel query value is AppConfig's device id, read each time this is built.
        String channel = AppConfig.getInstance().getDeviceId();

        return apiRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("system")
                .path("info")
                .queryParam("channel", channel);
    }

    /**
     * 首页广告图接口
     */
    public static ApiRequest homeAdBanner() {
        // Every banner method posts to the same home/banner path and differs only in the code form
        // field.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("home")
                .path("banner")
                .formParam("code", "home_ad_banner");
    }

    /**
     * 首页悬浮广告图接口
     */
    public static ApiRequest homeFloatAd() {
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("home")
                .path("banner")
                .formParam("code", "home_float_ad");
    }

    /**
     * Jpg接口
     */
    public static ApiRequest jpgBanner() {
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("home")
                .path("banner")
                .formParam("code", "jpg_banner");
    }

    /**
     * 首页广告图接口
     */
    public static ApiRequest homeBanner() {
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("home")
                .path("banner")
                .formParam("code", "home_banner_new");
    }

    /**
     * 精品馆广告图接口
     */
    public static ApiRequest boutiqueBanners() {
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("home")
                .path("banner")
                .formParam("code", "boutique_banner");
    }

    /**
     * 获取地址接口
     */
    public static ApiRequest allAddresses() {
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("address")
                .path("all");
    }

    /**
     * 创建地址接口
     */
    public static ApiRequest createAddress(String email, String firstName, String street, String postCode, String telePhone, String isDefault, String region, String city, String county) {
        // Each argument is passed straight to formParam, including isDefault, which is a String
        // here and not a boolean.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("address")
                .path("create")
                .formParam("email", email)
                .formParam("firstname", firstName)
                .formParam("street", street)
                .formParam("postcode", postCode)
                .formParam("telephone", telePhone)
                .formParam("is_default", isDefault)
                .formParam("region", region)
                .formParam("city", city)
                .formParam("county", county);
    }

    /**
     * 更新地址接口
     */
    public static ApiRequest updateAddress(String addressId, String email, String firstName, String street, String postCode, String telePhone, String isDefault, String region, String city, String county) {
        // Same fields as createAddress, plus id naming the address to change.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("address")
                .path("update")
                .formParam("id", addressId)
                .formParam("email", email)
                .formParam("firstname", firstName)
                .formParam("street", street)
                .formParam("postcode", postCode)
                .formParam("telephone", telePhone)
                .formParam("is_default", isDefault)
                .formParam("region", region)
                .formParam("city", city)
                .formParam("county", county);
    }

    /**
     * 设置默认地址接口
     */
    public static ApiRequest setDefaultAddress(String addressId) {
        // setDefaultAddress, deleteAddress and chooseAddress each send a single id field and
        // differ only in the final path segment.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("address")
                .path("default")
                .formParam("id", addressId);
    }

    /**
     * 删除地址接口
     */
    public static ApiRequest deleteAddress(String addressId) {
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("address")
                .path("delete")
                .formParam("id", addressId);
    }

    /**
     * 选择地址接口
     */
    public static ApiRequest chooseAddress(String addressId) {
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("address")
                .path("chooseAddress")
                .formParam("id", addressId);
    }

    /*
    * 实名认证接口
    * */
    public static ApiRequest authenticateAddress(String idCard, String addressId) {
        // The arguments come idCard first, but the form sends the address as id and the card
        // number as identity.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("address")
                .path("authentication")
                .formParam("id", addressId)
                .formParam("identity", idCard);
    }

    /**
     * 上传头像接口
     */
    public static ApiRequest uploadAvatar(String file, String customerId) {
        // Built from the multipart upload request, so it posts to the default web host and is not
        // a SessionRequest.
        MultipartRequest request = uploadRequest();
        // HMAC-SHA256 over tname:prefix:uid, the same three values sent as parts below. For
        // customerId 42 the signed text is save_accout_avatar:42:42, so changing tname or the id
        // parts means changing this string too.
        String sign = CryptoUtils.hmacSha256("save_accout_avatar" + ":" + customerId + ":" + customerId);

        // The multipart parts are added with addFile and addPart rather than formParam.
        request.path("image").path("upload");
        // file is a path string handed to addFile, always labelled image/jpeg whatever the file
        // holds.
        request.addFile("file", file, "image/jpeg");
        request.addPart("tname", "save_accout_avatar");
        request.addPart("prefix", customerId);
        request.addPart("uid", customerId);
        request.addPart("sign", sign);

        return request;
    }

    /*
    * 优惠券列表
    * */
    public static ApiRequest couponList(String type, int offset, int limit) {
        // GET with the filter type and the int offset and limit as query values for paging.
        return apiRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("users")
                .path("coupons")
                .queryParam("type", type)
                .queryParam("offset", offset)
                .queryParam("limit", limit);
    }


    /*
 * 积分列表
 * */
    public static ApiRequest rewardPoints(String customerId,int page,int perNum) {
        // Uses the encrypted pattern under m_cart/reward/mypoints. The ints are turned to text by
        // concatenation, e.g. customerId 5, page 2, perNum 20 gives
        // customer_id=5&page=2&perNum=20.
        String post = "customer_id=" +customerId +
                "&page=" + page +
                "&perNum=" + perNum ;

        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));


        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_cart")
                .path("reward")
                .path("mypoints")
                .formParam("content", content)
                .formParam("sign", sign);
    }


    /**
     * 发送短信接口
     */
    public static ApiRequest sendUserSms(String phoneNumber, String code) {
        // Unlike sendSms, this API-host call sends phoneNumber and code as plain form fields with
        // no encryption.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("users")
                .path("sms")
                .formParam("phoneNumber", phoneNumber)
                .formParam("code", code);
    }


    /**
     * 绑定优惠券接口
     */
    public static ApiRequest bindCoupon(String code) {
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("users")
                .path("bind-coupon")
                .formParam("code", code);
    }

    /**
     * 优惠券个数
     */
    public static ApiRequest couponCount() {
        return apiRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("users")
                .path("coupon-count");
    }

    /**
     * 绑定推送ID
     */
    public static ApiRequest bindPush(String registrationId, String deviceId) {
        // device_id is added before registration_id, the reverse of the argument order.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("push")
                .path("bind")
                .formParam("device_id", deviceId)
                .formParam("registration_id", registrationId);
    }

    /**
     * 获取秒杀列表
     */
    public static ApiRequest seckillInfo() {
        // GET on the web host with no parameters and no encryption, even though the path sits
        // under m_customer.
        return customerRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("m_customer")
                .path("api")
                .path("getSeckill");
    }

    /**
     * 获取优选商品列表
     */
    public static ApiRequest recommendProductList() {
        // Always asks for page 1 with size 10; no paging arguments are taken.
        return customerRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("pt_catalog")
                .path("home")
                .path("getRecommendProductList")
                .queryParam("p", 1)
                .queryParam("size", 10);
    }


    /**
     * 获取热门品牌
     */
    public static ApiRequest hotBrands() {
        return apiRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("brand")
                .path("hot-brands");
    }

    /**
     * 获取热门搜索关键字
     */
    public static ApiRequest hotSearch(int count) {
        // The int count is passed straight to queryParam on the hot path of the search URL.
        return searchRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("hot")
                .queryParam("count", count);
    }

    /**
     * 获取扩展搜索关键字
     */
    public static ApiRequest expandedSearch(String keywords) {
        // keywords go to queryParam unchanged, so spaces are kept here, unlike in searchProducts.
        return searchRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("expanded")
                .queryParam("kw", keywords);
    }

    /**
     * 获取全部品牌
     */
    public static ApiRequest allBrands() {
        return apiRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("brand")
                .path("all");
    }

    /**
     * 购物车全部商品
     */
    public static ApiRequest cartAll() {
        return apiRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("cart")
                .path("all");
    }

    /**
     * 移出购物车
     */
    public static ApiRequest removeCartItems(String[] items) {
        // Gson turns the ids into one JSON array string, e.g. ids 3 and 9 become ["3","9"], sent
        // as the single item_ids field; a null array is serialised as null.
        String itemIds = new Gson().toJson(items);

        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("cart")
                .path("remove")
                .formParam("item_ids", itemIds);
    }

    /**
     * 修改购物车
     */
    public static ApiRequest changeCartItem(String id, String qty) {
        // id is sent as item_id and qty as given, both as strings.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("cart")
                .path("change")
                .formParam("item_id", id)
                .formParam("qty", qty);
    }

    /**
     * 选中购物车
     */
    public static ApiRequest selectCartItems(String[] items, boolean unselect) {
        // The ids are serialised once. unselect false posts to cart/select and true posts to
        // cart/cancel; only the last path segment differs.
        String itemIds = new Gson().toJson(items);

        if (!unselect) {
            return apiRequest()
                    .method(ApiRequest.HttpMethod.POST)
                    .path("cart")
                    .path("select")
                    .formParam("item_ids", itemIds);
        } else {
            return apiRequest()
                    .method(ApiRequest.HttpMethod.POST)
                    .path("cart")
                    .path("cancel")
                    .formParam("item_ids", itemIds);
        }
    }

    /**
     * 提交订单接口
     */
    public static ApiRequest orderSettlement() {
        // POST to order/settlement with no fields added here.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("order")
                .path("settlement");
    }

    /**
     * 创建订单接口
     */
    public static ApiRequest createOrder(String addressId, String payMethod, String promoType, String promoCode) {
        // promoType and promoCode are sent under derate_type and derate_value; the address and pay
        // method go under address_id and pay_method.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("order")
                .path("create")
                .formParam("address_id", addressId)
                .formParam("pay_method", payMethod)
                .formParam("derate_type", promoType)
                .formParam("derate_value", promoCode);
    }

    /**
     * 订单信息接口
     */
    public static ApiRequest getOrder(String orderId) {
        // getOrder and pendingOrder send the same order_id field and differ only in the path,
        // getOrder versus getPendingOrder.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("order")
                .path("getOrder")
                .formParam("order_id", orderId);
    }

    /**
     * 未完成订单信息接口
     */
    public static ApiRequest pendingOrder(String orderId) {
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("order")
                .path("getPendingOrder")
                .formParam("order_id", orderId);
    }

    /**
     * 支付方式接口
     */
    public static ApiRequest payMethods() {
        // Three path segments, pay, index and method, with no fields.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("pay")
                .path("index")
                .path("method");
    }

    /**
     * 创建支付接口
     */
    public static ApiRequest createPayment(String orderId, String paymentMethod) {
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("pay")
                .path("payment")
                .formParam("order_id", orderId)
                .formParam("payment_method", paymentMethod);
    }

    /**
     * 下单成功接口
     */
    public static ApiRequest startNotice(String orderId) {
        // Encrypted like the account calls, but under m_sales/order/success and carrying only
        // order_id.
        String info  = "order_id=" + orderId;
        String content = CryptoUtils.encryptAes(info);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));
        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_sales")
                .path("order")
                .path("success")
                .formParam("content", content)
                .formParam("sign", sign);
    }

    /***************************************************** Tunhaohuo *****************************************************/

    /**
     * 跳蚤市场列表接口
     */
    public static ApiRequest tunhaohuoList() {
        return apiRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("tunhaohuo")
                .path("list");
    }

    /**
     * 商家列表
     */
    public static ApiRequest sellerList(int offset, int limit) {
        // product_count is fixed at 8 on every page, while offset and limit page the seller list.
        return apiRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("seller")
                .path("list")
                .queryParam("product_count", 8)
                .queryParam("offset", offset)
                .queryParam("limit", limit);
    }

    /**
     * 首页推荐-推荐商品接口
     */
    public static ApiRequest recommendProducts() {
        // recommendProducts and recommendList call the same list-and-detail path; only
        // product_count differs, 8 here and 3 below.
        return apiRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("recommend")
                .path("list-and-detail")
                .queryParam("product_count", 8);
    }

    /**
     * 首页推荐-详情与商品接口
     */
    public static ApiRequest recommendList() {
        return apiRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("recommend")
                .path("list-and-detail")
                .queryParam("product_count", 3);
    }

    /**
     * 首页推荐-详情商品接口
     */
    public static ApiRequest recommendDetail(int id) {
        // The int id is passed to queryParam as recommend_id.
        return apiRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("recommend")
                .path("detail")
                .queryParam("recommend_id", id);
    }

    /**
     * 首页jp-hk推荐接口
     */
    public static ApiRequest jpHkRecommends() {
        return apiRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("recommend")
                .path("jp-hk");
    }

    /**
     * 跳蚤市场Banner接口
     */
    public static ApiRequest tunhaohuoBanner(int categoryId) {
        // formParam is given text throughout, so ints are turned into Strings with + "", e.g. 5
        // becomes "5"; the other tunhaohuo methods do the same.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("tunhaohuo")
                .path("banner")
                .formParam("category_id", categoryId + "");
    }

    /**
     * 跳蚤市场列表接口
     */
    public static ApiRequest articleList(int categoryId, int offset, int limit) {
        // POST, so category, offset and limit travel as form fields rather than query values.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("tunhaohuo")
                .path("articles")
                .formParam("category_id", categoryId + "")
                .formParam("offset", offset + "")
                .formParam("limit", limit + "");
    }

    /**
     * 跳蚤市场相关商品接口
     */
    public static ApiRequest articleRecommends(int id, int categoryId) {
        // Sends the article id and its category so related products can be fetched for that pair.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("tunhaohuo")
                .path("recommends")
                .formParam("article_id", id + "")
                .formParam("category_id", categoryId + "");
    }

    /**
     * 点赞或取消点赞接口
     */
    public static ApiRequest likeArticle(int id, boolean like) {
        // like true posts to tunhaohuo/like and false to tunhaohuo/unlike, both with the same
        // article_id field.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("tunhaohuo")
                .path(like ? "like" : "unlike")
                .formParam("article_id", id + "");
    }

    /**
     * 跳蚤市场详情接口
     */
    public static ApiRequest articleDetail(int id) {
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("tunhaohuo")
                .path("detail")
                .formParam("article_id", id + "");
    }

    /***************************************************** Tunhaohuo *****************************************************/


    /****************************************** 商品列表 ********************************************/

    /**
     * 商品分类
     */
    public static ApiRequest productCategory() {
        // The catalog calls below use the web host with plain query values and no encryption.
        return customerRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("m_catalog")
                .path("product")
                .path("category");
    }

    /**
     * 商城商品列表
     */
    public static ApiRequest productList(int srcScat, String sort, String params, int page, int num) {
        // The base query is catalogId, page, perNum and load_banner=0. Sort and params are then
        // added to this same request object only when they are non-empty.
        ApiRequest request = customerRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("m_catalog")
                .path("product")
                .path("list")
                .queryParam("catalogId", srcScat)
                .queryParam("page", page)
                .queryParam("perNum", num)
                .queryParam("load_banner", 0);

        // sort "sale" maps to sale=desc. Any other non-empty value is passed on as price=<sort>,
        // e.g. asc gives price=asc. Null or empty adds no sort field.
        if (!TextUtils.isEmpty(sort)) {
            if ("sale".equals(sort)) {
                request.queryParam("sale", "desc");
            } else {
                request.queryParam("price", sort);
            }
        }

        if (!TextUtils.isEmpty(params)) {
            // params is URL-encoded before it is added, e.g. a=1&b=2 becomes a%3D1%26b%3D2, so its
            // own & and = stay inside one value.
            request.queryParam("params", URLEncoder.encode(params));
        }

        return request;
    }

    /**
     * 优选商品列表
     */
    public static ApiRequest partnerProductList(int srcScat, String sort, String params, int page, int num) {
        // Same rules as productList, but on the partner path and without load_banner.
        ApiRequest request = customerRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("m_catalog")
                .path("product")
                .path("partner")
                .queryParam("catalogId", srcScat)
                .queryParam("page", page)
                .queryParam("perNum", num);

        if (!TextUtils.isEmpty(sort)) {
            if ("sale".equals(sort)) {
                request.queryParam("sale", "desc");
            } else {
                request.queryParam("price", sort);
            }
        }

        if (!TextUtils.isEmpty(params)) {
            request.queryParam("params", URLEncoder.encode(params));
        }

        return request;
    }

    /**
     * 品牌商品列表
     */
    public static ApiRequest brandProductList(int srcScat, String sort, String params, int page, int num) {
        // Brand variant: the id is sent as optionId instead of catalogId, with the same sort and
        // params rules as productList.
        ApiRequest request = customerRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("m_catalog")
                .path("product")
                .path("brandList")
                .queryParam("optionId", srcScat)
                .queryParam("page", page)
                .queryParam("perNum", num)
                .queryParam("load_banner", 0);

        if (!TextUtils.isEmpty(sort)) {
            if ("sale".equals(sort)) {
                request.queryParam("sale", "desc");
            } else {
                request.queryParam("price", sort);
            }
        }

        if (!TextUtils.isEmpty(params)) {
            request.queryParam("params", URLEncoder.encode(params));
        }

        return request;
    }

    /**
     * 商品筛选属性
     */
    public static ApiRequest productAttributes(int srcScat) {
        // productAttributes keys on catalogId, while brandAttributes below keys on optionId,
        // matching the two list variants.
        return customerRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("m_catalog")
                .path("product")
                .path("attributes")
                .queryParam("catalogId", srcScat);
    }

    /**
     * 品牌商品筛选属性
     */
    public static ApiRequest brandAttributes(int srcScat) {
        return customerRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("m_catalog")
                .path("product")
                .path("brandAttributes")
                .queryParam("optionId", srcScat);
    }

    /**
     * 搜索商品接口
     */
    public static ApiRequest searchProducts(String keywords, int sort, int page, String filter) {
        // No path segment is added, so the query goes to the search URL itself. Every space in
        // keywords is removed, e.g. red shoes becomes redshoes, and a null keywords throws
        // NullPointerException at replace.
        ApiRequest request = searchRequest()
                .method(ApiRequest.HttpMethod.GET)
                .queryParam("kw", keywords.replace(" ", ""))
                .queryParam("page", page);
        // A sort of 0 adds no sort field; any other value is passed through as an int.
        if (sort != 0) {
            request.queryParam("sort", sort);
        }
        // filter is added only when non-empty, as given.
        if (!TextUtils.isEmpty(filter)) {
            request.queryParam("filter", filter);
        }

        return request;
    }

    /****************************************** 商品列表 ********************************************/

    /**
     * 删除站内信息
     */
    public static ApiRequest deleteOrderMessage(String messageId) {
        // Order and promotion messages are deleted through separate paths, del-order-msg and
        // del-promotion-msg, both keyed by message_id.
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("message_center")
                .path("del-order-msg")
                .formParam("message_id", messageId);
    }

    /**
     * 新消息接口
     */
    public static ApiRequest newMessages() {
        return apiRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("message_center")
                .path("new");
    }

    /**
     * 促销消息
     */
    public static ApiRequest promotionMessages() {
        return apiRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("message_center")
                .path("promotion");
    }

    /**
     * 订单消息
     */
    public static ApiRequest orderMessages() {
        return apiRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("message_center")
                .path("order");
    }

    /**
     * 消息列表接口
     */
    public static ApiRequest messageList() {
        return apiRequest()
                .method(ApiRequest.HttpMethod.GET)
                .path("message_center")
                .path("list");
    }

    /**
     * 删除站内信息
     */
    public static ApiRequest deletePromotionMessage(String messageId) {
        return apiRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("message_center")
                .path("del-promotion-msg")
                .formParam("message_id", messageId);
    }

    /**
     * 幸运红包接口
     */
    public static ApiRequest luckyMoney(String customerId,String id,String type) {
        // Encrypted under m_customer/activity with customer_id, id and type in that order.
        String post = "customer_id=" + customerId + "&id="  + id  + "&type="  + type;
        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));
        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("activity")
                .path("luckyMoney")
                .formParam("content", content)
                .formParam("sign", sign);
     }

    /**
     * 查询幸运红包接口
     */
    public static ApiRequest queryLuckyMoney(String customerId) {
        // The path segment is queryLuck, and only customer_id is encrypted and sent.
        String post = "customer_id=" + customerId;
        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));
        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("activity")
                .path("queryLuck")
                .formParam("content", content)
                .formParam("sign", sign);
     }

    /**
     * 第三方登录回调接口
     */
    public static ApiRequest unionCallback(String openId, String state) {
        // Encrypted like the other account calls; only openId, not state, is logged, under the tag
        // RequestClient.
        String post = "open_id=" + openId +  "&state="  +  state;
        String content = CryptoUtils.encryptAes(post);
        String sign = CryptoUtils.md5Sign(URLEncoder.encode(content));
        LogUtils.log("RequestClient",openId);
        return customerRequest()
                .method(ApiRequest.HttpMethod.POST)
                .path("m_customer")
                .path("account")
                .path("unionCallback")
                .formParam("content", content)
                .formParam("sign", sign);
     }
}
