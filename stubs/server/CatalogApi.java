/*
 * Part of the small working replacement for the app's backend server (see ReplacementServer).
 * The home and category tabs and the lists they open: the home page's banners and sections, the
 * subject tree (meeting types), products (meetings, trainings, courses and literature) filtered and
 * paged, the wonderful videos, experts, organisations, literature, and following or unfollowing.
 * Tables (besides Users, Experts, Organizations, Departments, Areas and OrgLevels of
 * CertificationApi, read here):
 * - MeetTypes {ID, TypeName, TypeCode, ParentID (empty for a first level), IsHot, Status (1 in use)}:
 *   the subjects products are filed under, two levels.
 * - Products {ID, MeetName, MeetDesc, MeetPhonePic, MeetPCPic, MeetType (1 meeting, 2 training,
 *   3 course, 4 literature, as ProductType), MeetStyle (1 online, 2 offline, 3 both, as MeetStyle),
 *   MeetStatus (1 live now, 2 ended or replay, 3 not started), MakingStatus (1 the recording is being
 *   made), IsLiveFee, IsViewFee (1 watching live / the replay costs), IsOffLine (1 offline
 *   attendance is paid), OffLineFee, Enrolments (offline places), StartTime, EndTime (yyyy-MM-dd
 *   HH:mm:ss), Keywords, Sponsor, OrgID (Organizations), ExpertIDs:[Experts ID...], SubjectID
 *   (MeetTypes, either level), DepartmentID (Departments, either level), AreaID (Areas, a city),
 *   ViewCount, Status (1 published, 0 draft), CreateDate}: one record per meeting, training, course
 *   or piece of literature; its ID is what VideoPlayActivity is opened with.
 * - Rooms {ID, MeetID, RoomName, RoomTitle}: the halls of a product.
 * - Schedules {ID, MeetID, RoomID, ScheduleTitle, SchedulePic, ExpertIDs:[...], StartTime, EndTime,
 *   Status (as ScheduleStatus: 0 no replay, 1 replay, 2 not started, 3 live, 4 ended), IsWonderful
 *   (1: one of the wonderful videos)}: the talks held in a hall.
 * - Banners {ID, bn_title, bn_mobilepath, bn_color, bn_http (the page a tap opens), Sort, Status (1 shown)}.
 * - Follows {ID, UserId, Type, LinkId, CreateDate}: what a user follows. Type, as the app sends it:
 *   1 meeting, 2 training, 3 organisation, 4 expert, 5 literature, 6 course; LinkId is that
 *   product's, organisation's or expert's ID. Follow counts are counted from this table.
 * Only published products and approved experts and organisations are listed; product and video
 * lists are newest first (by StartTime). Image paths are sent as absolute URLs. Prices of the
 * packages a product is sold in are not kept here (enrolment and orders).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Predicate;

import static server.CertificationApi.copy;
import static server.CertificationApi.intValue;

final class CatalogApi {

    /** Products.MeetType */
    static final int MEETING = 1;
    static final int TRAINING = 2;
    static final int COURSE = 3;
    static final int LITERATURE = 4;
    /** Products.MeetStyle */
    static final int ONLINE = 1;
    static final int OFFLINE = 2;
    static final int ONLINE_AND_OFFLINE = 3;
    /** Products.MeetStatus */
    static final int NOT_STARTED = 3;
    static final int PUBLISHED = 1;
    /** Follows.Type */
    static final int FOLLOW_ORGANIZATION = 3;
    static final int FOLLOW_EXPERT = 4;
    /** The follow type of a product, by its MeetType (1 meeting, 2 training, 6 course, 5 literature). */
    private static final int[] PRODUCT_FOLLOW_TYPES = {0, 1, 2, 6, 5};
    /** Cards in a section of the home page: products come in two columns, experts in three. */
    static final int HOME_PRODUCTS = 4;
    static final int HOME_EXPERTS = 6;

    private static final String[] PRODUCT_FIELDS = {"ID", "MeetName", "MeetDesc", "MeetType", "MeetStyle",
            "MeetStatus", "MakingStatus", "IsLiveFee", "IsViewFee", "IsOffLine", "Enrolments", "StartTime",
            "EndTime", "Keywords", "Sponsor", "ViewCount", "Status"};

    private CatalogApi() {
    }

    static void register(Routes routes) {
        routes.add("/api/GetBanner", CatalogApi::banners)
                .add("/api/GetHomeList", CatalogApi::homeList)
                .add("/api/GetMeetTypeList", CatalogApi::meetTypeList)
                .add("/api/GetProductList", CatalogApi::productList)
                .add("/api/GetVideoList", CatalogApi::videoList)
                .add("/api/GetLiteratList", CatalogApi::literatureList)
                .add("/api/GetExpertList", CatalogApi::expertList)
                .add("/api/GetOrganizationList", CatalogApi::organizationList)
                .add("/api/AddFollow", CatalogApi::addFollow)
                .add("/api/CancelFollow", CatalogApi::cancelFollow);
    }

    // ------------------------------------------------------------------ home

    /** → the banners shown (Status 1), in Sort order: bn_title, bn_mobilepath, bn_color, bn_http. */
    static Reply banners(ApiRequest req) {
        List<JsonObject> shown = new ArrayList<JsonObject>();
        for (JsonObject banner : req.store.table("Banners")) {
            if (intValue(banner, "Status", 0) == 1) {
                shown.add(banner);
            }
        }
        Collections.sort(shown, Comparator.comparingInt(banner -> intValue(banner, "Sort", 0)));
        JsonArray list = new JsonArray();
        for (JsonObject banner : shown) {
            JsonObject item = new JsonObject();
            copy(banner, item, "bn_title", "bn_color");
            item.addProperty("bn_mobilepath", req.absolute(text(banner, "bn_mobilepath")));
            item.addProperty("bn_http", req.absolute(text(banner, "bn_http")));
            list.add(item);
        }
        return Reply.ok(list);
    }

    /**
     * → the home page's sections, each its first few: onlineMeeting and offlineMeeting (meetings of
     * that style; a meeting of both styles is in both), training, course, expert (the most followed first)
     * and wonderfulVideoList.
     */
    static Reply homeList(ApiRequest req) {
        List<JsonObject> meetings = published(req.store, MEETING);
        List<JsonObject> online = new ArrayList<JsonObject>();
        List<JsonObject> offline = new ArrayList<JsonObject>();
        for (JsonObject meeting : meetings) {
            if (hasStyle(meeting, ONLINE)) {
                online.add(meeting);
            }
            if (hasStyle(meeting, OFFLINE)) {
                offline.add(meeting);
            }
        }
        final Store store = req.store;
        List<JsonObject> experts = approved(store, "Experts");
        Collections.sort(experts, Comparator.comparingInt(
                (JsonObject expert) -> followCount(store, FOLLOW_EXPERT, text(expert, "ID"))).reversed());
        JsonObject caller = req.caller("userid");
        JsonObject data = new JsonObject();
        data.add("onlineMeeting", views(first(online, HOME_PRODUCTS), p -> productView(req, p)));
        data.add("offlineMeeting", views(first(offline, HOME_PRODUCTS), p -> productView(req, p)));
        data.add("training", views(first(published(store, TRAINING), HOME_PRODUCTS), p -> productView(req, p)));
        data.add("course", views(first(published(store, COURSE), HOME_PRODUCTS), p -> productView(req, p)));
        data.add("expert", views(first(experts, HOME_EXPERTS), e -> expertCard(req, e, caller)));
        data.add("wonderfulVideoList", views(first(wonderfulVideos(store), HOME_PRODUCTS), s -> videoView(req, s)));
        return Reply.ok(data);
    }

    // ------------------------------------------------------------------ lists

    /** page_index, page_size → the first-level subjects in use, each with its ChildList when it has one. */
    static Reply meetTypeList(ApiRequest req) {
        List<JsonObject> firstLevels = new ArrayList<JsonObject>();
        for (JsonObject type : req.store.table("MeetTypes")) {
            if (intValue(type, "Status", 1) != 1 || !isEmpty(text(type, "ParentID"))) {
                continue;
            }
            JsonObject item = type.deepCopy();
            JsonArray children = new JsonArray();
            for (JsonObject child : req.store.table("MeetTypes")) {
                if (text(type, "ID").equals(text(child, "ParentID")) && intValue(child, "Status", 1) == 1) {
                    children.add(child.deepCopy());
                }
            }
            if (children.size() > 0) {
                item.add("ChildList", children);
            }
            firstLevels.add(item);
        }
        return Reply.page(req, firstLevels);
    }

    /**
     * page_index, page_size and these filters, each left out or empty for none: type_id (MeetType),
     * style_id (1 online, 2 offline; a product of both styles is either), prevType (1 not started yet,
     * the trailers; 2 with video: not offline only, and live or ended), subject_category_id (a subject or
     * its first level), area_id (a city or its province), organization_id, departmentid (a department
     * or its first level), isfee (1 all, 2 paid: live, replay or offline attendance costs, 3 free),
     * start_time and end_time (yyyy-MM: the months it starts in), fuzzy_match (part of the name, the
     * keywords or the organisation's name) → one page of the published products.
     */
    static Reply productList(ApiRequest req) {
        int type = code(req, "type_id", LITERATURE);
        int style = code(req, "style_id", OFFLINE);
        int prevType = code(req, "prevType", 2);
        int fee = code(req, "isfee", 3);
        String from = month(req, "start_time");
        String to = month(req, "end_time");
        String subject = req.param("subject_category_id");
        String area = req.param("area_id");
        String org = req.param("organization_id");
        String department = req.param("departmentid");
        String keyword = req.param("fuzzy_match");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject product : published(req.store, type)) {
            int status = intValue(product, "MeetStatus", 0);
            String start = text(product, "StartTime");
            String month = start == null || start.length() < 7 ? "" : start.substring(0, 7);
            boolean paid = intValue(product, "IsLiveFee", 0) == 1 || intValue(product, "IsViewFee", 0) == 1
                    || intValue(product, "IsOffLine", 0) == 1;
            if ((style > 0 && !hasStyle(product, style))
                    || (prevType == 1 && status != NOT_STARTED)
                    || (prevType == 2 && (status == NOT_STARTED || intValue(product, "MeetStyle", 0) == OFFLINE))
                    || (fee == 2 && !paid) || (fee == 3 && paid)
                    || (from != null && month.compareTo(from) < 0) || (to != null && month.compareTo(to) > 0)
                    || (org != null && !org.equals(text(product, "OrgID")))
                    || !under(req.store, "MeetTypes", text(product, "SubjectID"), subject)
                    || !under(req.store, "Areas", text(product, "AreaID"), area)
                    || !inDepartment(req.store, text(product, "DepartmentID"), department)
                    || !matches(keyword, text(product, "MeetName"), text(product, "Keywords"), orgName(req.store, product))) {
                continue;
            }
            found.add(product);
        }
        return page(req, found, p -> productView(req, p));
    }

    /**
     * page_index, page_size, subject_category_id and area_id (of the product, as in GetProductList),
     * fuzzy_match (part of the title, the product's or the hall's name or a speaker's) → one page of
     * the wonderful videos: MeetingID, MeetName, MeetType, RoomID, RoomName, ScheduleID,
     * ScheduleTitle, SchedulePic, ExpertNames.
     */
    static Reply videoList(ApiRequest req) {
        String subject = req.param("subject_category_id");
        String area = req.param("area_id");
        String keyword = req.param("fuzzy_match");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject schedule : wonderfulVideos(req.store)) {
            JsonObject product = req.store.find("Products", "ID", text(schedule, "MeetID"));
            JsonObject room = req.store.find("Rooms", "ID", text(schedule, "RoomID"));
            if (under(req.store, "MeetTypes", text(product, "SubjectID"), subject)
                    && under(req.store, "Areas", text(product, "AreaID"), area)
                    && matches(keyword, text(schedule, "ScheduleTitle"), text(product, "MeetName"),
                    room == null ? null : text(room, "RoomName"), expertNames(req.store, schedule))) {
                found.add(schedule);
            }
        }
        return page(req, found, s -> videoView(req, s));
    }

    /**
     * page_index, page_size, fuzzy_match (part of the title, the keywords or an author's name) → one
     * page of the published literature (products of MeetType 4): ID, LitName, LitDesc, LitPic,
     * ExpertName, Status.
     */
    static Reply literatureList(ApiRequest req) {
        String keyword = req.param("fuzzy_match");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject product : published(req.store, LITERATURE)) {
            if (matches(keyword, text(product, "MeetName"), text(product, "Keywords"), expertNames(req.store, product))) {
                found.add(product);
            }
        }
        return page(req, found, p -> literatureView(req, p));
    }

    /**
     * page_index, page_size, fuzzy_match (part of the name, the organisation's or the department's),
     * org_id, areaid (the organisation's city or its province), department_id (a department or its
     * first level), userid (or Token) → one page of the approved experts, in table order, as
     * GetExpertById shows them, with CourseCount, LiteratureCount, VideoCount, FollowCount and
     * IsFollow (whether the caller follows them).
     */
    static Reply expertList(ApiRequest req) {
        String keyword = req.param("fuzzy_match");
        String org = req.param("org_id");
        String area = req.param("areaid");
        String department = req.param("department_id");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject expert : approved(req.store, "Experts")) {
            JsonObject ownOrg = req.store.find("Organizations", "ID", text(expert, "OrgID"));
            JsonObject ownDepartment = CertificationApi.department(req.store, text(expert, "DepartmentID"));
            if ((org == null || org.equals(text(expert, "OrgID")))
                    && under(req.store, "Areas", text(ownOrg, "AreaID"), area)
                    && inDepartment(req.store, text(expert, "DepartmentID"), department)
                    && matches(keyword, text(expert, "ExpertName"), text(ownOrg, "OrgName"),
                    text(ownDepartment, "DepartName"))) {
                found.add(expert);
            }
        }
        JsonObject caller = req.caller("userid");
        return page(req, found, e -> expertCard(req, e, caller));
    }

    /**
     * page_index, page_size, org_name (part of the name), area_id (a city or its province),
     * org_level_id, userid (or Token) → one page of the approved organisations, in table order, as
     * GetOrganizationById shows them, with MeetCount, TrainingCount (their published meetings and
     * trainings), FollowCount and IsFollow.
     */
    static Reply organizationList(ApiRequest req) {
        String name = req.param("org_name");
        String area = req.param("area_id");
        String level = req.param("org_level_id");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject org : approved(req.store, "Organizations")) {
            if (matches(name, text(org, "OrgName")) && under(req.store, "Areas", text(org, "AreaID"), area)
                    && (level == null || level.equals(text(org, "OrgLevelID")))) {
                found.add(org);
            }
        }
        final JsonObject caller = req.caller("userid");
        return page(req, found, org -> organizationCard(req, org, caller));
    }

    // ------------------------------------------------------------------ follows

    /**
     * userid (or Token; the signed-in user), type (Follows.Type), linkid (the product, organisation
     * or expert, which must be listed) → the caller follows it; following again changes nothing.
     */
    static Reply addFollow(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        int type = followType(req);
        String linkId = req.require("缺少关注对象", "linkid");
        boolean listed;
        if (type == FOLLOW_ORGANIZATION || type == FOLLOW_EXPERT) {
            JsonObject target = req.store.find(type == FOLLOW_EXPERT ? "Experts" : "Organizations", "ID", linkId);
            listed = target != null && intValue(target, "Status", 0) == CertificationApi.APPROVED;
        } else {
            JsonObject product = req.store.find("Products", "ID", linkId);
            listed = product != null && intValue(product, "Status", 0) == PUBLISHED
                    && followType(product) == type;
        }
        if (!listed) {
            throw new ApiException("关注的内容不存在");
        }
        if (follow(req.store, user, type, linkId) == null) {
            JsonObject follow = new JsonObject();
            follow.addProperty("ID", req.store.newId());
            follow.addProperty("UserId", text(user, "ID"));
            follow.addProperty("Type", type);
            follow.addProperty("LinkId", linkId);
            follow.addProperty("CreateDate", CertificationApi.now());
            req.store.table("Follows").add(follow);
        }
        return Reply.ok().message("关注成功");
    }

    /** userid (or Token), type, linkid → the caller follows it no more. */
    static Reply cancelFollow(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        JsonObject follow = follow(req.store, user, followType(req), req.require("缺少关注对象", "linkid"));
        if (follow != null) {
            req.store.table("Follows").remove(follow);
        }
        return Reply.ok().message("取消关注成功");
    }

    // ------------------------------------------------------------------ views

    static JsonObject productView(ApiRequest req, JsonObject product) {
        JsonObject view = new JsonObject();
        copy(product, view, PRODUCT_FIELDS);
        view.addProperty("MeetPhonePic", req.absolute(text(product, "MeetPhonePic")));
        view.addProperty("OrgName", orgName(req.store, product));
        view.addProperty("FollowCount", String.valueOf(followCount(req.store, followType(product), text(product, "ID"))));
        return view;
    }

    /** A piece of literature (a product of MeetType 4) as Literature: ID, LitName, LitDesc, LitPic, ExpertName, Status. */
    static JsonObject literatureView(ApiRequest req, JsonObject product) {
        JsonObject item = new JsonObject();
        copy(product, item, "ID", "Status");
        item.addProperty("LitName", text(product, "MeetName"));
        item.addProperty("LitDesc", text(product, "MeetDesc"));
        item.addProperty("LitPic", req.absolute(text(product, "MeetPhonePic")));
        item.addProperty("ExpertName", expertNames(req.store, product));
        return item;
    }

    /**
     * An organisation as GetOrganizationById shows it, with MeetCount, TrainingCount (its published
     * meetings and trainings), FollowCount and IsFollow for the caller.
     */
    static JsonObject organizationCard(ApiRequest req, JsonObject org, JsonObject caller) {
        JsonObject view = CertificationApi.organizationView(req, org, caller);
        String id = text(org, "ID");
        if (!view.has("OrgDesc")) {
            view.addProperty("OrgDesc", "");
        }
        int[] products = productCounts(req.store, product -> id.equals(text(product, "OrgID")));
        view.addProperty("MeetCount", products[MEETING]);
        view.addProperty("TrainingCount", products[TRAINING]);
        view.addProperty("FollowCount", followCount(req.store, FOLLOW_ORGANIZATION, id));
        view.addProperty("IsFollow", follow(req.store, caller, FOLLOW_ORGANIZATION, id) != null);
        return view;
    }

    /** An expert as GetExpertById shows them, with the counts and IsFollow for the caller. */
    static JsonObject expertCard(ApiRequest req, JsonObject expert, JsonObject caller) {
        JsonObject view = CertificationApi.expertView(req, expert, caller);
        String id = text(expert, "ID");
        if (!view.has("ExpertDesc")) {
            view.addProperty("ExpertDesc", "");
        }
        int[] products = productCounts(req.store, product -> has(product, "ExpertIDs", id));
        int videos = 0;
        for (JsonObject schedule : req.store.table("Schedules")) {
            videos += has(schedule, "ExpertIDs", id) && isPublished(req.store, text(schedule, "MeetID")) ? 1 : 0;
        }
        view.addProperty("CourseCount", products[COURSE]);
        view.addProperty("LiteratureCount", products[LITERATURE]);
        view.addProperty("VideoCount", videos);
        view.addProperty("FollowCount", followCount(req.store, FOLLOW_EXPERT, id));
        view.addProperty("IsFollow", follow(req.store, caller, FOLLOW_EXPERT, id) != null);
        return view;
    }

    private static JsonObject videoView(ApiRequest req, JsonObject schedule) {
        JsonObject product = req.store.find("Products", "ID", text(schedule, "MeetID"));
        JsonObject room = req.store.find("Rooms", "ID", text(schedule, "RoomID"));
        JsonObject view = new JsonObject();
        view.addProperty("MeetingID", text(product, "ID"));
        view.addProperty("MeetName", text(product, "MeetName"));
        view.addProperty("MeetType", text(product, "MeetType"));
        view.addProperty("RoomID", text(schedule, "RoomID"));
        view.addProperty("RoomName", text(room, "RoomName"));
        view.addProperty("ScheduleID", text(schedule, "ID"));
        view.addProperty("ScheduleTitle", text(schedule, "ScheduleTitle"));
        view.addProperty("SchedulePic", req.absolute(text(schedule, "SchedulePic")));
        view.addProperty("ExpertNames", expertNames(req.store, schedule));
        return view;
    }

    // ------------------------------------------------------------------ helpers

    /** Published products of this MeetType (0: any), newest first. */
    static List<JsonObject> published(Store store, int type) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject product : store.table("Products")) {
            if (intValue(product, "Status", 0) == PUBLISHED && (type <= 0 || intValue(product, "MeetType", 0) == type)) {
                found.add(product);
            }
        }
        return newestFirst(found);
    }

    /** How many published products of each MeetType (the index) pass the test. */
    private static int[] productCounts(Store store, Predicate<JsonObject> test) {
        int[] counts = new int[LITERATURE + 1];
        for (JsonObject product : published(store, 0)) {
            int type = intValue(product, "MeetType", 0);
            if (type > 0 && type <= LITERATURE && test.test(product)) {
                counts[type]++;
            }
        }
        return counts;
    }

    private static boolean isPublished(Store store, String productId) {
        JsonObject product = store.find("Products", "ID", productId);
        return product != null && intValue(product, "Status", 0) == PUBLISHED;
    }

    /** The schedules marked IsWonderful of published products, newest first. */
    private static List<JsonObject> wonderfulVideos(Store store) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject schedule : store.table("Schedules")) {
            if (intValue(schedule, "IsWonderful", 0) == 1 && isPublished(store, text(schedule, "MeetID"))) {
                found.add(schedule);
            }
        }
        return newestFirst(found);
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        Collections.sort(rows, Comparator.comparing((JsonObject row) -> {
            String start = text(row, "StartTime");
            return start == null ? "" : start;
        }).reversed());
        return rows;
    }

    static List<JsonObject> approved(Store store, String table) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject row : store.table(table)) {
            if (intValue(row, "Status", 0) == CertificationApi.APPROVED) {
                found.add(row);
            }
        }
        return found;
    }

    private static boolean hasStyle(JsonObject product, int style) {
        int own = intValue(product, "MeetStyle", 0);
        return own == style || own == ONLINE_AND_OFFLINE;
    }

    static int followType(JsonObject product) {
        int type = intValue(product, "MeetType", 0);
        return type > 0 && type < PRODUCT_FOLLOW_TYPES.length ? PRODUCT_FOLLOW_TYPES[type] : 0;
    }

    private static int followType(ApiRequest req) {
        int type = req.intParam(-1, "type");
        if (type < 1 || type > 6) {
            throw new ApiException("关注类型不正确");
        }
        return type;
    }

    /** The caller's follow of this thing, else null (also for no caller). */
    static JsonObject follow(Store store, JsonObject user, int type, String linkId) {
        if (user == null) {
            return null;
        }
        for (JsonObject follow : store.table("Follows")) {
            if (text(user, "ID").equals(text(follow, "UserId")) && intValue(follow, "Type", 0) == type
                    && linkId.equals(text(follow, "LinkId"))) {
                return follow;
            }
        }
        return null;
    }

    private static int followCount(Store store, int type, String linkId) {
        int count = 0;
        for (JsonObject follow : store.table("Follows")) {
            count += intValue(follow, "Type", 0) == type && linkId.equals(text(follow, "LinkId")) ? 1 : 0;
        }
        return count;
    }

    /** An int code parameter from 1 to max; 0 when it is left out. */
    private static int code(ApiRequest req, String name, int max) {
        int value = req.intParam(0, name);
        if (value < 0 || value > max) {
            throw new ApiException("参数错误: " + name);
        }
        return value;
    }

    /** A yyyy-MM parameter, else null when it is left out. */
    private static String month(ApiRequest req, String name) {
        String value = req.param(name);
        if (value != null && !value.matches("\\d{4}-(0[1-9]|1[0-2])")) {
            throw new ApiException("参数格式错误: " + name);
        }
        return value;
    }

    /** Whether the record (table with ID and ParentID) is the wanted one or one of its children; any with no wanted one. */
    private static boolean under(Store store, String table, String id, String wanted) {
        if (wanted == null) {
            return true;
        }
        JsonObject row = store.find(table, "ID", id);
        return row != null && (wanted.equals(id) || wanted.equals(text(row, "ParentID")));
    }

    /** Whether the department is the wanted one or one of its sub-departments; any with no wanted one. */
    private static boolean inDepartment(Store store, String id, String wanted) {
        if (wanted == null || wanted.equals(id)) {
            return true;
        }
        JsonObject department = CertificationApi.department(store, wanted);
        return department != null && id != null && has(department, "SecondeDepartment", id);
    }

    /** Whether the array field holds this ID, as a value or as an object's ID. */
    static boolean has(JsonObject record, String field, String id) {
        JsonElement values = record.get(field);
        if (values == null || !values.isJsonArray()) {
            return false;
        }
        for (JsonElement value : values.getAsJsonArray()) {
            String own = value.isJsonObject() ? text(value.getAsJsonObject(), "ID") : value.getAsString();
            if (id.equals(own)) {
                return true;
            }
        }
        return false;
    }

    /** Whether any of the texts holds the keyword, regardless of case; any with no keyword. */
    static boolean matches(String keyword, String... texts) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String wanted = keyword.trim().toLowerCase(Locale.ROOT);
        for (String text : texts) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(wanted)) {
                return true;
            }
        }
        return false;
    }

    private static String orgName(Store store, JsonObject product) {
        return text(store.find("Organizations", "ID", text(product, "OrgID")), "OrgName");
    }

    /** The names of the record's ExpertIDs, joined with "、". */
    static String expertNames(Store store, JsonObject record) {
        StringBuilder names = new StringBuilder();
        JsonElement ids = record == null ? null : record.get("ExpertIDs");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject expert = store.find("Experts", "ID", id.getAsString());
                if (expert != null) {
                    names.append(names.length() == 0 ? "" : "、").append(text(expert, "ExpertName"));
                }
            }
        }
        return names.toString();
    }

    /** Store.text, or null for no record. */
    static String text(JsonObject row, String field) {
        return row == null ? null : Store.text(row, field);
    }

    static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static List<JsonObject> first(List<JsonObject> rows, int count) {
        return rows.subList(0, Math.min(count, rows.size()));
    }

    private static JsonArray views(List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(view.apply(row));
        }
        return list;
    }

    /** One page (Reply.pageOf) of the rows, as views; RecordCount is the total. */
    static Reply page(ApiRequest req, List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        return Reply.ok(views(Reply.pageOf(req, rows), view)).count(rows.size());
    }
}
