/*
 * Builds the app's requests and hands them to the shared OkHttpClientManager. A public method
 * gathers its fields with params. One of send, sendCached or sendFile turns them into an OkHttp
 * Request whose URL comes from HttpConfigurator.getUrl, and enqueue passes it to enqueueRequest
 * with the callback and the context from deliveryContext. manager() also stores the manager's
 * OkHttpClient in the static client the first time it runs. downloadFile uses that client
 * directly, writes the body to disk itself, and reports progress, success and failure through the
 * manager, each only while isAlive holds.
 */
package com.example.onlinestudy.base.api;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.example.okhttp.CacheType;
import com.example.okhttp.NetworkUtils;
import com.example.okhttp.OkHttpClientManager;
import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.config.HttpConfigurator;
import com.example.okhttp.request.RequestCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 接口请求入口。
 * Every method sends at once and returns the RequestCall that cancels it. The second argument is
 * a path ("/api/…", resolved against HttpConfigurator's host) or a full URL (used as given).
 * Each request carries the common parameters of ParamsMap plus its own; a null, empty or -1
 * value is left out. Requests are form POSTs, except get/requestBanners/requestHomeList (GET with
 * a query string, cached), uploadImage/upload (multipart, the file in part "file") and
 * download/downloadFile (plain GET of a file, written to disk, no envelope).
 * Results reach the callback on the main thread; an Activity that is finishing gets none.
 */
public class ApiClient {

    /**
     * Name of the multipart part that carries the uploaded file; sendFile is its only user.
     */
    private static final String FILE_PART = "file";

    /** Downloads neither read from nor write to the HTTP cache. */
    private static final CacheControl NO_CACHE_STORE =
            new CacheControl.Builder().noCache().noStore().build();

    /**
     * Written once, inside manager() under the class lock, and never reset. downloadFile calls
     * client.newCall directly, so it must call manager() first; otherwise the first download of
     * the process would find this null.
     */
    private static OkHttpClient client;

    /**
     * The manager is made from the application context; its client is built once, here, before
     * the first request is sent. A null context (a fragment's screen already gone) is handed on:
     * its request is sent and its result dropped.
     */
    private static synchronized OkHttpClientManager manager(Context context) {
        // Only the application context reaches getInstance; the screen itself travels with each
        // request through deliveryContext. A null context is passed on as null, not dereferenced.
        OkHttpClientManager manager =
                OkHttpClientManager.getInstance(context == null ? null : context.getApplicationContext());
        // Because the method is synchronized, two first requests on different threads cannot both
        // see null here; later calls keep the stored client even if getInstance returns another
        // manager.
        if (client == null) {
            client = manager.getOkHttpClient();
        }
        return manager;
    }

    /**
     * The Activity behind a wrapped context (e.g. a View's context), so that results stop when it
     * finishes; any other context (a Service) is kept as it is.
     */
    private static Context deliveryContext(Context context) {
        Context current = context;
        // Unwraps ContextWrapper layers until an Activity appears, so a ContextThemeWrapper around
        // an Activity yields that Activity. The walk stops at any context that is not a wrapper,
        // or at a wrapper with no base. An Application or Service therefore ends it without an
        // Activity, and a null context never enters the loop.
        while (!(current instanceof Activity) && current instanceof ContextWrapper
                && ((ContextWrapper) current).getBaseContext() != null) {
            current = ((ContextWrapper) current).getBaseContext();
        }
        // When no Activity was found, the caller's own context is returned, not the innermost
        // base, so a Service stays the delivery context and null stays null.
        return current instanceof Activity ? current : context;
    }

    /**
     * Common parameters plus the given name/value pairs: String values, or int values where -1
     * means none.
     */
    private static ParamsMap params(Object... namesAndValues) {
        ParamsMap params = new ParamsMap();
        // Pairs are read two at a time; the i + 1 test drops a trailing name that has no value, so
        // params("a", "x", "b") adds only a=x.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            String name = (String) namesAndValues[i];
            Object value = namesAndValues[i + 1];
            // An int argument is autoboxed to Integer and goes to the int overload of put. Every
            // other value is cast to String, so a Long or any other type throws
            // ClassCastException, and a null passes the cast as a null String.
            if (value instanceof Integer) {
                params.put(name, ((Integer) value).intValue());
            } else {
                params.put(name, (String) value);
            }
        }
        return params;
    }

    private static RequestCall enqueue(Context context, Request request,
                                       ResultCallback<?> callback) {
        // The manager is looked up first and the delivery context resolved after it.
        // enqueueRequest returns the okhttp3.Call, which RequestCall wraps so the caller can
        // cancel it.
        OkHttpClientManager manager = manager(context);
        return new RequestCall(manager.enqueueRequest(request, callback, deliveryContext(context)));
    }

    /** Form POST (application/x-www-form-urlencoded). */
    private static RequestCall send(Context context, String path, Map<String, String> params,
                                    ResultCallback<?> callback) {
        FormBody.Builder body = new FormBody.Builder();
        // Each entry becomes one urlencoded field of the body, in the map's iteration order;
        // nothing is added here beyond what the map holds.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .url(HttpConfigurator.getInstance().getUrl(path))
                .post(body.build())
                .build();
        return enqueue(context, request, callback);
    }

    /**
     * GET with the parameters in the query. The cache policy comes from the CacheType; without one
     * the network is asked whenever it is up, otherwise the cached copy is used.
     */
    private static RequestCall sendCached(Context context, String path, Map<String, String> params,
                                          CacheType cacheType, ResultCallback<?> callback) {
        // HttpUrl.get rejects a string that is not a valid http or https URL with
        // IllegalArgumentException, on the caller's thread, before anything is queued. Parameters
        // are appended after any query the path already has.
        HttpUrl.Builder url = HttpUrl.get(HttpConfigurator.getInstance().getUrl(path)).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder request = new Request.Builder().url(url.build()).get();
        // Cases: a CacheControl from the CacheType is used whatever the network state; with no
        // rule and a connected network, FORCE_NETWORK is set; with no rule and no network, the
        // request carries no cache control of its own.
        CacheControl cacheControl = CacheType.getCurrCacheType(cacheType, context);
        if (cacheControl == null && NetworkUtils.isNetworkAvailable(context)) {
            cacheControl = CacheControl.FORCE_NETWORK;
        }
        if (cacheControl != null) {
            request.cacheControl(cacheControl);
        }
        return enqueue(context, request.build(), callback);
    }

    /** multipart/form-data: the common parameters as fields and the file in part "file". */
    private static RequestCall sendFile(Context context, String path, File file,
                                        ResultCallback<?> callback) {
        // setType(FORM) makes the body multipart/form-data rather than the builder's default
        // multipart/mixed.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Only the common parameters become form fields here, taken from a new ParamsMap; the
        // caller adds nothing, and each field is its own part placed before the file.
        for (Map.Entry<String, String> entry : new ParamsMap().entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        // The part type is guessed from the file name's extension, so photo.jpg gives image/jpeg;
        // an unknown extension gives null and falls back to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        // The file's own name is sent as the part's filename; the bytes are read from disk when
        // OkHttp writes the body, not at this point.
        body.addFormDataPart(FILE_PART, file.getName(),
                RequestBody.create(MediaType.parse(contentType), file));
        Request request = new Request.Builder()
                .url(HttpConfigurator.getInstance().getUrl(path))
                .post(body.build())
                .build();
        return enqueue(context, request, callback);
    }

    /** A result is handed on unless the context is gone or an Activity that is finishing. */
    private static boolean isAlive(Context context) {
        // Cases: null gives false; an Activity whose isFinishing() is true gives false; any other
        // context, including a Service or the application, gives true. Downloads check it again at
        // each delivery, so a screen that closes mid-download receives nothing from then on.
        return context != null
                && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    // ------------------------------------------------------------------ 公共接口 (GET, cached)

    public static RequestCall get(Context context, String path, CacheType cacheType,
                                  ResultCallback<?> callback) {
        // The query carries only the common parameters; if the path already has a query of its
        // own, both are kept.
        return sendCached(context, path, new ParamsMap(), cacheType, callback);
    }

    public static RequestCall requestBanners(Context context, String path, CacheType cacheType,
                                             ResultCallback<?> callback) {
        // Same as get: the path alone decides which list the server returns, and requestHomeList
        // below works the same way.
        return get(context, path, cacheType, callback);
    }

    public static RequestCall requestHomeList(Context context, String path, CacheType cacheType,
                                              ResultCallback<?> callback) {
        return get(context, path, cacheType, callback);
    }

    // ------------------------------------------------------------------ 调用方自建参数

    public static RequestCall post(Context context, String path, ParamsMap params,
                                   ResultCallback<?> callback) {
        // Each ParamsMap method in this section ends here unchanged; the caller's map is sent as
        // built, and nothing is added to it.
        return send(context, path, params, callback);
    }

    /**
     * postParams through thirdLogin take the same arguments as post and send the same form; only
     * their names differ, and the path picks the endpoint.
     */
    public static RequestCall postParams(Context context, String path, ParamsMap params,
                                         ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall postRequest(Context context, String path, ParamsMap params,
                                          ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall postWithParams(Context context, String path, ParamsMap params,
                                             ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall postMeetTypes(Context context, String path, ParamsMap params,
                                            ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall postLiteratList(Context context, String path, ParamsMap params,
                                              ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall sendRequest(Context context, String path, ParamsMap params,
                                          ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall request(Context context, String path, ParamsMap params,
                                      ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall getOrganization(Context context, String path, ParamsMap params,
                                              ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall getOrganizationList(Context context, String path, ParamsMap params,
                                                  ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall getOrganizationLevelList(Context context, String path,
                                                       ParamsMap params,
                                                       ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall getOrgLevelList(Context context, String path, ParamsMap params,
                                              ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall getAreaList(Context context, String path, ParamsMap params,
                                          ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall requestAreaList(Context context, String path, ParamsMap params,
                                              ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall getDepartmentList(Context context, String path, ParamsMap params,
                                                ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall requestDepartmentList(Context context, String path, ParamsMap params,
                                                    ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall getMeetTypeList(Context context, String path, ParamsMap params,
                                              ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall requestMeetTypeList(Context context, String path, ParamsMap params,
                                                  ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall getProductList(Context context, String path, ParamsMap params,
                                             ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall requestProductList(Context context, String path, ParamsMap params,
                                                 ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall requestExpertList(Context context, String path, ParamsMap params,
                                                ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall getVideoList(Context context, String path, ParamsMap params,
                                           ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall offlineApply(Context context, String path, ParamsMap params,
                                           ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    public static RequestCall thirdLogin(Context context, String path, ParamsMap params,
                                         ResultCallback<?> callback) {
        return post(context, path, params, callback);
    }

    // ------------------------------------------------------------------ 账号

    public static RequestCall login(Context context, String path, String account, String password,
                                    ResultCallback<?> callback) {
        // Account and password travel as urlencoded fields of the POST body, not in the URL.
        return send(context, path, params("account", account, "password", password), callback);
    }

    public static RequestCall register(Context context, String path, String mobile, String code,
                                       String password, String invitationCode,
                                       ResultCallback<?> callback) {
        return send(context, path, params("mobile", mobile, "code", code, "password", password,
                "invitation_code", invitationCode), callback);
    }

    public static RequestCall getSmsCode(Context context, String path, String mobile,
                                         ResultCallback<?> callback) {
        // mobile is the only field; sendSmsCode below is the same request under another name.
        return send(context, path, params("mobile", mobile), callback);
    }

    public static RequestCall sendSmsCode(Context context, String path, String mobile,
                                          ResultCallback<?> callback) {
        return getSmsCode(context, path, mobile, callback);
    }

    public static RequestCall getMobile(Context context, String path, String account,
                                        ResultCallback<?> callback) {
        // getMobile looks the user up by account and sends no other field.
        return send(context, path, params("account", account), callback);
    }

    public static RequestCall resetPassword(Context context, String path, String account,
                                            String mobile, String code, String password,
                                            ResultCallback<?> callback) {
        return send(context, path, params("account", account, "mobile", mobile, "code", code,
                "password", password), callback);
    }

    public static RequestCall modifyPassword(Context context, String path, String account,
                                             String oldPassword, String password,
                                             ResultCallback<?> callback) {
        return send(context, path, params("account", account, "old_password", oldPassword,
                "password", password), callback);
    }

    public static RequestCall thirdRegisterBind(Context context, String path, String mobile,
                                                String unionId, String openId, int thirdType,
                                                String code, String nickName, String password,
                                                String invitationCode, String headImgUrl,
                                                ResultCallback<?> callback) {
        // openId is sent as thr_account and unionId as unionid; thirdType is the only int field,
        // so it takes the int path of ParamsMap while the rest go in as Strings.
        return send(context, path, params("mobile", mobile, "unionid", unionId,
                "thr_account", openId, "thr_type", thirdType, "code", code,
                "nick_name", nickName, "password", password, "invitation_code", invitationCode,
                "head_img_url", headImgUrl), callback);
    }

    public static RequestCall requestUserInfo(Context context, String path, String userId,
                                              ResultCallback<?> callback) {
        return send(context, path, params("userid", userId), callback);
    }

    public static RequestCall getWithUserId(Context context, String path, String userId,
                                            ResultCallback<?> callback) {
        // getWithUserId is requestUserInfo under another name, with the single userid field.
        return requestUserInfo(context, path, userId, callback);
    }

    // ------------------------------------------------------------------ 关注

    public static RequestCall addFollow(Context context, String path, String userId, String type,
                                        String linkId, ResultCallback<?> callback) {
        return send(context, path, params("userid", userId, "type", type, "linkid", linkId),
                callback);
    }

    public static RequestCall cancelFollow(Context context, String path, String userId, String type,
                                           String linkId, ResultCallback<?> callback) {
        // cancelFollow and the post overload below send exactly the fields of addFollow; only the
        // path separates follow from unfollow.
        return addFollow(context, path, userId, type, linkId, callback);
    }

    /**
     * This post overload is chosen by its argument types (four Strings after the context, then the
     * callback); a call whose third argument is a ParamsMap goes to the earlier post.
     */
    public static RequestCall post(Context context, String path, String userId, String type,
                                   String linkId, ResultCallback<?> callback) {
        return addFollow(context, path, userId, type, linkId, callback);
    }

    public static RequestCall getFollowList(Context context, String path, String pageIndex,
                                            String pageSize, String userId, int type,
                                            ResultCallback<?> callback) {
        // type is an int while the page values are Strings; all of them reach the server as text
        // in the form.
        return send(context, path, params("page_index", pageIndex, "page_size", pageSize,
                "userid", userId, "type", type), callback);
    }

    // ------------------------------------------------------------------ 专家

    /** The expert profile of a user. */
    public static RequestCall getExpertById(Context context, String path, String userId,
                                            ResultCallback<?> callback) {
        return send(context, path, params("userid", userId), callback);
    }

    /**
     * The two getExpertById overloads differ by argument count: two Strings send userid, three
     * send expertid and token, so the same method name can put different fields in the form.
     */
    public static RequestCall getExpertById(Context context, String path, String expertId,
                                            String token, ResultCallback<?> callback) {
        return send(context, path, params("expertid", expertId, "token", token), callback);
    }

    public static RequestCall getExpertCourseList(Context context, String path, String pageIndex,
                                                  String pageSize, String expertId, String token,
                                                  ResultCallback<?> callback) {
        return send(context, path, params("page_index", pageIndex, "page_size", pageSize,
                "expertid", expertId, "token", token), callback);
    }

    public static RequestCall getExpertLiteratureList(Context context, String path,
                                                      String pageIndex, String pageSize,
                                                      String expertId, String token,
                                                      ResultCallback<?> callback) {
        return send(context, path, params("page_index", pageIndex, "page_size", pageSize,
                "expertid", expertId, "token", token), callback);
    }

    public static RequestCall getExpertVideoList(Context context, String path, String pageIndex,
                                                 String pageSize, String expertId,
                                                 ResultCallback<?> callback) {
        // Unlike the course and literature lists above, the video list sends no token.
        return send(context, path, params("page_index", pageIndex, "page_size", pageSize,
                "expertid", expertId), callback);
    }

    public static RequestCall applyExpert(Context context, String path, String userId,
                                          String expertName, String expertHead, String cardNo,
                                          String tel, String certificateCode, String certificatePic,
                                          String orgId, String departmentId, String expertDesc,
                                          String cardImage, String job,
                                          ResultCallback<?> callback) {
        // Image fields such as expert_head, certificate_pic and card_image are plain String form
        // fields; no file is attached by this call.
        return send(context, path, params("userid", userId, "expert_name", expertName,
                "expert_head", expertHead, "card_no", cardNo, "tel", tel,
                "certificate_code", certificateCode, "certificate_pic", certificatePic,
                "org_id", orgId, "department_id", departmentId, "expert_desc", expertDesc,
                "card_image", cardImage, "job", job), callback);
    }

    public static RequestCall modifyExpert(Context context, String path, String expertId,
                                           String expertName, String expertHead, String cardNo,
                                           String tel, String certificateCode,
                                           String certificatePic, String orgId, String departmentId,
                                           String expertDesc, String cardImage, int sex,
                                           String signature, String nickName,
                                           ResultCallback<?> callback) {
        // modifyExpert identifies the expert by expertid rather than userid, drops job, and adds
        // sex as an int plus signature and nick_name.
        return send(context, path, params("expertid", expertId, "expert_name", expertName,
                "expert_head", expertHead, "card_no", cardNo, "tel", tel,
                "certificate_code", certificateCode, "certificate_pic", certificatePic,
                "org_id", orgId, "department_id", departmentId, "expert_desc", expertDesc,
                "card_image", cardImage, "sex", sex, "signature", signature,
                "nick_name", nickName), callback);
    }

    // ------------------------------------------------------------------ 机构

    public static RequestCall applyOrganization(Context context, String path, String userId,
                                                String orgName, String orgAddress, String orgDesc,
                                                String logo, String orgPhonePic, String orgTitle,
                                                String tel, String orgWeb, String orgLevelId,
                                                String areaId, String certificateCode,
                                                String certificatePic, String certificateType,
                                                String email, String linkMan,
                                                ResultCallback<?> callback) {
        // Identified by userid; modifyOrganization below identifies by orgid, adds nick_name, and
        // shares every other field name with this one.
        return send(context, path, params("userid", userId, "org_name", orgName,
                "org_address", orgAddress, "org_desc", orgDesc, "logo", logo,
                "org_phone_pic", orgPhonePic, "org_title", orgTitle, "tel", tel,
                "org_web", orgWeb, "org_level_id", orgLevelId, "area_id", areaId,
                "certificate_code", certificateCode, "certificate_pic", certificatePic,
                "certificate_type", certificateType, "email", email, "link_man", linkMan),
                callback);
    }

    public static RequestCall modifyOrganization(Context context, String path, String orgId,
                                                 String orgName, String orgAddress, String orgDesc,
                                                 String orgPhonePic, String orgTitle, String tel,
                                                 String orgWeb, String orgLevelId, String logo,
                                                 String certificateCode, String certificatePic,
                                                 String certificateType, String email,
                                                 String linkMan, String areaId, String nickName,
                                                 ResultCallback<?> callback) {
        // The argument order differs from applyOrganization: logo comes after orgLevelId and
        // areaId comes near the end. Callers must match this signature even though the field names
        // are the same.
        return send(context, path, params("orgid", orgId, "org_name", orgName,
                "org_address", orgAddress, "org_desc", orgDesc, "org_phone_pic", orgPhonePic,
                "org_title", orgTitle, "tel", tel, "org_web", orgWeb,
                "org_level_id", orgLevelId, "logo", logo, "certificate_code", certificateCode,
                "certificate_pic", certificatePic, "certificate_type", certificateType,
                "email", email, "link_man", linkMan, "area_id", areaId, "nick_name", nickName),
                callback);
    }

    /** One page of any plain paged list. */
    private static RequestCall sendPage(Context context, String path, String pageIndex,
                                        String pageSize, ResultCallback<?> callback) {
        // Only page_index and page_size, both Strings as the caller gives them, such as "1" and
        // "20"; no token or user is sent.
        return send(context, path, params("page_index", pageIndex, "page_size", pageSize),
                callback);
    }

    public static RequestCall getOrgNameIdList(Context context, String path, String pageIndex,
                                               String pageSize, ResultCallback<?> callback) {
        // getOrgNameIdList and the four aliases after it all end in sendPage with the same two
        // fields.
        return sendPage(context, path, pageIndex, pageSize, callback);
    }

    public static RequestCall requestOrgNameIdList(Context context, String path, String pageIndex,
                                                   String pageSize, ResultCallback<?> callback) {
        return getOrgNameIdList(context, path, pageIndex, pageSize, callback);
    }

    public static RequestCall requestOrgNameList(Context context, String path, String pageIndex,
                                                 String pageSize, ResultCallback<?> callback) {
        return getOrgNameIdList(context, path, pageIndex, pageSize, callback);
    }

    public static RequestCall requestPage(Context context, String path, String pageIndex,
                                          String pageSize, ResultCallback<?> callback) {
        return getOrgNameIdList(context, path, pageIndex, pageSize, callback);
    }

    public static RequestCall postPageRequest(Context context, String path, String pageIndex,
                                              String pageSize, ResultCallback<?> callback) {
        return getOrgNameIdList(context, path, pageIndex, pageSize, callback);
    }

    public static RequestCall getOrgProductList(Context context, String path, String userId,
                                                String pageIndex, String pageSize, int type,
                                                ResultCallback<?> callback) {
        // Same four fields as getFollowList; only the argument order differs, with userId first
        // here.
        return send(context, path, params("userid", userId, "page_index", pageIndex,
                "page_size", pageSize, "type", type), callback);
    }

    /** The path (GetOrgTradeList or GetExpertTradeList) is chosen by the caller. */
    public static RequestCall getTradeList(Context context, String path, String pageIndex,
                                           String pageSize, String token, int period,
                                           String fuzzyMatch, String startTime, String endTime,
                                           ResultCallback<?> callback) {
        // period is an int; start_time and end_time are Strings passed through unparsed, in
        // whatever format the caller supplies.
        return send(context, path, params("page_index", pageIndex, "page_size", pageSize,
                "token", token, "period", period, "fuzzy_match", fuzzyMatch,
                "start_time", startTime, "end_time", endTime), callback);
    }

    public static RequestCall checkAccount(Context context, String path, String mobile,
                                           ResultCallback<?> callback) {
        // checkAccount sends only mobile, the same single field as getSmsCode.
        return send(context, path, params("mobile", mobile), callback);
    }

    public static RequestCall distributeAccount(Context context, String path, String token,
                                                String orgName, String mobile, String userName,
                                                String password, ResultCallback<?> callback) {
        // The new account's password goes out as a form field next to the caller's token.
        return send(context, path, params("token", token, "org_name", orgName, "mobile", mobile,
                "user_name", userName, "password", password), callback);
    }

    public static RequestCall getById(Context context, String path, String grantId,
                                      ResultCallback<?> callback) {
        return send(context, path, params("grantid", grantId), callback);
    }

    public static RequestCall searchOrgUser(Context context, String path, String userId,
                                            String orgUserNo, String userNo,
                                            ResultCallback<?> callback) {
        return send(context, path, params("userid", userId, "orguserno", orgUserNo,
                "userno", userNo), callback);
    }

    // ------------------------------------------------------------------ 会议 / 播放

    public static RequestCall getMeetPlay(Context context, String path, String meetId,
                                          String userId, ResultCallback<?> callback) {
        // meetid and userid; getOfflineApplyMeeting below sends the same two fields.
        return send(context, path, params("meetid", meetId, "userid", userId), callback);
    }

    public static RequestCall getRoomScheduleList(Context context, String path, String meetId,
                                                  String userId, String type, String pageIndex,
                                                  String pageSize, ResultCallback<?> callback) {
        // type is a String here, unlike the int type of most other lists, so it goes through the
        // String put.
        return send(context, path, params("meetid", meetId, "userid", userId, "type", type,
                "page_index", pageIndex, "page_size", pageSize), callback);
    }

    /** One page of a list that belongs to a meeting (comments, experts, viewers). */
    public static RequestCall getOnlineCommentList(Context context, String path, String meetId,
                                                   String pageIndex, String pageSize,
                                                   ResultCallback<?> callback) {
        return send(context, path, params("meetid", meetId, "page_index", pageIndex,
                "page_size", pageSize), callback);
    }

    public static RequestCall getMeetingExpertList(Context context, String path, String meetId,
                                                   String pageIndex, String pageSize,
                                                   ResultCallback<?> callback) {
        // getMeetingExpertList and postApi are getOnlineCommentList with the same three fields;
        // the path alone picks the list.
        return getOnlineCommentList(context, path, meetId, pageIndex, pageSize, callback);
    }

    public static RequestCall postApi(Context context, String path, String meetId, String pageIndex,
                                      String pageSize, ResultCallback<?> callback) {
        return getOnlineCommentList(context, path, meetId, pageIndex, pageSize, callback);
    }

    public static RequestCall addComment(Context context, String path, String meetId, String userId,
                                         String content, ResultCallback<?> callback) {
        // content is the comment text, urlencoded into the form body like every other field.
        return send(context, path, params("meetid", meetId, "userid", userId,
                "content", content), callback);
    }

    public static RequestCall getPurchaseMeeting(Context context, String path, String meetId,
                                                 ResultCallback<?> callback) {
        // Sends meetid only; no user is part of this request.
        return send(context, path, params("meetid", meetId), callback);
    }

    public static RequestCall getOfflineApplyMeeting(Context context, String path, String meetId,
                                                     String userId, ResultCallback<?> callback) {
        return send(context, path, params("meetid", meetId, "userid", userId), callback);
    }

    public static RequestCall getParticipantList(Context context, String path, String pageIndex,
                                                 String pageSize, String meetId, int isSigned,
                                                 String fuzzyMatch, ResultCallback<?> callback) {
        // issigned is an int filter and fuzzy_match a free-text String, both sent after the paging
        // fields.
        return send(context, path, params("page_index", pageIndex, "page_size", pageSize,
                "meetid", meetId, "issigned", isSigned, "fuzzy_match", fuzzyMatch), callback);
    }

    /** personnelId is signed in by the operator userId. */
    public static RequestCall sign(Context context, String path, String personnelId, String userId,
                                   int type, ResultCallback<?> callback) {
        // Uses the same personnelid and userid names as cancelSign, so the two differ in argument
        // order and in the extra int type.
        return send(context, path, params("personnelid", personnelId, "userid", userId,
                "type", type), callback);
    }

    /** Note the order: the operator first, then the participant. */
    public static RequestCall cancelSign(Context context, String path, String userId,
                                         String personnelId, ResultCallback<?> callback) {
        return send(context, path, params("userid", userId, "personnelid", personnelId),
                callback);
    }

    public static RequestCall getPageList(Context context, String path, String pageIndex,
                                          String pageSize, ResultCallback<?> callback) {
        // getPageList is sendPage under a public name.
        return sendPage(context, path, pageIndex, pageSize, callback);
    }

    public static RequestCall getPagedList(Context context, String path, String pageIndex,
                                           String pageSize, String token,
                                           ResultCallback<?> callback) {
        // The same page fields as sendPage, plus token.
        return send(context, path, params("page_index", pageIndex, "page_size", pageSize,
                "token", token), callback);
    }

    public static RequestCall getWarnList(Context context, String path, String userId, int type,
                                          String meetId, ResultCallback<?> callback) {
        return send(context, path, params("userid", userId, "type", type, "meetid", meetId),
                callback);
    }

    // ------------------------------------------------------------------ 圈子

    public static RequestCall getFriendCircleList(Context context, String path, String pageIndex,
                                                  String pageSize, String userId, int type,
                                                  ResultCallback<?> callback) {
        // Same field set as getFollowList and getOrgProductList; the path decides which list is
        // returned.
        return send(context, path, params("page_index", pageIndex, "page_size", pageSize,
                "userid", userId, "type", type), callback);
    }

    public static RequestCall getPostCommentsList(Context context, String path, String postId,
                                                  String pageIndex, String pageSize,
                                                  ResultCallback<?> callback) {
        return send(context, path, params("postid", postId, "page_index", pageIndex,
                "page_size", pageSize), callback);
    }

    /**
     * Two endpoints share this form: CommentPost takes (postId, userId, content); the study
     * insertDiscuss takes (videoCode, info, userCode). The path decides the names.
     */
    public static RequestCall postComment(Context context, String path, String first, String second,
                                          String third, ResultCallback<?> callback) {
        // endsWith compares the tail of path with the study discuss constant, so a relative path
        // and a full URL match alike. Trace: a path ending in that constant sends first as
        // videocode, second as info and third as usercode; any other path sends them as postid,
        // userid and content.
        if (path.endsWith(ApiConstants.ApiPaths.PATH_STUDY_INSERT_DISCUSS)) {
            return send(context, path, params("videocode", first, "info", second,
                    "usercode", third), callback);
        }
        return send(context, path, params("postid", first, "userid", second, "content", third),
                callback);
    }

    // ------------------------------------------------------------------ 购物车 / 订单 / 支付

    public static RequestCall createBuyCar(Context context, String path, String userId,
                                           String meetId, String ticketId, String ticketNum,
                                           ResultCallback<?> callback) {
        // Four String fields: userid, meetid, ticketid and ticketnum; the ticket count is a
        // String, not an int.
        return send(context, path, params("userid", userId, "meetid", meetId,
                "ticketid", ticketId, "ticketnum", ticketNum), callback);
    }

    /** Note the order: the meeting first, then the user (unlike createBuyCar). */
    public static RequestCall createOrder(Context context, String path, String meetId,
                                          String userId, String ticketId, String ticketNum,
                                          ResultCallback<?> callback) {
        // The arguments are put back into createBuyCar's order, so createOrder(ctx, path, "m1",
        // "u1", …) sends meetid=m1 and userid=u1, in a form identical to createBuyCar's.
        return createBuyCar(context, path, userId, meetId, ticketId, ticketNum, callback);
    }

    public static RequestCall getShopCart(Context context, String path, String userId,
                                          String pageIndex, String pageSize,
                                          ResultCallback<?> callback) {
        return send(context, path, params("userid", userId, "page_index", pageIndex,
                "page_size", pageSize), callback);
    }

    /**
     * OperateBuyCar: operate 2 sets the count of item id; operate 1 deletes the ids (a JSON
     * array).
     */
    public static RequestCall request(Context context, String path, String id, int operate,
                                      int count, ResultCallback<?> callback) {
        // Overloads request(ParamsMap) by argument types; operate and count are ints, so a delete
        // can pass count as -1 and send only id and operate.
        return send(context, path, params("id", id, "operate", operate, "count", count),
                callback);
    }

    public static RequestCall requestWithToken(Context context, String path, String token,
                                               String ids, ResultCallback<?> callback) {
        // ids is one String, sent as given; any list format inside it is up to the caller.
        return send(context, path, params("token", token, "ids", ids), callback);
    }

    public static RequestCall getOrderList(Context context, String path, String pageIndex,
                                           String pageSize, String token, String orderNo,
                                           int status, String startTime, String endTime,
                                           int meetType, int meetStyle, int payType, int orderType,
                                           ResultCallback<?> callback) {
        // After the paging fields come token, order_no, the time range and five int filters
        // (status, meet_type, meet_style, pay_type, order_type), each through the int path of
        // ParamsMap.
        return send(context, path, params("page_index", pageIndex, "page_size", pageSize,
                "token", token, "order_no", orderNo, "status", status, "start_time", startTime,
                "end_time", endTime, "meet_type", meetType, "meet_style", meetStyle,
                "pay_type", payType, "order_type", orderType), callback);
    }

    public static RequestCall deleteOrder(Context context, String path, String token,
                                          String orderId, ResultCallback<?> callback) {
        return send(context, path, params("token", token, "orderid", orderId), callback);
    }

    public static RequestCall getOrderConfirm(Context context, String path, String payOrderNo,
                                              ResultCallback<?> callback) {
        // payorderno alone identifies the order to confirm.
        return send(context, path, params("payorderno", payOrderNo), callback);
    }

    public static RequestCall getOrderDetail(Context context, String path, String orderId, int type,
                                             ResultCallback<?> callback) {
        // orderid with an int type; this request carries no token.
        return send(context, path, params("orderid", orderId, "type", type), callback);
    }

    public static RequestCall submitPayment(Context context, String path, int payType,
                                            int isInvoice, String payOrderNo, String orderId,
                                            ResultCallback<?> callback) {
        // paytype and isinvoice are ints; payorderno and orderid name what is being paid.
        return send(context, path, params("paytype", payType, "isinvoice", isInvoice,
                "payorderno", payOrderNo, "orderid", orderId), callback);
    }

    public static RequestCall wxUnifiedOrder(Context context, String path, String ip,
                                             String payOrderNo, String orderId,
                                             ResultCallback<?> callback) {
        // ip is a String supplied by the caller and sent unchanged with the order identifiers.
        return send(context, path, params("ip", ip, "payorderno", payOrderNo,
                "orderid", orderId), callback);
    }

    /** UnionUnifiedOrder: the UnionPay transaction number (UnionPayData.tn) for the orders. */
    public static RequestCall unionUnifiedOrder(Context context, String path, String payOrderNo,
                                                String orderId, ResultCallback<?> callback) {
        return send(context, path, params("payorderno", payOrderNo, "orderid", orderId),
                callback);
    }

    public static RequestCall isPaySuccess(Context context, String path, String token,
                                           String payOrderNo, String orderId,
                                           ResultCallback<?> callback) {
        // The same identifying pair as the unified-order calls, payorderno and orderid, plus the
        // token.
        return send(context, path, params("token", token, "payorderno", payOrderNo,
                "orderid", orderId), callback);
    }

    public static RequestCall postCreateInvoice(Context context, String path, String userId,
                                                String orderId, String invoice,
                                                ResultCallback<?> callback) {
        // invoice is a single String field, sent as given apart from form urlencoding.
        return send(context, path, params("userid", userId, "orderid", orderId,
                "invoice", invoice), callback);
    }

    public static RequestCall postNewestInvoice(Context context, String path, String userId,
                                                ResultCallback<?> callback) {
        return send(context, path, params("userid", userId), callback);
    }

    public static RequestCall requestBookBefore(Context context, String path, String userId,
                                                String orderId, ResultCallback<?> callback) {
        // The book-before check is keyed by orderid here and by meetid in postBookBefore below.
        return send(context, path, params("userid", userId, "orderid", orderId), callback);
    }

    public static RequestCall requestBooking(Context context, String path, String userId,
                                             String orderId, String data,
                                             ResultCallback<?> callback) {
        // data is one String passed through unchanged; requestBooking keys it by order, and
        // postBooking below keys it by ticket and meeting.
        return send(context, path, params("userid", userId, "orderid", orderId, "data", data),
                callback);
    }

    public static RequestCall postBookBefore(Context context, String path, String userId,
                                             String meetId, ResultCallback<?> callback) {
        return send(context, path, params("userid", userId, "meetid", meetId), callback);
    }

    public static RequestCall postBooking(Context context, String path, String userId,
                                          String ticketId, String meetId, String data,
                                          ResultCallback<?> callback) {
        return send(context, path, params("userid", userId, "ticketid", ticketId,
                "meetid", meetId, "data", data), callback);
    }

    public static RequestCall shareOrderWriteBack(Context context, String path, String token,
                                                  String code, ResultCallback<?> callback) {
        return send(context, path, params("token", token, "code", code), callback);
    }

    // ------------------------------------------------------------------ 酒店

    public static RequestCall requestById(Context context, String path, String meetId,
                                          ResultCallback<?> callback) {
        // Sends meetid only; the path decides what is fetched for the meeting.
        return send(context, path, params("meetid", meetId), callback);
    }

    public static RequestCall getHotelDetail(Context context, String path, String hotelId,
                                             ResultCallback<?> callback) {
        return send(context, path, params("hotelid", hotelId), callback);
    }

    public static RequestCall submitReservation(Context context, String path, String token,
                                                String data, ResultCallback<?> callback) {
        // token plus a single data String, in the same way as the booking calls.
        return send(context, path, params("token", token, "data", data), callback);
    }

    // ------------------------------------------------------------------ 学习 (full URLs)

    public static RequestCall queryStudyList(Context context, String url, String userCode,
                                             ResultCallback<?> callback) {
        // url may also be a relative path; it then goes through the configured host like any other
        // request.
        return send(context, url, params("usercode", userCode), callback);
    }

    public static RequestCall querySignHistory(Context context, String url, String userCode,
                                               ResultCallback<?> callback) {
        // querySignHistory and requestStudySign send the same single usercode field as
        // queryStudyList.
        return queryStudyList(context, url, userCode, callback);
    }

    public static RequestCall requestStudySign(Context context, String url, String userCode,
                                               ResultCallback<?> callback) {
        return queryStudyList(context, url, userCode, callback);
    }

    public static RequestCall requestStudyVideos(Context context, String url, String userCode,
                                                 int studyPlanId, String type,
                                                 ResultCallback<?> callback) {
        // studyPlanId is an int, sent under the name learnrulecode.
        return send(context, url, params("usercode", userCode, "learnrulecode", studyPlanId,
                "type", type), callback);
    }

    public static RequestCall getVideoPlayInfo(Context context, String url, String userCode,
                                               int studyPlanId, String videoCode,
                                               ResultCallback<?> callback) {
        // Adds videocode to the same usercode and learnrulecode pair.
        return send(context, url, params("usercode", userCode, "learnrulecode", studyPlanId,
                "videocode", videoCode), callback);
    }

    public static RequestCall getDiscussList(Context context, String url, String videoCode,
                                             ResultCallback<?> callback) {
        return send(context, url, params("videocode", videoCode), callback);
    }

    public static RequestCall doSign(Context context, String url, String userCode, int studyPlanId,
                                     String videoCode, int signNo, String signTime,
                                     ResultCallback<?> callback) {
        // signno is an int and signtime a String passed as given; together with the user, plan and
        // video they make five fields.
        return send(context, url, params("usercode", userCode, "learnrulecode", studyPlanId,
                "videocode", videoCode, "signno", signNo, "signtime", signTime), callback);
    }

    // ------------------------------------------------------------------ 文件

    public static RequestCall uploadImage(Context context, String path, File file,
                                          ResultCallback<?> callback) {
        // Multipart upload carrying only the common parameters and the file; upload below is the
        // same call.
        return sendFile(context, path, file, callback);
    }

    public static RequestCall upload(Context context, String path, File file,
                                     ResultCallback<?> callback) {
        return uploadImage(context, path, file, callback);
    }

    public static RequestCall download(Context context, String url, String fileName, String dirPath,
                                       ResultCallback<Object> callback) {
        // download is downloadFile with the same arguments.
        return downloadFile(context, url, fileName, dirPath, callback);
    }

    /**
     * Plain GET of url, written to dirPath/fileName. onProgress gets 0..1 as the bytes arrive
     * (only the end when the size is unknown), then onSuccess gets the File; an HTTP error or a
     * failed write gives onError and removes the partial file.
     */
    public static RequestCall downloadFile(Context context, String url, final String fileName,
                                           final String dirPath,
                                           final ResultCallback<Object> callback) {
        // manager(context) runs first so the static client is set before client.newCall below,
        // even on the first request of the process.
        final OkHttpClientManager manager = manager(context);
        // The delivery context is fixed once, here, and is checked with isAlive at each progress,
        // failure and success report.
        final Context target = deliveryContext(context);
        // No common parameters or query are added: the request is the resolved url alone.
        final Request request = new Request.Builder()
                .url(HttpConfigurator.getInstance().getUrl(url))
                .cacheControl(NO_CACHE_STORE)
                .build();
        // onBefore is called here on the caller's thread, before the call exists.
        callback.onBefore(request);
        Call call = client.newCall(request);
        // enqueue runs the callbacks below on OkHttp's worker threads, so the file is written off
        // the calling thread and each result is passed back through the manager.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also arrives here with an IOException; nothing is reported once
                // the context is null or its Activity is finishing.
                if (isAlive(target)) {
                    manager.onFailure(request, e, null, callback);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dirPath, fileName);
                ResponseBody body = response.body();
                try {
                    // A non-2xx status or a missing body is turned into an IOException, so it
                    // takes the same path as a write error: the file is deleted and the failure
                    // goes to manager.onFailure.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    writeFile(body, file, manager, target, callback);
                } catch (IOException e) {
                    // The file may be partly written or may not exist yet; delete handles both,
                    // and its result is ignored.
                    file.delete();
                    if (isAlive(target)) {
                        manager.onFailure(request, e, null, callback);
                    }
                    // This return still runs the finally below, so the response is closed on the
                    // failure path too and the success report after the try is skipped.
                    return;
                } finally {
                    // Closing releases the connection; on success it happens after writeFile has
                    // read the body to its end and before onSuccess is reported.
                    response.close();
                }
                if (isAlive(target)) {
                    // The File handed on is dirPath/fileName, fully written.
                    manager.onSuccess(file, callback);
                }
            }
        });
        // The returned handle cancels the OkHttp call; a cancel during writeFile makes the read
        // fail, which deletes the file and is reported as a failure if the context is still alive.
        return new RequestCall(call);
    }

    private static void writeFile(ResponseBody body, File file, OkHttpClientManager manager,
                                  final Context target, final ResultCallback<Object> callback)
            throws IOException {
        // getParentFile is null when the file has no directory part, such as with a null dirPath,
        // and the file is then opened relative to the working directory. A failing mkdirs on a
        // directory that still does not exist is the only error raised here.
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // contentLength is -1 when the server sent no length; total then stays non-positive and no
        // per-read progress is computed.
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // done * 100 is computed in long, so files over about 21 MB do not overflow an
                // int. Example: total 20000 with reads that fill the 8192-byte buffer gives 40,
                // 81, then 100.
                int percent = total > 0 ? (int) (done * 100 / total) : -1;
                // Progress is posted only when the whole percent changes, so a large file sends
                // about a hundred updates rather than one per read.
                if (percent >= 0 && percent != lastPercent) {
                    lastPercent = percent;
                    postProgress(manager, target, callback, percent / 100f);
                }
            }
        } finally {
            // Both streams are closed in this finally, whether the loop ends normally or throws.
            out.close();
            in.close();
        }
        // Ensures a final 1.0: when the size is unknown (lastPercent stays -1), or the reads never
        // reached exactly 100, one last progress of 1 is posted.
        if (lastPercent != 100) {
            postProgress(manager, target, callback, 1f);
        }
    }

    private static void postProgress(OkHttpClientManager manager, final Context target,
                                     final ResultCallback<Object> callback, final float progress) {
        // Progress goes through the manager's Handler, so onProgress runs on that Handler's thread
        // rather than on OkHttp's worker.
        manager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // isAlive is checked when the runnable runs, not when it is posted, so updates
                // still queued when the screen finishes are dropped.
                if (isAlive(target)) {
                    callback.onProgress(progress);
                }
            }
        });
    }
}
