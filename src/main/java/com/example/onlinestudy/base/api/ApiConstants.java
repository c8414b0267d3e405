/*
 * Holds the string constants the client's request code uses: ApiPaths lists endpoint paths,
 * ParamKeys the names of the parameters attached to every request, and OsValues the value given
 * for the os key. ParamsMap reads ParamKeys and OsValues when it builds its default parameter set,
 * so changing a key's value changes what each request carries. Every constant is a static final
 * String, reached as a qualified field such as ApiConstants.ParamKeys.KEY_OS.
 */
package com.example.onlinestudy.base.api;

/**
 * A plain container with no fields or methods of its own, only the three nested constant classes,
 * so nothing here holds state or needs setup before use.
 */
public class ApiConstants {

    /**
     * Values are relative paths beginning with "/", mostly under "/api/" with eight under "/web/".
     * The value, not the constant name, picks the endpoint: GET_EXPERT_COURSE_LIST and
     * GET_EXPERT_COURSE_LIST_2 both hold "/api/GetExpertCourseList", and the two literature
     * constants both hold "/api/GetExpertLiteratureList". Similar-looking names such as
     * PATH_MY_BUYCAR and PATH_GET_BUYCAR hold different values. The text is used exactly as
     * written, including spellings like "GetMoblie" and "CheckAccout", so editing a value changes
     * the path requested.
     */
    public final class ApiPaths {

        ////////////////////////////////基础接口,公用接口////////////////////
        /**
         * 广告图片
         */
        public static final String PATH_GET_BANNER = "/api/GetBanner";
        /**
         * 获取最新版本号以及下载路径
         */
        public static final String PATH_GET_VERSION_NO = "/api/GetVersionNo";
        /**
         * 获取在线直播/点播列表
         */
        public static final String PATH_GET_HOME_LIST = "/api/GetHomeList";

        /**
         * 注册
         */
        public static final String PATH_REGISTER = "/api/Register";

        /**
         * 登录
         */
        public static final String PATH_LOGIN = "/api/Login";

        /**
         * 根据用户输入号码获取短信验证码-用于注册
         */
        public static final String PATH_SMS_IDENTIFYING_CODE_BY_GET = "/api/SmsIdentifyingCodeByGet";

        /**
         * 获取当前用户的手机号
         */
        public static final String PATH_GET_MOBLIE = "/api/GetMoblie";

        /**
         * 找回密码修改密码
         */
        public static final String PATH_RESET_PASSWORD = "/api/ResetPassword";

        /**
         * 获取机构列表
         */
        public static final String PATH_GET_ORGANIZATION_LIST = "/api/GetOrganizationList";

        /**
         * 获取专家列表，搜索专家页面
         */
        public static final String PATH_GET_EXPERT_LIST = "/api/GetExpertList";

        /**
         * 获取商品列表
         */
        public static final String PATH_GET_PRODUCT_LIST = "/api/GetProductList";

        /**
         * 修改密码
         */
        public static final String PATH_MODIFY_PASSWORD = "/api/ModifyPassword";

        /**
         * 找回密码
         */
        public static final String PATH_RETRIEVE_PASSWORD = "/api/RetrievePassword";

        /**
         * 获取个人信息
         */
        public static final String PATH_MY_INFO = "/api/MyInfo";

        /**
         * 我关注的列表
         */
        public static final String PATH_MY_FOLLOW_LIST = "/api/MyFollowList";

        /**
         * 获取地区列表
         */
        public static final String PATH_GET_AREA_LIST = "/api/GetAreaList";

        /**
         * 根据Id获取机构详情
         */
        public static final String PATH_GET_ORGANIZATION_BY_ID = "/api/GetOrganizationById";
        /**
         * 专家详情(专家说课堂)
         */
        public static final String PATH_GET_EXPERT_BY_ID = "/api/GetExpertById";
        /**
         * 专家课程
         */
        public static final String GET_EXPERT_COURSE_LIST = "/api/GetExpertCourseList";

        /**
         * 获取专家已发布的会议
         */
        public static final String PATH_GE_EXPERT_VEDIO_LIST = "/api/GeExpertVedioList";

        /**
         * 我观看的历史记录列表
         */
        public static final String PATH_MY_VIEW_HISTORY = "/api/MyViewHistory";

