/*
 * Part of the small working replacement for the app's backend server (see ReplacementServer).
 * The account calls of the sign-in screens: SMS codes, register, login (also by a third-party
 * identity), finding the phone of an account, resetting and changing the password, binding a
 * third-party identity to a mobile, and the caller's profile (MyInfo). Records live in the store's
 * tables Users (UserInfo/MyInfo field names plus PasswordSalt/PasswordHash) and ThirdBindings
 * {ID, UserId, ThrType, ThrAccount, UnionId}. MyInfo counts the caller's rows of Follows
 * {UserId, Type (3 organisation, 4 expert)} and unread Messages {UserId, IsRead}.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Each handler below rejects a bad request by throwing ApiException with a message for the user;
 * it returns a Reply only on success, so every check before a write must pass before anything in
 * the store changes.
 */
final class AccountApi {

    /**
     * Eleven digits: a 1, then 3 to 9, then nine more; "13812345678" passes, while "12812345678"
     * and "+8613812345678" fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Six to twenty characters with no whitespace anywhere: "abc 1234" fails on the space, "abcde"
     * on the length.
     */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");

    /**
     * The keys copied from a user row into the register, login and bind replies; a key the row
     * lacks, or holds as JSON null, is left out of the reply.
     */
    private static final String[] USER_INFO_FIELDS = {"ID", "UserName", "NickName", "headprotrait",
            "oganaization", "UserType", "isverfify", "Sex", "Phone", "Signature", "UserPic", "CardNo", "Email",
            "QQ", "UserDesc", "UserNo", "Weibo", "Weixin", "OrganizationId"};
    /**
     * The keys copied into the MyInfo reply; UserPic is then overwritten with its absolute form.
     */
    private static final String[] MY_INFO_FIELDS = {"UserName", "Email", "CardNo", "Commpany", "Signature",
            "UserType", "IdentityType", "IdentityStatus", "UserPic", "ApplyStatus", "Sex", "IsSignManager",
            "NickName", "UserDesc", "UserNo", "Phone", "OrganizationId", "RoleID"};

    private AccountApi() {
    }

    /**
     * The paths are matched as the app sends them, spelling included, so they cannot be renamed
     * here alone.
     */
    static void register(Routes routes) {
        routes.add("/api/SmsIdentifyingCodeByGet", AccountApi::smsCode)
                .add("/api/Register", AccountApi::registerUser)
                .add("/api/Login", AccountApi::login)
                .add("/api/GetMoblie", AccountApi::getMobile)
                .add("/api/ResetPassword", AccountApi::resetPassword)
                .add("/api/ModifyPassword", AccountApi::modifyPassword)
                .add("/api/ThirdLogin", AccountApi::thirdLogin)
                .add("/api/ThirdRegistriterBind", AccountApi::thirdRegisterBind)
                .add("/api/MyInfo", AccountApi::myInfo);
    }

    /** mobile → a new code, printed to the log. */
    static Reply smsCode(ApiRequest req) {
        // A code is made for any valid mobile, whether or not it is registered.
        String mobile = mobile(req);
        req.store.newSmsCode(mobile);
        return Reply.ok().message("验证码已发送，10分钟内有效");
    }

    /** mobile, code, password, invitation_code → UserInfo with a Token. */
    static Reply registerUser(ApiRequest req) {
        String mobile = mobile(req);
        String code = req.require("请输入验证码", "code");
        String password = newPassword(req, "password");
        // Every check runs before useCode, so a taken phone or a malformed password does not spend
        // the caller's SMS code.
        if (req.store.userByAccount(mobile) != null) {
            throw new ApiException("该手机号已注册");
        }
        useCode(req, mobile, code);
        JsonObject user = newUser(req, mobile, password, null, null);
        return loggedIn(req, user, "注册成功");
    }

    /** account (UserName, Phone or UserNo), password → UserInfo with a new Token, and a login cookie. */
    static Reply login(ApiRequest req) {
        String account = req.require("请输入帐号", "account");
        String password = req.require("请输入密码", "password");
        JsonObject user = req.store.userByAccount(account);
        // An unknown account and a wrong password give the same message.
        if (user == null || !req.store.passwordMatches(user, password)) {
            throw new ApiException("帐号或密码错误");
        }
        return loggedIn(req, user, "登录成功");
    }

