/*
 * Persists the signed-in user's session and profile in the file named by prefsName. saveUserInfo
 * writes the token and profile and turns push on. saveMyInfo refreshes profile fields without
 * touching the token. saveToken replaces the token, refresh token and expiry. clearUserInfo wipes
 * the file, after which isLoggedIn is false. Getters return the stored value or a default: null
 * for most strings, "" for user number, org id and role id, and -1 for user type.
 */
package com.example.onlinestudy.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.onlinestudy.base.CustomApplication;
import com.example.onlinestudy.model.MyInfo;
import com.example.onlinestudy.model.UserInfo;

/**
 * 当前登录用户信息
 *
 */
public class UserPrefs extends BasePrefs {
    public UserPrefs() {

    }

    /**
     * Read on every getPreferences() call. Assigning a new name redirects all later reads, writes
     * and clear() on this instance to another file.
     */
    public String prefsName = "24hmb_userinfo";

    @Override
    public SharedPreferences getPreferences() {
        return CustomApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }


    /**
     * This is the storage key inside this file, not the request parameter name. The parameter name
     * is ApiConstants.ParamKeys.KEY_TOKEN, "Token" with a capital T.
     */
    public static final String KEY_TOKEN = "token";
    public static final String KEY_REFRESH_TOKEN = "rf_token";
    public static final String KEY_TOKEN_EXPIRE = "token_expire";
    public static final String KEY_ID = "id";
    public static final String KEY_USER_NO = "userNo";
    public static final String KEY_USER_NAME = "UserName";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_HEAD_PORTRAIT = "headprotrait";//头像
    public static final String KEY_ORGANIZATION = "oganaization";//机构
    /**
     * saveMyInfo writes KEY_IDENTITY_TYPE_ALT ("IdentityType"), not this key. SharedPreferences
     * keys are case-sensitive, so the two are separate entries.
     */
    public static final String KEY_IDENTITY_TYPE = "identityType";
    public static final String KEY_IS_VERIFIED = "isverfify";
    public static final String KEY_SEX = "Sex";
    public static final String KEY_PHONE = "phone";
    /**
     * Five days in seconds: 60×60×24×5 = 432,000. isTokenExpiring adds this to the current epoch
     * time in seconds.
     */
    private static final long TOKEN_REFRESH_WINDOW_SECONDS = 60L * 60 * 24 * 5;
    public static final String KEY_SIGNATURE = "signature";
    /**
     * 用户类型，专家或者机构或者会员用户
     */
    public static final String KEY_USER_TYPE = "userType";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_USER_PIC = "userPic";
    public static final String KEY_COMPANY = "company";
    public static final String KEY_CARD_NO = "CardNo";
    public static final String KEY_IDENTITY_TYPE_ALT = "IdentityType";
    public static final String KEY_IDENTITY_STATUS = "IdentityStatus";
    /**
     * 是否开启推送通知
     */
    public static final String KEY_OPEN_PUSH = "isOpenPush";
    /**
     * 所属机构Id
     */
    public static final String KEY_ORG_ID = "orgId";

    /**
     * （外机构最高用户roleID 2）
     */
    public static final String KEY_ROLE_ID = "roleID";
    /**
     * 当前登录的专家id
     **/
    public static final String KEY_EXPERT_ID = "expertID";

    /**
     * A null input writes nothing. Each field is a separate commit, and push is set back to on at
     * every call, overriding any earlier setOpenPush(false).
     */
    public void saveUserInfo(UserInfo userInfo) {
        if (userInfo != null) {

            putString(KEY_TOKEN, userInfo.getToken());
            putString(KEY_ID, userInfo.getID());
            putString(KEY_NICKNAME, userInfo.getNickName());
            putString(KEY_HEAD_PORTRAIT, userInfo.getHeadprotrait());
            putString(KEY_USER_PIC, userInfo.getUserPic());
            putString(KEY_ORGANIZATION, userInfo.getOganaization());
            putInt(KEY_USER_TYPE, userInfo.getUserType());
            putBoolean(KEY_IS_VERIFIED, userInfo.isverfify());
            putString(KEY_USER_NAME, userInfo.getUserName());
            putInt(KEY_SEX, userInfo.getSex());
            putString(KEY_PHONE, userInfo.getPhone());
            putString(KEY_SIGNATURE, userInfo.getSignature());
            putString(KEY_USER_NO, userInfo.getUserNo());
            putBoolean(KEY_OPEN_PUSH, true);
            putString(KEY_ORG_ID, userInfo.getOrganizationId());
        }
    }