        /**
         * 获取用户基本资料后修改（用户基本信息）
         */
        public static final String PATH_MODIFY_USER = "/api/ModifyUser";

        /**
         * Has no doc comment, unlike its neighbours. Together with PATH_MODIFY_USER and
         * PATH_MODIFY_ORGANIZATION it is one of three values under "/api/Modify", and the three
         * differ only in their final word.
         */
        public static final String PATH_MODIFY_EXPERT = "/api/ModifyExpert";
        /**
         * 获取专家课题列表
         */
        public static final String GET_EXPERT_LITERATURE_LIST = "/api/GetExpertLiteratureList";

        /**
         * 获取朋友圈列表
         */
        public static final String PATH_FRIEND_CIRCLE_LIST = "/api/FriendCircleList";

        /**
         * 会议购物车添加修改
         * meetId   会议id
         * ticketId     门票id
         * ticketNum     门票数量
         * buyImport    =1发票  ==2不需要发票
         */
        public static final String PATH_CREATE_BUY_CAR = "/api/CreateBuyCar";

        /**
         * 会议购物车列表
         **/
        public static final String PATH_MY_BUYCAR = "/api/MyBuycar";

        /**
         * 购物车列表,GetBuycar获取
         */
        public static final String PATH_GET_BUYCAR = "/api/GetBuycar";

        /**
         * 新资讯
         */
        public static final String PATH_MY_NEWS_LIST = "/api/MyNewsList";

        /**
         * 订单列表
         */
        public static final String PATH_GET_ORDER_LIST = "/api/GetOrderList";

        /**
         * 会议播放 用于播放之前调用接口
         * postId  点播主题ID
         * RoomId 会议房间ID
         * meetId  会议ID
         */
        public static final String PATH_GET_MEET_PLAY = "/api/GetMeetPlay";

        /**
         * 获取会议日程列表
         */
        public static final String PATH_GET_ROOM_SCHEDULE_LIST = "/api/GetRoomScheduleList";
        /**
         * 获取会议类型列表
         */
        public static final String PATH_GET_MEET_TYPE_LIST = "/api/GetMeetTypeList";
        /**
         * 点播评论列表
         */
        public static final String PATH_GET_ONLINE_COMMENT_LIST = "/api/GetOnlineCommentList";
        /**
         * 点播添加评论
         */
        public static final String PATH_ADD_COMMENT = "/api/AddComment";
        /**
         * 购票购房列表
         */
        public static final String PATH_GET_PURCHASE_MEETING = "/api/GetPurchaseMeeting";
        /**
         * 线下申请活动
         */
        public static final String PATH_OFFLINE_APPLY = "/api/OfflineApply";
        /**
         * 创建订单
         */
        public static final String PATH_CREATE_ORDER = "/api/CreateOrder";
        /**
         * 获取已申请报名会议列表
         */
        public static final String PATH_GET_OFFLINE_APPLY_MEETING = "/api/GetOfflineApplyMeeting";
        /**
         * 关注专家，机构，在线点播
         */
        public static final String PATH_ADD_FOLLOW = "/api/AddFollow";
        /**
         * 取消关注专家，机构，在线点播[PostId]
         */
        public static final String PATH_CANCEL_FOLLOW = "/api/CancelFollow";
        /**
         * 查询医院等级列表
         */
        public static final String PATH_GET_ORGANIZATION_LEVEL_LIST = "/api/GetOrganizationLevelList";
        /**
         * 查询专家科室列表
         */
        public static final String PATH_GET_DEPARTMENT_LIST = "/api/GetDepartmentList";
        /**
         * 上传图片
         */
        public static final String PATH_IMAGE_UPLOAD = "/api/ImageUpload";
        /**
         * 专家课程
         */
        public static final String GET_EXPERT_COURSE_LIST_2 = "/api/GetExpertCourseList";
        /**
         * 专家课题
         */
        public static final String GET_EXPERT_LITERATURE_LIST_2 = "/api/GetExpertLiteratureList";