    /** account → the phone bound to it. */
    static Reply getMobile(ApiRequest req) {
        JsonObject user = req.store.userByAccount(req.require("请输入帐号", "account"));
        if (user == null) {
            throw new ApiException("帐号不存在");
        }
        String phone = Store.text(user, "Phone");
        // A Phone that is missing or empty counts as not bound.
        if (phone == null || phone.isEmpty()) {
            throw new ApiException("该帐号未绑定手机号");
        }
        return Reply.ok(phone);
    }

    /** account, mobile, code, password (the new one); ends the account's logins. */
    static Reply resetPassword(ApiRequest req) {
        JsonObject user = req.store.userByAccount(req.require("请输入帐号", "account"));
        if (user == null) {
            throw new ApiException("帐号不存在");
        }
        String mobile = mobile(req);
        // The given mobile must equal the stored Phone exactly; an account with no Phone always
        // fails here.
        if (!mobile.equals(Store.text(user, "Phone"))) {
            throw new ApiException("手机号与帐号不匹配");
        }
        String code = req.require("请输入验证码", "code");
        // The new password is read under either name, and its format is checked before the code is
        // spent.
        String password = newPassword(req, "password", "new_password");
        useCode(req, mobile, code);
        req.store.setPassword(user, password);
        // Logins made with the old password end; no new token is issued, so the user must log in
        // again.
        req.store.revokeTokens(user);
        return Reply.ok().message("密码已重置，请用新密码登录");
    }

    /** account (must be the caller), old_password, password; the caller from Token. */
    static Reply modifyPassword(ApiRequest req) {
        JsonObject user = req.requireCaller("account");
        String account = req.param("account");
        // Skipped when account is absent; the comparison is by reference, so it holds only if the
        // store returns the same JsonObject for one user.
        if (account != null && req.store.user(account) != user) {
            throw new ApiException("帐号与当前登录用户不符");
        }
        String oldPassword = req.require("请输入原密码", "old_password", "original_password");
        String password = newPassword(req, "password", "new_password");
        if (!req.store.passwordMatches(user, oldPassword)) {
            throw new ApiException("原密码错误");
        }
        // Unlike resetPassword, existing tokens are left alone, so the caller stays logged in.
        req.store.setPassword(user, password);
        return Reply.ok().message("修改成功");
    }

    /** Thr_account, thr_type (1 QQ, 2 Sina, 3 WeChat), unionid → UserInfo with a Token, when bound. */
    static Reply thirdLogin(ApiRequest req) {
        String thrAccount = req.param("thr_account", "openid");
        String unionId = req.param("unionid");
        if (thrAccount == null && unionId == null) {
            throw new ApiException("缺少第三方帐号信息");
        }
        // thr_type defaults to 0, which binding treats as any type.
        JsonObject binding = binding(req, req.intParam(0, "thr_type", "login_type"), thrAccount, unionId);
        // A binding whose UserId no longer names a user also ends in the "not bound" message.
        JsonObject user = binding == null ? null : req.store.find("Users", "ID", Store.text(binding, "UserId"));
        if (user == null) {
            throw new ApiException("该帐号尚未绑定手机号，请先绑定");
        }
        return loggedIn(req, user, "登录成功");
    }

