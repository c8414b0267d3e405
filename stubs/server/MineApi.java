/*
 * Part of the small working replacement for the app's backend server (see ReplacementServer).
 * The expert and organisation pages and the me tab's own lists: an expert's videos, courses and
 * literature (also the signed-in expert's own), what the caller follows or has enrolled in, of
 * each kind, the caller's messages, the meetings awaiting the verifier's review, and the
 * participants of a meeting or training with their on-site sign-in.
 * Tables read: Products, Rooms, Schedules and Follows (CatalogApi), Experts, Organizations, Users
 * and Areas (CertificationApi), Orders and OfflineApplies (EnrolApi), Products.AuditStatus
 * (VideoApi), ImportedTickets (ManageApi). Tables added:
 * - Warns {ID, MeetID (a Products ID; empty for a system notice), wi_title, wi_content,
 *   CreateDate}: the notices of a meeting or of the system.
 * - Messages {ID, UserId, WarnID (Warns), IsRead (true once listed by GetWarnList), CreateDate
 *   (when it reached the user)}: a notice in one user's box; AccountApi's MyInfo counts the
 *   unread ones (MyNewsCount).
 * - Signs {ID, MeetID, PersonnelID (the participant: an orderDetail ID), UserID (who signed them
 *   in), Type (as the app sends it, 1), CreateDate}: on-site sign-ins, one per participant.
 * Enrolments: an item of an order that is paid or given (Status 2 or 4) holding a product; the
 * order's tickets are held by its importer, else its buyer (ManageApi.holder). The caller's
 * meetings, trainings, courses and literature are the published products of that type they follow
 * or hold an enrolment in. A product's participants are its enrolments, named by the
 * order's offline application (LinkMan, Phone), else by the user; only the manager of the product
 * (the user of its organisation) lists them and signs them in.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.CatalogApi.isEmpty;
import static server.CatalogApi.text;
import static server.CertificationApi.copy;
import static server.CertificationApi.intValue;

final class MineApi {

    /** The product type (Products.MeetType) each follow type lists; 0 for organisations and experts. */
    private static final int[] FOLLOW_PRODUCT_TYPES = {0, CatalogApi.MEETING, CatalogApi.TRAINING, 0, 0,
            CatalogApi.LITERATURE, CatalogApi.COURSE};

    private MineApi() {
    }

    static void register(Routes routes) {
        routes.add("/api/GeExpertVedioList", MineApi::expertVideoList)
                .add("/api/GetExpertCourseList", req -> expertProducts(req, CatalogApi.COURSE))
                .add("/api/GetExpertLiteratureList", req -> expertProducts(req, CatalogApi.LITERATURE))
                .add("/api/MyFollowList", MineApi::myFollowList)
                .add("/api/GetMyNewsList", MineApi::myNewsList)
                .add("/api/GetWarnList", MineApi::warnList)
                .add("/api/GetAutMeetList", MineApi::reviewList)
                .add("/api/GetParticipantList", MineApi::participantList)
                .add("/api/Sign", MineApi::sign)
                .add("/api/CancelSign", MineApi::cancelSign);
    }

    // ------------------------------------------------------------------ an expert's page

    /**
     * expertid (an approved expert), page_index, page_size → one page of the talks they give in
     * published products, newest first, as ExpertVideo: ID (the product's), ScheduleID,
     * ScheduleTitle, ScheduleStartTime, RoomName, MeetName, MeetPCPic, the product's fee flags,
     * ViewCount, StartTime and EndTime.
     */
    static Reply expertVideoList(ApiRequest req) {
        String id = text(expert(req), "ID");
        List<JsonObject> talks = new ArrayList<JsonObject>();
        for (JsonObject schedule : req.store.table("Schedules")) {
            JsonObject product = req.store.find("Products", "ID", text(schedule, "MeetID"));
            if (CatalogApi.has(schedule, "ExpertIDs", id) && product != null
                    && intValue(product, "Status", 0) == CatalogApi.PUBLISHED) {
                talks.add(schedule);
            }
        }
        return CatalogApi.page(req, VideoApi.latestFirst(talks, "StartTime"), schedule -> {
            JsonObject product = req.store.find("Products", "ID", text(schedule, "MeetID"));
            JsonObject view = new JsonObject();
            copy(product, view, "ID", "MeetName", "IsLiveFee", "IsOffLine", "IsViewFee", "ViewCount", "StartTime", "EndTime");
            view.addProperty("MeetPCPic", req.absolute(text(product, "MeetPCPic")));
            view.addProperty("ScheduleID", text(schedule, "ID"));
            view.addProperty("ScheduleTitle", text(schedule, "ScheduleTitle"));
            view.addProperty("ScheduleStartTime", text(schedule, "StartTime"));
            view.addProperty("RoomName", text(req.store.find("Rooms", "ID", text(schedule, "RoomID")), "RoomName"));
            return view;
        });
    }

    /**
     * expertid (an approved expert; left out: the caller's own expert profile, by Token),
     * page_index, page_size → one page of the expert's published products of this type, newest
     * first: courses as Product, literature as Literature.
     */
    static Reply expertProducts(ApiRequest req, int type) {
        JsonObject expert;
        if (req.param("expertid") == null) {
            expert = req.store.find("Experts", "UserId", text(req.requireCaller("userid"), "ID"));
            if (expert == null) {
                throw new ApiException("尚未申请专家认证");
            }
        } else {
            expert = expert(req);
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject product : CatalogApi.published(req.store, type)) {
            if (CatalogApi.has(product, "ExpertIDs", text(expert, "ID"))) {
                found.add(product);
            }
        }
        return CatalogApi.page(req, found, product -> view(req, product));
    }

    // ------------------------------------------------------------------ my lists

    /**
     * userid (or Token; the signed-in user), type (as Follows.Type), page_index, page_size → one
     * page of: the approved organisations (3) or experts (4) the caller follows, as the lists show
     * them; else the published products of that kind (1 meetings, 2 trainings, 6 courses, 5
     * literature) the caller follows or has enrolled in, newest first.
     */
    static Reply myFollowList(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        int type = req.intParam(0, "type");
        if (type < 1 || type >= FOLLOW_PRODUCT_TYPES.length) {
            throw new ApiException("关注类型不正确");
        }
        List<JsonObject> mine = new ArrayList<JsonObject>();
        if (FOLLOW_PRODUCT_TYPES[type] == 0) {
            boolean experts = type == CatalogApi.FOLLOW_EXPERT;
            for (JsonObject row : CatalogApi.approved(req.store, experts ? "Experts" : "Organizations")) {
                if (CatalogApi.follow(req.store, user, type, text(row, "ID")) != null) {
                    mine.add(row);
                }
            }
            return CatalogApi.page(req, mine, row -> experts ? CatalogApi.expertCard(req, row, user)
                    : CatalogApi.organizationCard(req, row, user));
        }
        for (JsonObject product : CatalogApi.published(req.store, FOLLOW_PRODUCT_TYPES[type])) {
            if (CatalogApi.follow(req.store, user, type, text(product, "ID")) != null
                    || !enrolments(req.store, text(product, "ID"), user).isEmpty()) {
                mine.add(product);
            }
        }
        return CatalogApi.page(req, mine, product -> view(req, product));
    }

    // ------------------------------------------------------------------ messages

    /**
     * userid (or Token) → the caller's messages in one list, one row per meeting and one for the
     * system notices, the latest first, as MyMessage: MeetID, MeetName (both empty for the
     * system), IsSysWarn (1 the system's, 0 a meeting's), unReadCount and the latest message.
     */
    static Reply myNewsList(ApiRequest req) {
        Map<String, JsonObject> rows = new LinkedHashMap<String, JsonObject>();
        for (JsonObject message : messages(req)) {
            JsonObject view = messageView(req.store, message);
            JsonObject row = rows.computeIfAbsent(text(view, "MeetID"), meetId -> view);
            row.addProperty("unReadCount", intValue(row, "unReadCount", 0) + (isRead(message) ? 0 : 1));
        }
        JsonArray list = new JsonArray();
        rows.values().forEach(list::add);
        return Reply.ok(list);
    }

    /**
     * userid (or Token), type (1 the system notices, 0 a meeting's), meetid (that meeting) →
     * JsonMessageList {newsList: those messages of the caller, the latest first, as MyMessage},
     * which are read from then on.
     */
    static Reply warnList(ApiRequest req) {
        int type = req.intParam(-1, "type");
        if (type != 0 && type != 1) {
            throw new ApiException("消息类型不正确");
        }
        String meetId = type == 1 ? "" : req.require("缺少会议", "meetid");
        JsonArray list = new JsonArray();
        for (JsonObject message : messages(req)) {
            JsonObject view = messageView(req.store, message);
            if (meetId.equals(text(view, "MeetID"))) {
                list.add(view);
                message.addProperty("IsRead", true);
            }
        }
        JsonObject data = new JsonObject();
        data.add("newsList", list);
        return Reply.ok(data).count(list.size());
    }

    // ------------------------------------------------------------------ review

    /**
     * Token, page_index, page_size → for the meeting verifier (VideoApi.VERIFIER_ROLE), one page
     * of the products awaiting review, the latest created first, as VerifyMeetingList: ID,
     * MeetName, CreateDate, Creator (its organisation), Province and City (its area); for anyone
     * else none.
     */
    static Reply reviewList(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        List<JsonObject> waiting = new ArrayList<JsonObject>();
        for (JsonObject product : req.store.table("Products")) {
            if (VideoApi.VERIFIER_ROLE.equals(text(user, "RoleID"))
                    && intValue(product, "AuditStatus", 0) == VideoApi.AWAITING_REVIEW) {
                waiting.add(product);
            }
        }
        return CatalogApi.page(req, VideoApi.latestFirst(waiting, "CreateDate"), product -> {
            JsonObject view = new JsonObject();
            copy(product, view, "ID", "MeetName", "CreateDate");
            view.addProperty("Creator", text(req.store.find("Organizations", "ID", text(product, "OrgID")), "OrgName"));
            JsonObject city = req.store.find("Areas", "ID", text(product, "AreaID"));
            view.addProperty("City", text(city, "City"));
            view.addProperty("Province", text(req.store.find("Areas", "ID", text(city, "ParentID")), "City"));
            return view;
        });
    }

    // ------------------------------------------------------------------ participants

    /**
     * Token (the manager of the product), meetid, issigned (1 signed in, 0 not; left out: all),
     * fuzzy_match (part of the name or the mobile), page_index, page_size → ParticipantList
     * {TotalQuantity, SignedQuantity (of all its participants, as text), PersonnelList: one page
     * of those that pass, in order of enrolment, as Personnel (ID, UserID, UserPic, UserName,
     * Mobile, CardNo, IsSigned)}; RecordCount: those that pass.
     */
    static Reply participantList(ApiRequest req) {
        JsonObject product = managed(req, req.require("缺少会议", "meetid"));
        int signed = req.intParam(-1, "issigned");
        if (signed < -1 || signed > 1) {
            throw new ApiException("参数错误: issigned");
        }
        String keyword = req.param("fuzzy_match");
        List<JsonObject> all = new ArrayList<JsonObject>();
        List<JsonObject> found = new ArrayList<JsonObject>();
        int signedCount = 0;
        for (JsonObject[] enrolment : enrolments(req.store, text(product, "ID"), null)) {
            JsonObject person = personnel(req, enrolment);
            boolean isSigned = person.get("IsSigned").getAsBoolean();
            signedCount += isSigned ? 1 : 0;
            all.add(person);
            if ((signed == -1 || isSigned == (signed == 1))
                    && CatalogApi.matches(keyword, text(person, "UserName"), text(person, "Mobile"))) {
                found.add(person);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalQuantity", String.valueOf(all.size()));
        data.addProperty("SignedQuantity", String.valueOf(signedCount));
        JsonArray page = new JsonArray();
        Reply.pageOf(req, found).forEach(page::add);
        data.add("PersonnelList", page);
        return Reply.ok(data).count(found.size());
    }

    /**
     * personnelid (a participant), userid (or Token: the manager of its product), type → the
     * participant is signed in; once only.
     */
    static Reply sign(ApiRequest req) {
        JsonObject[] enrolment = participant(req);
        String id = text(enrolment[1], "ID");
        if (req.store.find("Signs", "PersonnelID", id) != null) {
            throw new ApiException("该参会人已签到");
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("ID", req.store.newId());
        sign.addProperty("MeetID", text(enrolment[1], "MeetID"));
        sign.addProperty("PersonnelID", id);
        sign.addProperty("UserID", text(req.requireCaller("userid"), "ID"));
        sign.addProperty("Type", req.intParam(1, "type"));
        sign.addProperty("CreateDate", CertificationApi.now());
        req.store.table("Signs").add(sign);
        return Reply.ok().message("签到成功");
    }

    /** userid (or Token: the manager of its product), personnelid (a signed-in participant) → signed in no more. */
    static Reply cancelSign(ApiRequest req) {
        JsonObject sign = req.store.find("Signs", "PersonnelID", text(participant(req)[1], "ID"));
        if (sign == null) {
            throw new ApiException("该参会人尚未签到");
        }
        req.store.table("Signs").remove(sign);
        return Reply.ok().message("取消签到成功");
    }

    // ------------------------------------------------------------------ helpers

    /** expertid: an approved expert. */
    private static JsonObject expert(ApiRequest req) {
        JsonObject expert = req.store.find("Experts", "ID", req.require("缺少专家", "expertid"));
        if (expert == null || intValue(expert, "Status", 0) != CertificationApi.APPROVED) {
            throw new ApiException("专家不存在");
        }
        return expert;
    }

    /** A product as its list shows it: literature as Literature, the others as Product. */
    private static JsonObject view(ApiRequest req, JsonObject product) {
        return intValue(product, "MeetType", 0) == CatalogApi.LITERATURE ? CatalogApi.literatureView(req, product)
                : CatalogApi.productView(req, product);
    }

    /**
     * The enrolments {order, item} in the product (null: any) held by the user (null: anyone):
     * the items of paid or given orders that hold it, in order.
     */
    private static List<JsonObject[]> enrolments(Store store, String productId, JsonObject user) {
        List<JsonObject[]> found = new ArrayList<JsonObject[]>();
        for (JsonObject order : store.table("Orders")) {
            if (!EnrolApi.paid(order)
                    || (user != null && !text(user, "ID").equals(text(ManageApi.holder(store, order), "ID")))) {
                continue;
            }
            for (JsonElement item : order.getAsJsonArray("orderDetail")) {
                if (productId == null || productId.equals(text(item.getAsJsonObject(), "MeetID"))) {
                    found.add(new JsonObject[]{order, item.getAsJsonObject()});
                }
            }
        }
        return found;
    }

    /** The product meetid names, when the caller manages it: they are the user of its organisation. */
    private static JsonObject managed(ApiRequest req, String meetId) {
        JsonObject user = req.requireCaller("userid");
        JsonObject product = req.store.find("Products", "ID", meetId);
        if (product == null) {
            throw new ApiException("会议不存在");
        }
        JsonObject org = req.store.find("Organizations", "ID", text(product, "OrgID"));
        if (org == null || !text(user, "ID").equals(text(org, "UserId"))) {
            throw new ApiException("您不是该会议的管理者");
        }
        return product;
    }

    /** personnelid: an enrolment in a product the caller manages. */
    private static JsonObject[] participant(ApiRequest req) {
        String id = req.require("缺少参会人", "personnelid");
        for (JsonObject[] enrolment : enrolments(req.store, null, null)) {
            if (id.equals(text(enrolment[1], "ID"))) {
                managed(req, text(enrolment[1], "MeetID"));
                return enrolment;
            }
        }
        throw new ApiException("参会人不存在");
    }

    private static JsonObject personnel(ApiRequest req, JsonObject[] enrolment) {
        JsonObject user = req.store.find("Users", "ID", text(enrolment[0], "UserID"));
        JsonObject apply = req.store.find("OfflineApplies", "OrderID", text(enrolment[0], "ID"));
        JsonObject person = new JsonObject();
        person.addProperty("ID", text(enrolment[1], "ID"));
        person.addProperty("UserID", text(user, "ID"));
        person.addProperty("UserPic", req.absolute(text(user, "UserPic")));
        String nickName = text(user, "NickName");
        person.addProperty("UserName", apply != null ? text(apply, "LinkMan")
                : isEmpty(nickName) ? text(user, "UserName") : nickName);
        person.addProperty("Mobile", text(apply != null ? apply : user, "Phone"));
        person.addProperty("CardNo", text(user, "CardNo"));
        person.addProperty("IsSigned", req.store.find("Signs", "PersonnelID", text(enrolment[1], "ID")) != null);
        return person;
    }

    /** The messages of the caller (userid or Token) whose notice is there, the latest first. */
    private static List<JsonObject> messages(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        List<JsonObject> own = new ArrayList<JsonObject>();
        for (JsonObject message : req.store.table("Messages")) {
            if (text(user, "ID").equals(text(message, "UserId"))
                    && req.store.find("Warns", "ID", text(message, "WarnID")) != null) {
                own.add(message);
            }
        }
        return VideoApi.latestFirst(own, "CreateDate");
    }

    private static boolean isRead(JsonObject message) {
        JsonElement read = message.get("IsRead");
        return read != null && !read.isJsonNull() && read.getAsBoolean();
    }

    /** A message as MyMessage: ID, CreateDate, WarnID, wi_title, wi_content, WarnCreateDate, MeetID, MeetName, IsSysWarn. */
    private static JsonObject messageView(Store store, JsonObject message) {
        JsonObject warn = store.find("Warns", "ID", text(message, "WarnID"));
        String meetId = text(warn, "MeetID") == null ? "" : text(warn, "MeetID");
        JsonObject view = new JsonObject();
        copy(message, view, "ID", "CreateDate");
        view.addProperty("WarnID", text(warn, "ID"));
        copy(warn, view, "wi_title", "wi_content");
        view.addProperty("WarnCreateDate", text(warn, "CreateDate"));
        view.addProperty("MeetID", meetId);
        JsonObject product = store.find("Products", "ID", meetId);
        view.addProperty("MeetName", product == null ? "" : text(product, "MeetName"));
        view.addProperty("IsSysWarn", meetId.isEmpty() ? 1 : 0);
        return view;
    }
}