        /**
         * (用户基本信息_改机构申请)
         */
        public static final String PATH_MODIFY_ORGANIZATION = "/api/ModifyOrganization";
        /**
         * 获取会议对应机构名称列表
         */
        public static final String PATH_GET_ORG_NAME_ID_LIST = "/api/GetOrgNameIdList";
        /**
         * 申请机构认证
         */
        public static final String PATH_APPLY_ORGANIZATION = "/api/ApplyOrganization";
        /**
         * 申请专家认证
         */
        public static final String PATH_APPLY_EXPERT = "/api/ApplyExpert";
        /**
         * 操作会议购物车
         */
        public static final String PATH_OPERATE_BUY_CAR = "/api/OperateBuyCar";

        /**
         * 会议购车生成订单
         */
        public static final String PATH_CREATE_ORDER_BY_BUYCAR = "/api/CreateOrderByBuycar";

        /**
         * 商品列表
         */
        public static final String PATH_GET_ORG_PRODUCT_LIST = "/api/GetOrgProductList";

        /**
         * 删除订单
         */
        public static final String PATH_DELETE_ORDER = "/api/DeleteOrder";

        /**
         * 点赞
         */
        public static final String PATH_CLAP_POST = "/api/ClapPost";

        /**
         * titile 标题   context  内容  tagId  话题ID
         * 朋友圈传一个七牛key值  1   和会议相关传两个key值用|分隔   2   和会议无关
         */
        public static final String PATH_CREATE_POST = "/api/CreatePost";
        /**
         * 话题列表
         */
        public static final String PATH_GET_TAG_LIST = "/api/GetTagList";

        /**
         * 礼品订单确认兑换
         */
        public static final String PATH_ORDER_CONFIRM = "/api/OrderConfirm";
        /**
         * 增加浏览记录
         * typeId  1 在线会议  2 朋友圈
         * postId  传对应的Id
         */
        public static final String PATH_ADD_VIEW_HISTORY = "/api/AddViewHistory";

        /**
         * 检测手机号是否注册用户
         */
        public static final String PATH_CHECK_ACCOUT = "/api/CheckAccout";
        /**
         * 单独分发账号
         */
        public static final String PATH_SINGLE_DISTRIBUTE_ACCOUNT = "/api/SingleDistributeAccount";
        /**
         * 可分发次数
         */
        public static final String PATH_GRANT_LIST = "/api/GrantList";
        /**
         * 专家收益列表
         */
        public static final String PATH_GET_EXPERT_TRADE_LIST = "/api/GetExpertTradeList";
        /**
         * 机构收益列表
         */
        public static final String PATH_GET_ORG_TRADE_LIST = "/api/GetOrgTradeList";
        /**
         *线下会议参与人列表
        */
        public static final String PATH_GET_PARTICIPANT_LIST = "/api/GetParticipantList";
        /**
         * 线下参会签到
         */
        public static final String PATH_SIGN = "/api/Sign";

        /**
         * 线下参会取消签到
         */
        public static final String PATH_CANCEL_SIGN = "/api/CancelSign";

        /**
         * 增加发票['InvoiceName','InvoiceTaxCode','InvoiceBank','InvoiceAccount','InvoiceAddress','InvoicePhone','OrderId']
         */
        public static final String PATH_CREATE_INVOICE = "/api/CreateInvoice";

        /**
         * 获取最新的发票
         */
        public static final String PATH_GET_NEWEST_INVOICE = "/api/GetNewestInvoice";

        /**
         * 支付
         */
        public static final String PATH_PAYMENT_NEW = "/api/PaymentNew";

        /**
         * 支付验证结果
         */
        public static final String PATH_IS_PAY_SUCCESS_NEW = "/api/IsPaySuccessNew";

        /**
         * 第三方注册绑定['UnionId','RawData','Signature','HeadImgUrl','Nick','Mobile','Code']
         */
        public static final String PATH_THIRD_REGISTRITER_BIND = "/api/ThirdRegistriterBind";

        /**
         * 第三方登录['UnionId','RawData','Signature','LoginType']
         */
        public static final String PATH_THIRD_LOGIN = "/api/ThirdLogin";

        /**
         * 获取热门搜索列表[typeNum 1 在线会议  2 专家  3 机构]
         */
        public static final String PATH_GET_HOT_KEYWORD_LIST = "/api/GetHotKeywordList";

        /**
         * 会议浏览人列表[meetId]
         */
        public static final String PATH_GET_MEETING_VIEW_USER_LIST = "/api/GetMeetingViewUserList";
        /**
         * 会议专家列表[meetId]
         */
        public static final String PATH_GET_MEETING_EXPERT_LIST = "/api/GetMeetingExpertList";