    /**
     * mobile, code, password, unionid, thr_account, thr_type, nick_name, head_img_url,
     * invitation_code: binds the third-party identity to the mobile's user (made when the mobile is
     * new; an existing one must give its password) → UserInfo with a Token.
     */
    static Reply thirdRegisterBind(ApiRequest req) {
        String mobile = mobile(req);
        String code = req.require("请输入验证码", "code");
        String password = req.require("请输入密码", "password");
        String thrAccount = req.param("thr_account", "openid");
        String unionId = req.param("unionid");
        if (thrAccount == null && unionId == null) {
            throw new ApiException("缺少第三方帐号信息");
        }
        int type = req.intParam(0, "thr_type", "login_type");
        // Looked up by Phone only, not by UserName or UserNo as in login.
        JsonObject user = req.store.find("Users", "Phone", mobile);
        if (user == null) {
            // A new mobile needs only a well-formed password; an existing one must give its
            // current password.
            if (!PASSWORD.matcher(password).matches()) {
                throw new ApiException("密码须为6-20位非空白字符");
            }
        } else if (!req.store.passwordMatches(user, password)) {
            throw new ApiException("该手机号已注册，密码不正确");
        }
        JsonObject binding = binding(req, type, thrAccount, unionId);
        // A binding already held by this same user is reused, so a repeated bind adds no second
        // row; any other holder, or a binding found while the mobile is still new, is refused.
        if (binding != null && (user == null || !Store.text(user, "ID").equals(Store.text(binding, "UserId")))) {
            throw new ApiException("该第三方帐号已绑定其他手机号");
        }
        // The code is spent only after all checks pass, and before any row is written.
        useCode(req, mobile, code);
        if (user == null) {
            // nick_name and head_img_url are used only for a newly made user; an existing user
            // keeps their own.
            user = newUser(req, mobile, password, req.param("nick_name", "nick"), req.param("head_img_url", "head_url"));
        }
        if (binding == null) {
            binding = new JsonObject();
            binding.addProperty("ID", req.store.newId());
            binding.addProperty("UserId", Store.text(user, "ID"));
            binding.addProperty("ThrType", type);
            binding.addProperty("ThrAccount", thrAccount);
            binding.addProperty("UnionId", unionId);
            binding.addProperty("CreateDate", CertificationApi.now());
            // Whichever of thrAccount and unionId was not sent is stored as JSON null.
            req.store.table("ThirdBindings").add(binding);
        }
        return loggedIn(req, user, "绑定成功");
    }

    /** userid (or the Token's user) → MyInfo. */
    static Reply myInfo(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        JsonObject info = new JsonObject();
        copy(user, info, MY_INFO_FIELDS);
        // The stored UserPic may be relative; the reply carries its absolute form.
        info.addProperty("UserPic", req.absolute(Store.text(user, "UserPic")));
        String id = Store.text(user, "ID");
        int experts = 0;
        int organisations = 0;
        for (JsonObject follow : req.store.table("Follows")) {
            if (id.equals(Store.text(follow, "UserId"))) {
                String type = Store.text(follow, "Type");
                // Only Type "4" counts as an expert and "3" as an organisation; rows of any other
                // type are counted in neither.
                experts += "4".equals(type) ? 1 : 0;
                organisations += "3".equals(type) ? 1 : 0;
            }
        }
        int unread = 0;
        for (JsonObject message : req.store.table("Messages")) {
            JsonElement read = message.get("IsRead");
            // A message with no IsRead field counts as unread.
            if (id.equals(Store.text(message, "UserId")) && (read == null || !read.getAsBoolean())) {
                unread++;
            }
        }
        info.addProperty("FollowExpertCount", experts);
        info.addProperty("FollowOrganizationCount", organisations);
        info.addProperty("MyNewsCount", unread);
        // The QR image of UserNo is made on the first call and reused afterwards.
        info.addProperty("QRUrl", req.absolute(qrImage(req.store, Store.text(user, "UserNo"))));
        return Reply.ok(info);
    }

    static String mobile(ApiRequest req) {
        // The number may come as "mobile" or as "phone".
        String mobile = req.require("请输入手机号", "mobile", "phone");
        if (!MOBILE.matcher(mobile).matches()) {
            throw new ApiException("请输入正确的手机号");
        }
        return mobile;
    }

    /**
     * The names are passed on to require, so callers choose which parameter names hold the
     * password.
     */
    static String newPassword(ApiRequest req, String... names) {
        String password = req.require("请输入密码", names);
        if (!PASSWORD.matcher(password).matches()) {
            throw new ApiException("密码须为6-20位非空白字符");
        }
        return password;
    }

    private static void useCode(ApiRequest req, String mobile, String code) {
        if (!req.store.useSmsCode(mobile, code)) {
            // A wrong code and an expired one give the same message.
            throw new ApiException("验证码错误或已过期");
        }
    }

