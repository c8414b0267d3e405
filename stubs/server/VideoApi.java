/*
 * Part of the small working replacement for the app's backend server (see ReplacementServer).
 * The video detail screen (VideoPlayActivity and its layers): a product's detail and what the
 * caller may play of it, its halls with their schedules and play addresses, its comments, experts
 * and viewers, the plays recorded per user (view history), the review of a meeting that awaits it,
 * and the page listing the files its schedules offer for download (/web/meetFiles, HTML).
 * Tables read: Products, Rooms, Schedules, Follows (CatalogApi), Experts and Users
 * (CertificationApi), Orders (the orders group's; only its core fields). Fields added to them:
 * - Products: FeeViewPopTime (minutes: how long a paid video not bought may be tried; for a free
 *   one, how long someone not logged in watches before being asked to log in), NoLoginPopTime
 *   (minutes between later log-in prompts), AgingDateTime (until when a purchase may be watched),
 *   AuditStatus (10 awaits review, 20 approved, 21 refused, as the app's review codes; missing: not
 *   under review) and NoReason (why it was refused).
 * - Rooms: OnlineUrl (the hall's live stream, a server path; while one of its schedules is live).
 * - Schedules: ViewUrl (the recording or stream, a server path), IsH5 (1: played in the H5
 *   player page), FilePath (a /files/ path the schedule offers for download).
 *   The seed's ViewUrl and OnlineUrl paths name no file in stubs/server/files: the app's players
 *   are the LiteAV stand-in and a WebView, which fetch nothing here. Its FilePath files are there.
 * Tables added:
 * - MeetComments {ID, MeetID (Products), UserID (Users), Content, CreateTime}: comments on a product.
 * - ViewHistories {ID, UserID, PostID (the Schedules ID, or the Rooms ID of a hall's live stream,
 *   that was played), VAction (1 recorded, 2 live, as the history list labels them),
 *   WatchSeconds (all seconds watched), ViewDate (the last play)}: one record per user and video.
 * - BookSettings {ID, MeetingID (Products), IndividualOO, IndividualBookStartTime,
 *   IndividualBookEndTime, BuyOO, BuyStartTime, BuyEndTime, IndividualInstructions,
 *   IsOpenHotelReservation, IndividualPaymentType}: a product's sale and enrolment settings, as the
 *   app's BookSetting (1 in an ...OO field: that button shows).
 * - H5Elements {VideoNo, VideoName, IcoUrl, IsH5, H5Url}: the icons of the detail screen (VideoNo 1
 *   comments, 2 experts, 3 viewers, as VideoElementType; others open H5Url in the page layer).
 * Playing: a video is paid when its product charges for it (IsLiveFee for a live one, IsViewFee
 * else); the caller may watch it in full when it is free or bought (an order of theirs with Status
 * 2 paid or 4 given holds an online item, IsOffLine not 1, for the product whose RoomID and
 * ScheduleID are empty or match) and AgingDateTime has not passed. A paid video not bought may only
 * be tried, for FeeViewPopTime (isNeedPurchase tells the app's players to stop there); with no
 * trial time it is not handed out. Products are shown when published; one awaiting review only to
 * the meeting verifier (the users of VERIFIER_ROLE).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.CatalogApi.isEmpty;
import static server.CatalogApi.text;
import static server.CertificationApi.copy;
import static server.CertificationApi.intValue;

final class VideoApi {

    /** Users.RoleID of the meeting verifier. */
    static final String VERIFIER_ROLE = "12600ff7-00de-4727-959c-1de440fde416";
    /** Products.AuditStatus */
    static final int AWAITING_REVIEW = CertificationApi.PENDING;
    /** Schedules.Status, as the app's ScheduleStatus */
    static final int NO_REPLAY = 0;
    static final int RECORDED = 1;
    static final int NOT_STARTED = 2;
    static final int LIVE = 3;
    /** The status of a hall, as the app's RoomStatus: not started, live, or its recordings. */
    static final int ROOM_NOT_STARTED = 0;
    static final int ROOM_LIVE = 1;
    static final int ROOM_RECORDED = 3;
    /** VideoPlayInfo.PurchaseStyle: replays, live and replays, literature (as PurchaseStyle). */
    static final int SOLD_REPLAY = 4;
    static final int SOLD_LIVE_AND_REPLAY = 5;
    static final int SOLD_LITERATURE = 6;
    /** AddViewHistory typeid of a video (2 is a circle post, not a play). */
    static final int VIEW_OF_VIDEO = 1;
    /** ViewHistories.VAction */
    static final int PLAYED_RECORDING = 1;
    static final int PLAYED_LIVE = 2;
    /** Comments on the detail screen: as many as the screen asks for when it reloads them. */
    static final int DETAIL_COMMENTS = 20;

    private VideoApi() {
    }

    static void register(Routes routes, HttpServer http, final Store store) {
        routes.add("/api/GetMeetPlay", VideoApi::meetPlay)
                .add("/api/GetRoomScheduleList", VideoApi::roomScheduleList)
                .add("/api/GetOnlineCommentList", VideoApi::commentList)
                .add("/api/AddComment", VideoApi::addComment)
                .add("/api/GetMeetingExpertList", VideoApi::expertList)
                .add("/api/GetMeetingViewUserList", VideoApi::viewerList)
                .add("/api/AddViewHistory", VideoApi::addViewHistory)
                .add("/api/MyViewHistory", VideoApi::myViewHistory)
                .add("/api/AutMeet", VideoApi::review);
        http.createContext("/web/meetFiles", exchange -> AppInfoApi.servePage(exchange, store, VideoApi::filesPage));
    }

    // ------------------------------------------------------------------ detail

    /**
     * meetid, userid (or Token) → the product as VideoPlayInfo: its names, types, picture, IsFree,
     * PurchaseStyle, PurchaseStatus (PurchaseStyle when the caller has bought it whole, else 0),
     * AgingDateTime, IsExpiry, IsEnded, IsFollow, the trial times, its newest comments and their
     * Totalcount (also RecordCount), the icons (H5ElementList), BookSetting and FilePath.
     */
    static Reply meetPlay(ApiRequest req) {
        JsonObject caller = req.caller("userid");
        JsonObject product = product(req, caller);
        String id = text(product, "ID");
        JsonObject info = new JsonObject();
        copy(product, info, "ID", "MeetName", "MeetType", "MeetStyle", "IsOffLine", "FeeViewPopTime",
                "NoLoginPopTime", "AgingDateTime");
        info.addProperty("MeetPhonePic", req.absolute(text(product, "MeetPhonePic")));
        info.addProperty("FilePath", req.absolute(text(product, "FilePath")));
        int sold = purchaseStyle(product);
        info.addProperty("IsFree", sold == 0);
        info.addProperty("PurchaseStyle", sold);
        info.addProperty("PurchaseStatus", sold != 0 && owns(req.store, caller, product, null, null) ? sold : 0);
        info.addProperty("IsExpiry", isPast(text(product, "AgingDateTime")));
        info.addProperty("IsEnded", isPast(text(product, "EndTime")));
        info.addProperty("IsFollow", CatalogApi.follow(req.store, caller, CatalogApi.followType(product), id) != null);
        List<JsonObject> comments = comments(req.store, id);
        info.addProperty("Totalcount", comments.size());
        JsonArray newest = new JsonArray();
        for (JsonObject comment : comments.subList(0, Math.min(DETAIL_COMMENTS, comments.size()))) {
            newest.add(commentView(req, comment));
        }
        info.add("meetingCommentList", newest);
        JsonArray icons = new JsonArray();
        for (JsonObject element : req.store.table("H5Elements")) {
            JsonObject icon = element.deepCopy();
            icon.addProperty("IcoUrl", req.absolute(text(element, "IcoUrl")));
            icon.addProperty("H5Url", req.absolute(text(element, "H5Url")));
            icons.add(icon);
        }
        info.add("H5ElementList", icons);
        JsonObject setting = req.store.find("BookSettings", "MeetingID", id);
        info.add("BookSetting", setting == null ? null : setting.deepCopy());
        return Reply.ok(info).count(comments.size());
    }

    /**
     * meetid, userid (or Token), page_index, page_size (type, which the app sends as 2, is not read)
     * → one page of the product's halls as VideoList: ID, MeetID, RoomName, RoomTitle, StartTime,
     * RoomPhonePic, IsLiveFee, Status (ROOM_*), PlayInfo (of its live stream) and MeetScheduleList:
     * its schedules by start time as VideoUrl (ID, ScheduleTitle, SchedulePic, Speecher, Status,
     * IsViewFee, StartTime, EndTime, ViewUrl, PlayInfo). PlayInfo {isCanPlay, playTip, isH5, playUrl,
     * isNeedPurchase} is the caller's, as the header says.
     */
    static Reply roomScheduleList(ApiRequest req) {
        JsonObject caller = req.caller("userid");
        JsonObject product = product(req, caller);
        List<JsonObject> rooms = new ArrayList<JsonObject>();
        for (JsonObject room : req.store.table("Rooms")) {
            if (text(product, "ID").equals(text(room, "MeetID"))) {
                rooms.add(room);
            }
        }
        return CatalogApi.page(req, rooms, room -> hallView(req, caller, product, room));
    }

    private static JsonObject hallView(ApiRequest req, JsonObject caller, JsonObject product, JsonObject room) {
        List<JsonObject> schedules = new ArrayList<JsonObject>();
        for (JsonObject schedule : req.store.table("Schedules")) {
            if (text(room, "ID").equals(text(schedule, "RoomID"))) {
                schedules.add(schedule);
            }
        }
        schedules.sort(Comparator.comparing(schedule -> text(schedule, "StartTime")));
        int status = ROOM_NOT_STARTED;
        JsonArray list = new JsonArray();
        for (JsonObject schedule : schedules) {
            int own = intValue(schedule, "Status", NO_REPLAY);
            status = own == LIVE ? ROOM_LIVE : status == ROOM_LIVE || own == NOT_STARTED ? status : ROOM_RECORDED;
            JsonObject view = new JsonObject();
            copy(schedule, view, "ID", "ScheduleTitle", "Status", "StartTime", "EndTime");
            view.addProperty("SchedulePic", req.absolute(text(schedule, "SchedulePic")));
            view.addProperty("Speecher", CatalogApi.expertNames(req.store, schedule));
            view.addProperty("IsViewFee", isPaid(product, own) ? 1 : 0);
            view.addProperty("ViewUrl", req.absolute(text(schedule, "ViewUrl")));
            view.add("PlayInfo", playInfo(req, caller, product, room, schedule, own,
                    text(schedule, "ViewUrl"), intValue(schedule, "IsH5", 0) == 1));
            list.add(view);
        }
        JsonObject hall = new JsonObject();
        copy(room, hall, "ID", "MeetID", "RoomName", "RoomTitle");
        hall.addProperty("StartTime", schedules.isEmpty() ? null : text(schedules.get(0), "StartTime"));
        hall.addProperty("RoomPhonePic", req.absolute(text(product, "MeetPhonePic")));
        hall.addProperty("IsLiveFee", intValue(product, "IsLiveFee", 0));
        hall.addProperty("Status", status);
        hall.add("PlayInfo", playInfo(req, caller, product, room, null,
                status == ROOM_LIVE ? LIVE : status == ROOM_NOT_STARTED ? NOT_STARTED : NO_REPLAY,
                text(room, "OnlineUrl"), false));
        hall.add("MeetScheduleList", list);
        return hall;
    }

    /** What the caller may do with one video (a schedule, or a hall's stream when schedule is null). */
    private static JsonObject playInfo(ApiRequest req, JsonObject caller, JsonObject product, JsonObject room,
                                       JsonObject schedule, int status, String url, boolean h5) {
        boolean needPurchase = isPaid(product, status) && !owns(req.store, caller, product, room, schedule);
        String tip = "";
        if (status == NOT_STARTED) {
            tip = "视频尚未开始，敬请期待";
        } else if (status != LIVE && status != RECORDED || isEmpty(url)) {
            tip = "该视频暂无回放";
        } else if (needPurchase && intValue(product, "FeeViewPopTime", 0) <= 0) {
            tip = "该视频需购买后观看";
        }
        JsonObject info = new JsonObject();
        info.addProperty("isCanPlay", tip.isEmpty());
        info.addProperty("playTip", tip);
        info.addProperty("isH5", h5);
        info.addProperty("playUrl", tip.isEmpty() ? req.absolute(url) : "");
        info.addProperty("isNeedPurchase", needPurchase);
        return info;
    }

    // ------------------------------------------------------------------ comments, experts, viewers

    /**
     * meetid, page_index, page_size → VideoCommentData {TotalCount, OnlineCommentList: one page of
     * the comments, newest first, as VideoComment (Content, UserPic, NickName, UserName,
     * CreateTime)}; RecordCount is the total.
     */
    static Reply commentList(ApiRequest req) {
        JsonObject product = product(req, req.caller("userid"));
        List<JsonObject> comments = comments(req.store, text(product, "ID"));
        JsonArray list = new JsonArray();
        for (JsonObject comment : Reply.pageOf(req, comments)) {
            list.add(commentView(req, comment));
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalCount", comments.size());
        data.add("OnlineCommentList", list);
        return Reply.ok(data).count(comments.size());
    }

    /** meetid, userid (or Token; the signed-in user), content (not blank) → the caller's comment. */
    static Reply addComment(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        JsonObject product = product(req, user);
        String content = req.require("评论内容不能为空", "content");
        JsonObject comment = new JsonObject();
        comment.addProperty("ID", req.store.newId());
        comment.addProperty("MeetID", text(product, "ID"));
        comment.addProperty("UserID", text(user, "ID"));
        comment.addProperty("Content", content);
        comment.addProperty("CreateTime", CertificationApi.now());
        req.store.table("MeetComments").add(comment);
        return Reply.ok().message("评论成功");
    }

    /**
     * meetid, page_index, page_size → one page of the product's approved experts, as the experts list
     * shows them, with FirstCode (the initial the layer files them under).
     */
    static Reply expertList(ApiRequest req) {
        JsonObject caller = req.caller("userid");
        JsonObject product = product(req, caller);
        List<JsonObject> experts = new ArrayList<JsonObject>();
        JsonElement ids = product.get("ExpertIDs");
        for (JsonElement id : ids == null || !ids.isJsonArray() ? new JsonArray() : ids.getAsJsonArray()) {
            JsonObject expert = req.store.find("Experts", "ID", id.getAsString());
            if (expert != null && intValue(expert, "Status", 0) == CertificationApi.APPROVED) {
                experts.add(expert);
            }
        }
        return CatalogApi.page(req, experts, expert -> {
            JsonObject card = CatalogApi.expertCard(req, expert, caller);
            card.addProperty("FirstCode", CertificationApi.firstCode(text(expert, "ExpertName")));
            return card;
        });
    }

    /**
     * meetid, page_index, page_size → JsonWatchUserList {TotalCount (text), userList: one page of the
     * users who played one of the product's videos, the latest first, as WatchUser (ID, UserPic,
     * UserName: the nick name)}; RecordCount is the total.
     */
    static Reply viewerList(ApiRequest req) {
        JsonObject product = product(req, req.caller("userid"));
        Map<String, JsonObject> viewers = new LinkedHashMap<String, JsonObject>();
        for (JsonObject view : latestFirst(req.store.table("ViewHistories"), "ViewDate")) {
            JsonObject[] played = played(req.store, text(view, "PostID"));
            JsonObject user = req.store.find("Users", "ID", text(view, "UserID"));
            if (played != null && text(product, "ID").equals(text(played[2], "ID")) && user != null) {
                viewers.putIfAbsent(text(user, "ID"), user);
            }
        }
        List<JsonObject> users = new ArrayList<JsonObject>(viewers.values());
        JsonArray list = new JsonArray();
        for (JsonObject user : Reply.pageOf(req, users)) {
            JsonObject viewer = new JsonObject();
            viewer.addProperty("ID", text(user, "ID"));
            viewer.addProperty("UserPic", req.absolute(text(user, "UserPic")));
            viewer.addProperty("UserName", isEmpty(text(user, "NickName")) ? text(user, "UserName") : text(user, "NickName"));
            list.add(viewer);
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalCount", String.valueOf(users.size()));
        data.add("userList", list);
        return Reply.ok(data).count(users.size());
    }

    // ------------------------------------------------------------------ view history

    /**
     * Token (the signed-in user), typeid (1: a video), postid (the Schedules or Rooms ID played),
     * vtime (seconds watched, more than 0; vtype, the product type, is taken from the product) →
     * the play is added to the caller's history of that video, which becomes their latest.
     */
    static Reply addViewHistory(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        if (req.intParam(0, "typeid") != VIEW_OF_VIDEO) {
            throw new ApiException("浏览类型不正确");
        }
        String postId = req.require("缺少浏览对象", "postid");
        JsonObject[] played = played(req.store, postId);
        if (played == null) {
            throw new ApiException("视频不存在");
        }
        product(req, user, text(played[2], "ID"));
        int seconds = req.intParam(0, "vtime");
        if (seconds <= 0) {
            throw new ApiException("观看时长不正确");
        }
        JsonObject view = null;
        for (JsonObject row : req.store.table("ViewHistories")) {
            if (text(user, "ID").equals(text(row, "UserID")) && postId.equals(text(row, "PostID"))) {
                view = row;
            }
        }
        if (view == null) {
            view = new JsonObject();
            view.addProperty("ID", req.store.newId());
            view.addProperty("UserID", text(user, "ID"));
            view.addProperty("PostID", postId);
            view.addProperty("WatchSeconds", 0);
        }
        // Kept last in the table, so that plays within one second are still listed latest first.
        req.store.table("ViewHistories").remove(view);
        req.store.table("ViewHistories").add(view);
        int status = played[0] == null ? LIVE : intValue(played[0], "Status", RECORDED);
        view.addProperty("VAction", status == LIVE ? PLAYED_LIVE : PLAYED_RECORDING);
        view.addProperty("WatchSeconds", intValue(view, "WatchSeconds", 0) + seconds);
        view.addProperty("ViewDate", CertificationApi.now());
        return Reply.ok().message("记录成功");
    }

    /**
     * token (the signed-in user), page_index, page_size → one page of the caller's history, the
     * latest first, as ViewHistory: MeetID, MeetName, RoomName, RoomTitle, RoomPhonePic,
     * ScheduleTitle, VType (the product type), VAction, VTime (minutes watched, begun ones counted)
     * and RSID (the video, to play it again).
     */
    static Reply myViewHistory(ApiRequest req) {
        JsonObject user = req.requireCaller("token");
        List<JsonObject> own = new ArrayList<JsonObject>();
        for (JsonObject view : req.store.table("ViewHistories")) {
            if (text(user, "ID").equals(text(view, "UserID")) && played(req.store, text(view, "PostID")) != null) {
                own.add(view);
            }
        }
        return CatalogApi.page(req, latestFirst(own, "ViewDate"), view -> {
            JsonObject[] played = played(req.store, text(view, "PostID"));
            JsonObject entry = new JsonObject();
            entry.addProperty("MeetID", text(played[2], "ID"));
            entry.addProperty("MeetName", text(played[2], "MeetName"));
            copy(played[1], entry, "RoomName", "RoomTitle");
            entry.addProperty("ScheduleTitle", played[0] == null ? null : text(played[0], "ScheduleTitle"));
            entry.addProperty("RoomPhonePic", req.absolute(text(played[0] == null ? played[2] : played[0],
                    played[0] == null ? "MeetPhonePic" : "SchedulePic")));
            entry.addProperty("VType", intValue(played[2], "MeetType", 0));
            entry.addProperty("VAction", intValue(view, "VAction", PLAYED_RECORDING));
            entry.addProperty("VTime", (intValue(view, "WatchSeconds", 0) + 59) / 60);
            entry.addProperty("RSID", text(view, "PostID"));
            return entry;
        });
    }

    // ------------------------------------------------------------------ review

    /**
     * Token (the meeting verifier), meetid (a product awaiting review), status (20 approve, 21
     * refuse), noreason (why; needed to refuse) → AuditStatus and NoReason kept on the product; an
     * approved one is published.
     */
    static Reply review(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        if (!VERIFIER_ROLE.equals(text(user, "RoleID"))) {
            throw new ApiException("没有审核会议的权限");
        }
        JsonObject product = req.store.find("Products", "ID", req.require("缺少会议", "meetid"));
        if (product == null || intValue(product, "AuditStatus", 0) != AWAITING_REVIEW) {
            throw new ApiException("该会议不在待审核状态");
        }
        int status = req.intParam(0, "status");
        String reason = req.param("noreason");
        if (status != CertificationApi.APPROVED && status != CertificationApi.REJECTED) {
            throw new ApiException("审核结果不正确");
        }
        if (status == CertificationApi.REJECTED && (reason == null || reason.trim().isEmpty())) {
            throw new ApiException("请填写驳回原因");
        }
        product.addProperty("AuditStatus", status);
        product.addProperty("NoReason", reason == null ? "" : reason.trim());
        if (status == CertificationApi.APPROVED) {
            product.addProperty("Status", CatalogApi.PUBLISHED);
        }
        return Reply.ok().message("审核完成");
    }

    // ------------------------------------------------------------------ files page

    /**
     * /web/meetFiles?meetingId=...: the files the product's schedules offer, each a link that hands
     * its absolute address to the app's FileDownload bridge (window.FileDownload.FileDownload).
     */
    static String filesPage(ApiRequest req) {
        JsonObject product = req.store.find("Products", "ID", req.param("meetingId"));
        if (product == null) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        for (JsonObject schedule : req.store.table("Schedules")) {
            String file = text(schedule, "FilePath");
            if (text(product, "ID").equals(text(schedule, "MeetID")) && !isEmpty(file)) {
                body.append("<p><a href=\"javascript:window.FileDownload.FileDownload('")
                        .append(AppInfoApi.escape(req.absolute(file))).append("')\">")
                        .append(AppInfoApi.escape(text(schedule, "ScheduleTitle"))).append("</a></p>\n");
            }
        }
        return AppInfoApi.html("会议资料", body.length() == 0 ? "<p>暂无资料</p>" : body.toString());
    }

    // ------------------------------------------------------------------ helpers

    /** The product meetid names, as the caller may see it. */
    private static JsonObject product(ApiRequest req, JsonObject caller) {
        return product(req, caller, req.require("缺少会议", "meetid"));
    }

    private static JsonObject product(ApiRequest req, JsonObject caller, String id) {
        JsonObject product = req.store.find("Products", "ID", id);
        boolean shown = product != null && (intValue(product, "Status", 0) == CatalogApi.PUBLISHED
                || intValue(product, "AuditStatus", 0) == AWAITING_REVIEW && caller != null
                && VERIFIER_ROLE.equals(text(caller, "RoleID")));
        if (!shown) {
            throw new ApiException("会议不存在");
        }
        return product;
    }

    /** The schedule (null for a hall's stream), hall and product a played ID names, else null. */
    private static JsonObject[] played(Store store, String postId) {
        JsonObject schedule = store.find("Schedules", "ID", postId);
        JsonObject room = store.find("Rooms", "ID", schedule == null ? postId : text(schedule, "RoomID"));
        JsonObject product = room == null ? null : store.find("Products", "ID", text(room, "MeetID"));
        return product == null ? null : new JsonObject[]{schedule, room, product};
    }

    /** What the product sells to watch: SOLD_*, or 0 when watching it is free. */
    private static int purchaseStyle(JsonObject product) {
        boolean replays = intValue(product, "IsViewFee", 0) == 1;
        if (intValue(product, "MeetType", 0) == CatalogApi.LITERATURE) {
            return replays ? SOLD_LITERATURE : 0;
        }
        return intValue(product, "IsLiveFee", 0) == 1 ? SOLD_LIVE_AND_REPLAY : replays ? SOLD_REPLAY : 0;
    }

    private static boolean isPaid(JsonObject product, int status) {
        return intValue(product, status == LIVE ? "IsLiveFee" : "IsViewFee", 0) == 1;
    }

    /**
     * Whether the user may watch this (the whole product when room and schedule are null): an order
     * of theirs, paid or given, holds it, and the product's AgingDateTime has not passed.
     */
    static boolean owns(Store store, JsonObject user, JsonObject product, JsonObject room, JsonObject schedule) {
        if (user == null || isPast(text(product, "AgingDateTime"))) {
            return false;
        }
        for (JsonObject order : store.table("Orders")) {
            JsonElement details = order.get("orderDetail");
            if (!text(user, "ID").equals(text(order, "UserID")) || !EnrolApi.paid(order)
                    || details == null || !details.isJsonArray()) {
                continue;
            }
            for (JsonElement element : details.getAsJsonArray()) {
                JsonObject detail = element.getAsJsonObject();
                if (text(product, "ID").equals(text(detail, "MeetID")) && intValue(detail, "IsOffLine", 0) != 1
                        && covers(text(detail, "RoomID"), room) && covers(text(detail, "ScheduleID"), schedule)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** An order item's RoomID or ScheduleID covers the wanted one when it is empty or names it. */
    private static boolean covers(String ordered, JsonObject wanted) {
        return isEmpty(ordered) || wanted != null && ordered.equals(text(wanted, "ID"));
    }

    private static boolean isPast(String time) {
        return !isEmpty(time) && time.compareTo(CertificationApi.now()) < 0;
    }

    private static List<JsonObject> comments(Store store, String productId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject comment : store.table("MeetComments")) {
            if (productId.equals(text(comment, "MeetID"))) {
                found.add(comment);
            }
        }
        return latestFirst(found, "CreateTime");
    }

    /** The rows by this time field, the latest first; rows of one time keep their order, newest added first. */
    static List<JsonObject> latestFirst(List<JsonObject> rows, String field) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
        Collections.reverse(sorted);
        sorted.sort(Comparator.comparing((JsonObject row) -> text(row, field)).reversed());
        return sorted;
    }

    private static JsonObject commentView(ApiRequest req, JsonObject comment) {
        JsonObject view = new JsonObject();
        copy(comment, view, "Content", "CreateTime");
        JsonObject user = req.store.find("Users", "ID", text(comment, "UserID"));
        if (user != null) {
            copy(user, view, "NickName", "UserName");
            view.addProperty("UserPic", req.absolute(text(user, "UserPic")));
        }
        return view;
    }
}
