/*
 * Part of the small working replacement for the app's backend server (see ReplacementServer).
 * Editing one's own profile (UserInfoActivity, ModifyUserInfoActivity): ModifyUser changes one
 * field of the caller's record in the store's Users table (the profile itself is AccountApi's
 * MyInfo, and the avatar picture is uploaded first with CertificationApi's ImageUpload).
 */
package server;

import com.google.gson.JsonObject;

import java.util.regex.Pattern;

final class ProfileApi {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 15 digits (old cards) or 17 digits and a digit or X. */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** The parameters ModifyUser takes, one per call. */
    private static final String[] FIELDS = {"user_name", "mobile", "cardno", "nick_name", "commpany", "email",
            "sex", "user_pic"};

    private ProfileApi() {
    }

    static void register(Routes routes) {
        routes.add("/api/ModifyUser", ProfileApi::modifyUser);
    }

    /**
     * userId (the caller, from Token) and exactly one of user_name (the login name), mobile,
     * cardno, nick_name, commpany, email, sex (the index of the app's sex choice: 0 male, 1 female)
     * and user_pic (an image URL, e.g. one ImageUpload answered): that field is changed.
     */
    static Reply modifyUser(ApiRequest req) {
        JsonObject user = req.requireCaller();
        String userId = req.param("userId");
        if (userId != null && !userId.equals(Store.text(user, "ID"))) {
            throw new ApiException("只能修改自己的信息");
        }
        String field = null;
        for (String name : FIELDS) {
            if (req.param(name) != null) {
                if (field != null) {
                    throw new ApiException("每次只能修改一项信息");
                }
                field = name;
            }
        }
        if (field == null) {
            throw new ApiException("请填写要修改的信息");
        }
        String value = req.param(field).trim();
        switch (field) {
            case "user_name":
                required(value, "姓名不能为空");
                JsonObject holder = req.store.userByAccount(value);
                if (holder != null && holder != user) {
                    throw new ApiException("该用户名已被使用");
                }
                user.addProperty("UserName", value);
                break;
            case "mobile":
                if (!MOBILE.matcher(value).matches()) {
                    throw new ApiException("请输入正确的手机号");
                }
                JsonObject owner = req.store.find("Users", "Phone", value);
                if (owner != null && owner != user) {
                    throw new ApiException("该手机号已被其他帐号使用");
                }
                user.addProperty("Phone", value);
                break;
            case "cardno":
                if (!ID_CARD.matcher(value).matches()) {
                    throw new ApiException("请输入正确的身份证号");
                }
                user.addProperty("CardNo", value);
                break;
            case "nick_name":
                user.addProperty("NickName", required(value, "昵称不能为空"));
                break;
            case "commpany":
                user.addProperty("Commpany", required(value, "所属机构不能为空"));
                break;
            case "email":
                if (!EMAIL.matcher(value).matches()) {
                    throw new ApiException("请输入正确的邮箱");
                }
                user.addProperty("Email", value);
                break;
            case "sex":
                if (!value.equals("0") && !value.equals("1")) {
                    throw new ApiException("性别只能是男或女");
                }
                user.addProperty("Sex", Integer.parseInt(value));
                break;
            default: // user_pic: the avatar, kept as a server path when it is one of this server's files
                String picture = value;
                if (picture.startsWith(req.baseUrl + "/files/")) {
                    picture = picture.substring(req.baseUrl.length());
                    if (req.store.file(picture.substring("/files/".length())) == null) {
                        throw new ApiException("头像图片不存在，请重新上传");
                    }
                }
                user.addProperty("UserPic", picture);
                user.addProperty("headprotrait", picture);
                break;
        }
        return Reply.ok().message("修改成功");
    }

    private static String required(String value, String message) {
        if (value.isEmpty()) {
            throw new ApiException(message);
        }
        return value;
    }
}
