/*
 * String and int keys shared by the screens that put and read extras, so sender and receiver use
 * one spelling. Extras are matched case-sensitively, so near names differ: orderId is "orderId"
 * while orderIdKey is "orderID". The same holds for openId ("openID"), meetId ("meetID"),
 * packageId ("packageID") and userNo ("userno"). The fields are not final, so reassigning one at
 * run time changes the key for sender and receiver alike.
 */
package com.example.onlinestudy.base;

public class IntentKeys {
    /**
     * 指定某张图片的position
     */
    public static String imagePosition = "image_position";

    /**
     * 订单号
     */
    public static String orderNo = "orderNo";

    /**
     * 订单ID
     */
    public static String orderId = "orderId";

    /**
     * 支付订单号
     */
    public static String payOrderNo = "payOrderNo";

    /**
     * 订单详情的ID
     */
    public static String orderDetailId = "orderDetailId";

    /**
     * openID
     */
    public static String openId = "openID";

    /**
     * 第三方用户名
     */
    public static String thirdName = "thirdName";

    /**
     * 第三方类型
     */
    public static String thirdType = "thirdTpye";

    /**
     * 第三方用户头像
     */
    public static String thirdHead = "thirdHead";

    /**
     * 第三方unionID
     */
    public static String thirdUnionId = "thirdUnionId";

    /**
     * 单选
     */
    public static String singleChoice = "singleChoice";

    /**
     * 是否裁剪
     */
    public static String isCrop = "isCrop";

    /**
     * webView 地址
     */
    public static String webViewUrl = "webView_url";
    /**
     * Each of these keys maps to one extra and is read back with the same constant.
     */
    public static String meetType = "meetType";

    /**
     * meetID
     */
    public static String meetId = "meetID";

    /**
     * packageID
     */
    public static String packageId = "packageID";

    /**
     * videoUrl
     */
    public static String videoUrl = "videoUrl";

    /**
     * userId
     */
    public static String userId = "userId";

    /**
     * reviewCode
     */
    public static String reviewCode = "reviewCode";

    /**
     * 交易类型
     */
    public static String transType = "transType";
    /**
     * Holds the same string as codeKey, so both names read and write one extra.
     */
    public static String code = "code";

    /**
     * 价格
     */
    public static String price = "price";

    /**
     * 用户no
     */
    public static String userNo = "userno";

    /**
     * mobile
     */
    public static String mobile = "mobile";

    // 版本更新地址
    public static String updateUrl = "updateUrl";

    /**
     * Key for a file address, kept separate from updateUrl and videoUrl.
     */
    public static String fileUrl = "fileUrl";

    /**
     * fromWap 来自H5的信息
     */
    public static String fromWap = "fromWap";
    /**
     * videoId
     */
    public static String videoId = "videoId";

    /**
     * Flags and ids for study plans and videos; each value matches its field name exactly.
     */
    public static String alertTime = "alertTime";
    public static String updateTime = "updateTime";
    public static String isFree = "isFree";
    public static String isNeedPurchase = "isNeedPurchase";
    public static String type = "type";
    public static String studyPlanId = "studyPlanId";
    public static String videoNumber = "videoNumber";
    public static String studyVideo = "studyVideo";
    public static String productOrService = "productOrService";


    public static String codeOrDetail = "codeOrDetail";

    /**
     * Value 1, equal to intentKindOne, so an int extra cannot tell these two apart.
     */
    public static int intentModeOne = 1;

    public static int intentModeTwo = 2;

    // 订单ID

    public static String orderIdKey = "orderID";


    /**
     * parameterName, parameterTitle and parameterContent are separate keys, so a receiver reads
     * each one on its own.
     */
    public static String parameterName = "parameterName";

    public static String parameterTitle = "parameterTitle";
    public static String parameterContent = "parameterContent";
    public static String isModify = "isModify";
    public static String textType = "textType";

    public static String scanType = "scanType";
    /**
     * Same value as scanType, so both names address one extra and writing either one overwrites
     * the other.
     */
    public static String scanTypeSecond = "scanType";
    public static String memberInfoType = "memberInfoType";

    public static String codeDetail = "codeDetail";

    public static String title = "title";
    /**
     * Screen names are kept as plain strings, not class references.
     */
    public static String productDetailName = "ProductDetail";
    public static String reviewActivityName = "ReviewActivity";
    public static String codeKey = "code";
    public static String orgId = "orgId";
    // 用户信息
    public static String userInfo = "userInfo";
    public static String qrCodeUrl = "qrCodeUrl";
    public static String userName = "userName";
    public static String avatarUrl = "avatarUrl";

    /**
     * Unlike most keys here, this value uses an underscore.
     */
    public static String orderType = "order_type";
    /**
     * Values 1 and 2, the same as intentModeOne and intentModeTwo.
     */
    public static int intentKindOne = 1;
    public static int intentKindTwo = 2;
    public static String isSystemMsg = "isSystemMsg";

    /**
     * 缴费项目ID
     */
    public static String feeProjectId = "feeProjectId";
    public static String signSetId = "signSetId";
    public static String phone = "phone";

    public static String hid = "hid";

    public static String minDay = "minDay";
    public static String maxDay = "maxDay";

    /**
     * 房型roomType
     */
    public static String roomType = "roomType";

    /**
     * 扫码模式（int）及其附带的三个字符串参数
     */
    public static String EXTRA_MODE = "extra_mode";
    public static String EXTRA_FIRST = "extra_first";
    public static String EXTRA_SECOND = "extra_second";
    public static String EXTRA_THIRD = "extra_third";
}