    /**
     * Leaves the token, refresh token, user id and phone as they were. Unlike saveUserInfo, it
     * does not reset the push flag.
     */
    public void saveMyInfo(MyInfo info) {
        if (info != null) {

            putInt(KEY_USER_TYPE, info.getUserType());
            putString(KEY_EMAIL, info.getEmail());
            putString(KEY_USER_NAME, info.getUserName());
            putString(KEY_NICKNAME, info.getNickName());
            putString(KEY_USER_PIC, info.getUserPic());
            putString(KEY_COMPANY, info.getCommpany());
            putInt(KEY_USER_TYPE, info.getUserType());
            putInt(KEY_SEX, info.getSex());
            putString(KEY_CARD_NO, info.getCardNo());
            putInt(KEY_IDENTITY_TYPE_ALT, info.getIdentityType());
            putInt(KEY_IDENTITY_STATUS, info.getIdentityStatus());
            putString(KEY_SIGNATURE, info.getSignature());
            putString(KEY_ORG_ID, info.getOrganizationId());
            putString(KEY_ROLE_ID, info.getRoleID());
        }
    }

    public void setOpenPush(boolean value) {
        putBoolean(KEY_OPEN_PUSH, value);
    }

    public boolean isOpenPush() {
        // Defaults to true, so push counts as on before any user info is saved and again after
        // clearUserInfo.
        return getBoolean(KEY_OPEN_PUSH, true);
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        // Clears the whole file, not only the profile keys: the token, refresh token, expiry and
        // push flag are removed too.
        clear();
    }

    public void saveToken(String token, String rf_token, long expiresIn) {
        putString(KEY_TOKEN, token);
        putString(KEY_REFRESH_TOKEN, rf_token);
        // expiresIn is stored unchanged. isTokenExpiring compares it with the current time in
        // epoch seconds, so it is read as an absolute expiry time, not a duration.
        putLong(KEY_TOKEN_EXPIRE, expiresIn);
    }

    /**
     * 是否已登录（token不为空）
     */
    public boolean isLoggedIn() {
        String credentialToken = getToken();
        // TextUtils.isEmpty covers both the null default from getToken and an empty stored token.
        return !TextUtils.isEmpty(credentialToken);
    }

    public String getToken() {
        // The default here is null, whereas ParamsMap reads the same key with "" as its default.
        return getString(KEY_TOKEN, null);
    }

    public String getRefreshToken() {
        return getString(KEY_REFRESH_TOKEN, null);
    }

    public String getUserId() {
        return getString(KEY_ID, null);
    }

    public String getNickname() {
        return getString(KEY_NICKNAME, null);
    }

    public String getUserName() {
        return getString(KEY_USER_NAME, null);
    }

    public String getUserNo() {
        return getString(KEY_USER_NO, "");
    }

    /**
     * Returns true only while at least five days remain. With now = 1,000,000 s, it is true for an
     * expiry of 1,432,000 or later and false for 1,431,999. With no saved expiry (0), it is false.
     */
    public boolean isTokenExpiring() {
        Long expired = getLong(KEY_TOKEN_EXPIRE, 0L);
        long now = System.currentTimeMillis() / 1000;
        return (now + TOKEN_REFRESH_WINDOW_SECONDS) <= expired;
    }

    public int getUserType() {
        // Returns -1 when unset, which ParamsMap.put(String, int) treats as absent.
        return getInt(KEY_USER_TYPE, -1);
    }

    public String getOrgId() {
        return getString(KEY_ORG_ID, "");
    }

    public String getRoleId() {
        return getString(KEY_ROLE_ID, "");
    }

    public UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        SharedPreferences p = getPreferences();
        return userInfo;
    }
}