    /** A new ordinary user (UserType 2, no identity, no membership) with this phone as UserName. */
    static JsonObject newUser(ApiRequest req, String mobile, String password, String nick, String head) {
        JsonObject user = new JsonObject();
        user.addProperty("ID", req.store.newId());
        user.addProperty("UserName", mobile);
        // The default nickname uses the last four digits: 13812345678 gives 用户5678; mobile has
        // already passed the eleven-digit check, so the substring is in range.
        user.addProperty("NickName", nick != null ? nick : "用户" + mobile.substring(mobile.length() - 4));
        user.addProperty("Phone", mobile);
        user.addProperty("UserNo", req.store.nextUserNo());
        user.addProperty("UserType", 2);
        user.addProperty("isverfify", false);
        user.addProperty("Sex", 0);
        user.addProperty("headprotrait", head != null ? head : "");
        user.addProperty("UserPic", head != null ? head : "");
        user.addProperty("oganaization", "");
        user.addProperty("OrganizationId", "");
        user.addProperty("Signature", "");
        user.addProperty("Email", "");
        user.addProperty("CardNo", "");
        user.addProperty("Commpany", "");
        user.addProperty("IdentityType", -1);
        user.addProperty("IdentityStatus", -1);
        user.addProperty("IsSignManager", 2);
        user.addProperty("RoleID", "-1");
        // The raw code is kept, while the trimmed one is used for the lookup; an unknown code
        // still lets registration go ahead, just without InvitedBy.
        String invitation = req.param("invitation_code");
        if (invitation != null) {
            user.addProperty("InvitationCode", invitation);
            JsonObject inviter = req.store.find("Users", "UserNo", invitation.trim());
            if (inviter != null) {
                user.addProperty("InvitedBy", Store.text(inviter, "ID"));
            }
        }
        user.addProperty("CreateDate", CertificationApi.now());
        // The password is set on the object before the row joins the Users table.
        req.store.setPassword(user, password);
        req.store.table("Users").add(user);
        return user;
    }

    /** Issues a token, sets the login cookie and answers the UserInfo. */
    private static Reply loggedIn(ApiRequest req, JsonObject user, String message) {
        String token = req.store.issueToken(user);
        // The same token goes both into the cookie and into the reply body.
        req.setCookie("LoginToken=" + token + "; Path=/");
        JsonObject info = new JsonObject();
        copy(user, info, USER_INFO_FIELDS);
        info.addProperty("Token", token);
        // These overwrite the raw values copy put in, turning both pictures into absolute
        // addresses.
        info.addProperty("headprotrait", req.absolute(Store.text(user, "headprotrait")));
        info.addProperty("UserPic", req.absolute(Store.text(user, "UserPic")));
        return Reply.ok(info).message(message);
    }

    /**
     * The binding of a third-party identity: one whose ThrAccount or UnionId equals one of the
     * given values (the bind screen may send them under each other's name), of the same type when
     * both types are known.
     */
    private static JsonObject binding(ApiRequest req, int type, String... ids) {
        // The first match in table order wins.
        for (JsonObject binding : req.store.table("ThirdBindings")) {
            JsonElement bound = binding.get("ThrType");
            int boundType = bound == null || bound.isJsonNull() ? 0 : bound.getAsInt();
            // A type of 0 on either side matches any type: asked type 3 skips a row of type 1,
            // while asked type 0 checks every row.
            if (type > 0 && boundType > 0 && type != boundType) {
                continue;
            }
            for (String id : ids) {
                // Null ids are skipped, so a request that sends only unionid matches on that
                // alone, against either stored column.
                if (id != null && (id.equals(Store.text(binding, "ThrAccount"))
                        || id.equals(Store.text(binding, "UnionId")))) {
                    return binding;
                }
            }
        }
        return null;
    }

    /** The path of a PNG QR code of the text (a user number, a watch code), made once. */
    static String qrImage(Store store, String userNo) {
        // The file name depends only on the text, so a second request for the same number finds
        // the file and skips encoding.
        String name = "qr_" + userNo + ".png";
        if (store.file(name) != null) {
            return "/files/" + name;
        }
        try {
            // The 300 by 300 size is asked for; the image takes its size from the matrix the
            // writer returns.
            BitMatrix matrix = new QRCodeWriter().encode(userNo, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    // Set modules are drawn black and the rest white.
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            // The reply path is whatever saveFile returns for the new file.
            return store.saveFile(name, png.toByteArray());
        } catch (WriterException e) {
            // qrImage declares no checked exceptions, so both kinds are rethrown unchecked.
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void copy(JsonObject from, JsonObject to, String[] fields) {
        for (String field : fields) {
            JsonElement value = from.get(field);
            // Missing and JSON null values are skipped; each copied value is a deep copy, so later
            // changes to the reply do not reach the stored user row.
            if (value != null && !value.isJsonNull()) {
                to.add(field, value.deepCopy());
            }
        }
    }
}