        /**
         * 朋友圈评论列表[0,10,postId]
         */
        public static final String PATH_POST_COMMENTS_LIST = "/api/PostCommentsList";

        /**
         * 朋友圈评论[postId,commentId,content]
         */
        public static final String PATH_COMMENT_POST = "/api/CommentPost";

        /**
         * 文献列表['PageIndex','PageSize','Keyword','InteractExpert','MeetId']
         */
        public static final String PATH_GET_LITERAT_LIST = "/api/GetLiteratList";

        /**
         * 微信预支付
         */
        public static final String PATH_WX_UNIFIED_ORDER = "/api/WxUnifiedOrder";

        /**
         * 银联预支付
         */
        public static final String PATH_UNION_UNIFIED_ORDER = "/api/UnionUnifiedOrder";

        /**
         * 获取开机页
         */
        public static final String PATH_GET_LAUNCH_PAGE = "/api/GetLaunchPage";

        /**
         * 最新的点播、直播（推荐）
         */
        public static final String PATH_GET_VIDEO_LIST = "/api/GetVideoList";

        /**
         * 登录后判断用户是否进入到非签到学习[userCode]
         */
        public static final String PATH_STUDY_IS_STUDY_NO_SIGN = "/web/study/isStudyNoSign";

        /**
         * 查询学分学习列表[userCode]
         */
        public static final String PATH_STUDY_QUERY_STUDY_LIST = "/web/study/queryStudyList";

        /**
         * 查询学分的视频列表[learnRuleCode,userCode]
         */
        public static final String PATH_STUDY_VIDEO_LIST_BY_STUDY = "/web/study/videoListByStudy";

        /**
         * 查询用户签到历史视频记录列表[userCode]
         */
        public static final String PATH_STUDY_VIDEO_LIST_SIGN_HISTORY = "/web/study/videoListSignHistory";

        /**
         * 视频播放前获取播放信息[videoCode,userCode]
         */
        public static final String PATH_STUDY_VIDEO_PLAY_INFO = "/web/study/videoPlayInfo";
        /**
         * 此视频的讨论帖列表[userCode,videoCode]
         */
        public static final String PATH_STUDY_VIDEO_DISCUSS_LIST = "/web/studyVideoDiscuss/discussList";
        /**
         * 签到
         */
        public static final String PATH_STUDY_DO_SIGN = "/web/study/doSign";

        /**
         * 用户发表讨论
         */
        public static final String PATH_STUDY_INSERT_DISCUSS = "/web/studyVideoDiscuss/insertDiscuss";

        /**
         * The constants from here to the end of ApiPaths carry no parameter notes, so the request
         * fields for each must be taken from the places where they are used.
         */
        public static final String PATH_GET_WARN_LIST = "/api/GetWarnList";
        /**
         * Distinct from PATH_MY_NEWS_LIST ("/api/MyNewsList"). The names differ by one word and
         * the values name different endpoints, so the two are not interchangeable.
         */
        public static final String PATH_GET_MY_NEWS_LIST = "/api/GetMyNewsList";
        /**
         * Not the same endpoint as PATH_GET_ORDER_LIST, whose value is "/api/GetOrderList". Choose
         * by value, not by how close the names look.
         */
        public static final String PATH_ORDER_LIST = "/api/OrderList";
        /**
         * Like PATH_ORDER_LIST, this value omits the "Get" prefix that PATH_GET_ORDER_LIST
         * carries.
         */
        public static final String PATH_ORDER_DETAIL = "/api/OrderDetail";
        /**
         * Its "_2" twin below has a different value, "/api/BookBefore2". This is unlike
         * GET_EXPERT_COURSE_LIST_2, whose value equals that of the constant without the suffix.
         */
        public static final String PATH_BOOK_BEFORE = "/api/BookBefore";
        /**
         * The trailing "2" is part of the path itself, so this constant and PATH_BOOK_BEFORE reach
         * two separate endpoints.
         */
        public static final String PATH_BOOK_BEFORE_2 = "/api/BookBefore2";
        /**
         * PATH_BOOKING and PATH_BOOKING_2 follow the same pattern as the BookBefore pair: two
         * distinct values that differ only by the final "2".
         */
        public static final String PATH_BOOKING = "/api/Booking";
        public static final String PATH_BOOKING_2 = "/api/Booking2";
        /**
         * The value "/api/AutMeet" is used as written. PATH_GET_AUT_MEET_LIST below wraps the same
         * stem in "Get" and "List".
         */
        public static final String PATH_AUT_MEET = "/api/AutMeet";
        public static final String PATH_SHARE_ORDER_WRITE_BACK = "/api/ShareOrderWriteBack";
        /**
         * This constant and the next name their lookup key in the path itself ("ByOrgId",
         * "ByMeetingId"), rather than listing parameters in a doc comment.
         */
        public static final String PATH_MEETING_LIST_BY_ORG_ID = "/api/MeetingListByOrgId";
        public static final String PATH_FEE_PROJECT_BY_MEETING_ID = "/api/FeeProjectByMeetingId";
        /**
         * PATH_IMPORT_BEFORE and PATH_IMPORT_ORDER share the "...Before" naming also seen in
         * BookBefore and SignInBefore, where a "...Before" path sits beside the path named for the
         * action.
         */
        public static final String PATH_IMPORT_BEFORE = "/api/ImportBefore";
        public static final String PATH_IMPORT_ORDER = "/api/ImportOrder";
        /**
         * One of four meeting-manager paths, together with PATH_ADD_MEET_MANAGER,
         * PATH_MODIFIED_MEET_MANAGER_TYPE and PATH_DELETE_MEET_MANAGER. Note that this value uses
         * "Meeting" while the other three use "Meet".
         */
        public static final String PATH_MEETING_MANAGER_LIST = "/api/MeetingManagerList";
        public static final String PATH_SEARCH_ORG_USER = "/api/SearchOrgUser";
        public static final String PATH_ADD_MEET_MANAGER = "/api/AddMeetManager";
        /**
         * The value begins with "Modified", not "Modify" as in PATH_MODIFY_USER and
         * PATH_MODIFY_EXPERT, and must be used exactly as written.
         */
        public static final String PATH_MODIFIED_MEET_MANAGER_TYPE = "/api/ModifiedMeetManagerType";
        /**
         * The SignInBefore/SignIn values are different from PATH_SIGN ("/api/Sign") and from
         * PATH_STUDY_DO_SIGN under "/web/study/". Each of these names its own path.
         */
        public static final String PATH_SIGN_IN_BEFORE = "/api/SignInBefore";
        public static final String PATH_SIGN_IN = "/api/SignIn";
        /**
         * Uses the same "AutMeet" stem as PATH_AUT_MEET, wrapped in "Get...List".
         */
        public static final String PATH_GET_AUT_MEET_LIST = "/api/GetAutMeetList";
        public static final String PATH_DELETE_MEET_MANAGER = "/api/DeleteMeetManager";
        /**
         * PATH_GET_MEET_HOTELS and PATH_GET_MEET_HOTEL_DETAIL differ by "Hotels" versus
         * "HotelDetail", and their values are separate endpoints.
         */
        public static final String PATH_GET_MEET_HOTELS = "/api/GetMeetHotels";
        public static final String PATH_GET_MEET_HOTEL_DETAIL = "/api/GetMeetHotelDetail";
        /**
         * This is the last path in ApiPaths. New paths belong inside this nested class, not in
         * ParamKeys, which holds parameter names rather than paths.
         */
        public static final String PATH_RESERVATION = "/api/Reservation";


    }


    /**
     * 公共参数Key
     */
    public final class ParamKeys {
        /**
         * 操作系统标识
         */
        public static final String KEY_OS = "os";
        /**
         * 手机型号
         */
        public static final String KEY_MODEL = "model";
        /**
         * app版本号
         */
        public static final String KEY_APP_VERSION = "appversion";
        /**
         * 系统版本号（android版本）
         */
        public static final String KEY_SYSTEM_VERSION = "systemVersion";
        /**
         * 系统版本号（android版本号code）
         */
        public static final String KEY_SYSTEM_VERSION_CODE = "systemVersionCode";
        /**
         * 用户登录token
         */
        public static final String KEY_TOKEN = "Token";
        /**
         * 渠道号
         */
        public static final String KEY_CHANNEL = "channel";
    }


    /**
     * 操作系统标识取值
     */
    public final class OsValues {
        /**
         * Android
         */
        public static final String ANDROID = "android";

    }


}
