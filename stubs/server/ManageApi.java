/*
 * Part of the small working replacement for the app's backend server (see ReplacementServer).
 * Expert and organisation management and the on-site work of a meeting: sales of the caller's
 * products by period with their total, an organisation's meetings and trainings, its venues (its
 * meetings and trainings held on site), their fee projects and sign-in times, their staff, finding
 * a member of the organisation, importing a ticket (a paid order) into one's own meetings, and
 * signing tickets in at the venue.
 * Tables (besides Users, Products, Packages, Orders, Organizations, Experts and Areas of the other
 * groups, read here):
 * - FeeProjects {ID, MeetingID (Products), PackageID (the Packages ID whose tickets it admits), Name,
 *   Type (1 ticket, 2 hotel, 3 live, 4 on demand, 5 live and on demand, 6 literature, 7 buffet,
 *   9 other, as VenueRegister)}: what a ticket of the meeting is signed in for, one per package.
 * - SignSets {ID, ProjectID (FeeProjects), Name, StartTime, EndTime, PreCheckInTime, PreCutOffTime
 *   (yyyy-MM-dd HH:mm:ss)}: the times a fee project is signed in. Sign-in opens at PreCheckInTime
 *   (else StartTime) and closes after PreCutOffTime (else EndTime); by that its Status is 1 not
 *   started, 2 signing in, 3 over.
 * - SignIns {ID, SignSetID, OrderDetailID (an orderDetail ID of Orders), UserID (the ticket's
 *   holder), Operator (the staff member who signed it in), Type (0 a scanned code, 1 registered by
 *   name and phone), CreateDate}: a ticket signs in once a sign set.
 * - ImportedTickets {ID, OrderID (Orders), UserID (who imported it), CreateDate}: a paid or given
 *   order handed over; its importer holds its tickets from then on instead of the buyer. An order is
 *   imported once, never by its buyer.
 * - MeetManagers {ID, MeetingID (Products), UserID, Type (3 organisation manager, 4 organisation
 *   clerk, 8 on-site sign-in staff, as Member), CreateDate}: the staff of a meeting, users of its
 *   organisation.
 * The caller's organisation is the one Users.OrganizationId names, else the approved one they
 * applied for (Organizations.UserId). Its users are those whose OrganizationId names it, and its
 * manager. Any of its users sees its meetings, venues and staff and changes the staff; tickets are
 * signed in by its manager or the meeting's staff. A sale is an order with Status 2 (paid) holding
 * the caller's products (Products.OrgID, or Products.ExpertIDs holding the caller's approved expert).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static server.CatalogApi.isEmpty;
import static server.CatalogApi.text;
import static server.CertificationApi.copy;
import static server.CertificationApi.intValue;
import static server.CertificationApi.now;
import static server.EnrolApi.rows;

final class ManageApi {

    /** Meeting staff types (MeetManagers.Type). */
    private static final List<Integer> STAFF_TYPES = Arrays.asList(3, 4, 8);
    /** VenueRegister.Status */
    static final int NOT_STARTED = 1;
    static final int SIGNING_IN = 2;
    static final int OVER = 3;
    /** SignInBefore type: the person is found by name and phone (manual registration). */
    static final int BY_NAME_AND_PHONE = 1;

    private ManageApi() {
    }

    static void register(Routes routes) {
        routes.add("/api/GetExpertTradeList", ManageApi::expertTrades)
                .add("/api/GetOrgTradeList", ManageApi::orgTrades)
                .add("/api/GetOrgProductList", ManageApi::orgProducts)
                .add("/api/MeetingListByOrgId", ManageApi::venues)
                .add("/api/FeeProjectByMeetingId", ManageApi::feeProjects)
                .add("/api/SearchOrgUser", ManageApi::searchOrgUser)
                .add("/api/MeetingManagerList", ManageApi::staff)
                .add("/api/AddMeetManager", ManageApi::addStaff)
                .add("/api/ModifiedMeetManagerType", ManageApi::changeStaffType)
                .add("/api/DeleteMeetManager", ManageApi::removeStaff)
                .add("/api/ImportBefore", ManageApi::importBefore)
                .add("/api/ImportOrder", ManageApi::importOrder)
                .add("/api/SignInBefore", ManageApi::signInBefore)
                .add("/api/SignIn", ManageApi::signIn);
    }

    // ------------------------------------------------------------------ sales and products

    /** token → the sales of the caller's expert products; as orgTrades. */
    static Reply expertTrades(ApiRequest req) {
        JsonObject user = req.requireCaller("token");
        JsonObject expert = null;
        for (JsonObject own : rows(req.store, "Experts", "UserId", text(user, "ID"))) {
            expert = intValue(own, "Status", 0) == CertificationApi.APPROVED ? own : expert;
        }
        if (expert == null) {
            throw new ApiException("您还不是认证专家");
        }
        String id = text(expert, "ID");
        return trades(req, product -> CatalogApi.has(product, "ExpertIDs", id));
    }

    /**
     * token, period (-1 all, 1 today, 2 the last week, 3 the last month, by PayTime), fuzzy_match
     * (order number, product or buyer), start_time, end_time (days, yyyy-MM-dd) → JsonOrder
     * {TotalAmount (of every sale found, two decimals), OrderList (one page, latest paid first: each
     * order with only the caller's items, its Fee and DetailCount theirs)}; RecordCount: sales found.
     */
    static Reply orgTrades(ApiRequest req) {
        String orgId = text(organization(req.store, req.requireCaller("token")), "ID");
        return trades(req, product -> orgId.equals(text(product, "OrgID")));
    }

    private static Reply trades(ApiRequest req, Predicate<JsonObject> own) {
        String from = periodStart(req.intParam(-1, "period"));
        String first = req.param("start_time");
        String last = req.param("end_time");
        String keyword = req.param("fuzzy_match");
        List<JsonObject> sales = new ArrayList<JsonObject>();
        double total = 0;
        for (JsonObject order : req.store.table("Orders")) {
            String paid = text(order, "PayTime");
            if (intValue(order, "Status", 0) != EnrolApi.PAID || isEmpty(paid) || from != null && paid.compareTo(from) < 0
                    || first != null && paid.compareTo(first) < 0
                    || last != null && paid.substring(0, Math.min(paid.length(), last.length())).compareTo(last) > 0) {
                continue;
            }
            JsonObject buyer = req.store.find("Users", "ID", text(order, "UserID"));
            boolean found = CatalogApi.matches(keyword, text(order, "OrderNo"), name(buyer));
            JsonArray items = new JsonArray();
            double fee = 0;
            int count = 0;
            for (JsonObject detail : details(order)) {
                JsonObject product = req.store.find("Products", "ID", text(detail, "MeetID"));
                if (product == null || !own.test(product)) {
                    continue;
                }
                JsonObject item = new JsonObject();
                copy(detail, item, "ID", "OrderID", "MeetID", "MeetType", "MeetStyle", "IsOffLine", "Fee", "Count");
                item.addProperty("MeetTitle", text(product, "MeetName"));
                item.addProperty("MeetPhonePic", req.absolute(text(product, "MeetPhonePic")));
                item.addProperty("UserName", name(buyer));
                items.add(item);
                fee += detail.get("Fee").getAsDouble() * intValue(detail, "Count", 0);
                count += intValue(detail, "Count", 0);
                found |= CatalogApi.matches(keyword, text(product, "MeetName"));
            }
            if (items.size() > 0 && found) {
                JsonObject sale = new JsonObject();
                copy(order, sale, "ID", "OrderNo", "OrderTime", "PayTime", "OrderType", "Status");
                sale.addProperty("Fee", fee);
                sale.addProperty("DetailCount", count);
                sale.add("orderDetail", items);
                sales.add(sale);
                total += fee;
            }
        }
        sales.sort(Comparator.comparing((JsonObject sale) -> text(sale, "PayTime")).reversed());
        JsonObject data = new JsonObject();
        data.addProperty("TotalAmount", String.format(Locale.ROOT, "%.2f", total));
        JsonArray page = new JsonArray();
        Reply.pageOf(req, sales).forEach(page::add);
        data.add("OrderList", page);
        return Reply.ok(data).count(sales.size());
    }

    /** The first pay time a period takes in, or null for all. */
    private static String periodStart(int period) {
        Calendar start = Calendar.getInstance();
        if (period == 1) {
            return now().substring(0, 10);
        } else if (period == 2 || period == 3) {
            start.add(period == 2 ? Calendar.DAY_OF_MONTH : Calendar.MONTH, -1 * (period == 2 ? 7 : 1));
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(start.getTime());
        } else if (period != -1) {
            throw new ApiException("查询时间段不正确");
        }
        return null;
    }

    /** userid (or Token), type (1 meetings, 2 trainings) → the caller's organisation's, newest first, paged. */
    static Reply orgProducts(ApiRequest req) {
        String orgId = text(organization(req.store, req.requireCaller("userid")), "ID");
        int type = req.intParam(0, "type");
        if (type != CatalogApi.MEETING && type != CatalogApi.TRAINING) {
            throw new ApiException("产品类型不正确");
        }
        return CatalogApi.page(req, products(req.store, orgId, p -> intValue(p, "MeetType", 0) == type),
                p -> CatalogApi.productView(req, p));
    }

    // ------------------------------------------------------------------ venues

    /**
     * userid (or Token) → the meetings and trainings of the caller's organisation held on site
     * (MeetStyle 2 or 3), newest first, paged: Venue {MeetingId, MeetName, MeetPCPic, StartTime, City}.
     */
    static Reply venues(ApiRequest req) {
        String orgId = text(organization(req.store, req.requireCaller("userid")), "ID");
        return CatalogApi.page(req, products(req.store, orgId, p -> intValue(p, "MeetType", 0) <= CatalogApi.TRAINING
                && intValue(p, "MeetStyle", 0) != CatalogApi.ONLINE), p -> venue(req, p));
    }

    /**
     * meetid (a meeting of the caller's organisation), Token → its sign sets as VenueRegister {ID,
     * ProjectID, Name, StartTime, EndTime, Status, Type (the fee project's), MeetingID, PreCheckInTime}.
     */
    static Reply feeProjects(ApiRequest req) {
        return Reply.ok(registers(req.store, ownMeeting(req), project -> true));
    }

    // ------------------------------------------------------------------ staff

    /**
     * orguserno (the caller's organisation; default it), userno (a UserNo, Phone or UserName), Token
     * → the user of the organisation as Member {ID, UserID, OrganizationID, Name, Phone, Type,
     * UserNo, UserName, NickName, UserType}.
     */
    static Reply searchOrgUser(ApiRequest req) {
        JsonObject org = organization(req.store, req.requireCaller("userid"));
        String orgId = text(org, "ID");
        if (req.param("orguserno") != null && !orgId.equals(req.param("orguserno"))) {
            throw new ApiException("无权查找该机构的成员");
        }
        JsonObject user = req.store.userByAccount(req.require("请输入账号", "userno"));
        if (user == null) {
            throw new ApiException("未找到该用户");
        }
        return Reply.ok(member(orgMember(req.store, org, user), text(user, "ID"), orgId, intValue(user, "UserType", 0)));
    }

    /** meetid, Token → the meeting's staff as Member (ID the MeetManagers ID, Type the staff type). */
    static Reply staff(ApiRequest req) {
        JsonObject meeting = ownMeeting(req);
        JsonArray list = new JsonArray();
        for (JsonObject row : rows(req.store, "MeetManagers", "MeetingID", text(meeting, "ID"))) {
            list.add(member(req.store.find("Users", "ID", text(row, "UserID")), text(row, "ID"),
                    text(meeting, "OrgID"), intValue(row, "Type", 0)));
        }
        return Reply.ok(list);
    }

    /** meetid, userid (a user of the organisation not yet staff), type (3, 4 or 8), Token. */
    static Reply addStaff(ApiRequest req) {
        JsonObject meeting = ownMeeting(req);
        JsonObject org = req.store.find("Organizations", "ID", text(meeting, "OrgID"));
        JsonObject user = req.store.find("Users", "ID", req.require("请选择成员", "userid"));
        if (user == null) {
            throw new ApiException("未找到该用户");
        }
        orgMember(req.store, org, user);
        if (staffRecord(req.store, meeting, text(user, "ID")) != null) {
            throw new ApiException("该用户已是会议成员");
        }
        JsonObject row = new JsonObject();
        row.addProperty("ID", req.store.newId());
        row.addProperty("MeetingID", text(meeting, "ID"));
        row.addProperty("UserID", text(user, "ID"));
        row.addProperty("Type", staffType(req));
        row.addProperty("CreateDate", now());
        req.store.table("MeetManagers").add(row);
        return Reply.ok().message("添加成功");
    }

    /** id (MeetManagers), meetid, type, Token. */
    static Reply changeStaffType(ApiRequest req) {
        int type = staffType(req);
        staffMember(req).addProperty("Type", type);
        return Reply.ok().message("修改成功");
    }

    /** id (MeetManagers), meetid, Token. */
    static Reply removeStaff(ApiRequest req) {
        req.store.table("MeetManagers").remove(staffMember(req));
        return Reply.ok().message("删除成功");
    }

    // ------------------------------------------------------------------ importing a ticket

    /**
     * code (an order's OrderNo), userid (or Token) → ImportBefore {Meeting (the Venue of its first
     * item), FeeProjectList (the sign sets its tickets are signed in for)} of an order the caller may
     * import.
     */
    static Reply importBefore(ApiRequest req) {
        JsonObject order = importable(req);
        JsonObject meeting = req.store.find("Products", "ID", text(details(order).get(0), "MeetID"));
        JsonObject info = new JsonObject();
        info.add("Meeting", venue(req, meeting));
        info.add("FeeProjectList", registers(req.store, meeting, project -> admits(project, details(order))));
        return Reply.ok(info);
    }

    /** code, userid (or Token) → the order's tickets are held by the caller from now on. */
    static Reply importOrder(ApiRequest req) {
        JsonObject order = importable(req);
        JsonObject row = new JsonObject();
        row.addProperty("ID", req.store.newId());
        row.addProperty("OrderID", text(order, "ID"));
        row.addProperty("UserID", text(req.requireCaller("userid"), "ID"));
        row.addProperty("CreateDate", now());
        req.store.table("ImportedTickets").add(row);
        return Reply.ok().message("导入成功");
    }

    private static JsonObject importable(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        JsonObject order = req.store.find("Orders", "OrderNo", req.require("请输入电子票号", "code"));
        if (order == null) {
            throw new ApiException("电子票不存在");
        } else if (!EnrolApi.paid(order)) {
            throw new ApiException("该订单尚未支付");
        } else if (req.store.find("ImportedTickets", "OrderID", text(order, "ID")) != null) {
            throw new ApiException("该电子票已被导入");
        } else if (text(user, "ID").equals(text(order, "UserID"))) {
            throw new ApiException("这是您自己的订单，无需导入");
        }
        return order;
    }

    // ------------------------------------------------------------------ signing in

    /**
     * userid (a scanned code: a ticket's OrderNo, or its holder as a UserNo, ID or Phone), or with
     * type 1 username and phone; meetid, feeprojectid and signsetid (optional: else every fee project
     * and its sign set open now), Token (the meeting's manager or staff) → SignInBefore {User {ID,
     * UserNo, UserName, NickName, Phone, CardNo, Email}, FeeProjectList [{OrderDetailID,
     * FeeProjectID, Name, Type, StartTime, EndTime, PreCheckInTime, PreCutOffTime (the sign set's),
     * IsSign (1 signed in)}]}: each ticket the holder has for the meeting that can sign in here.
     */
    static Reply signInBefore(ApiRequest req) {
        JsonObject meeting = signingMeeting(req, "Token");
        String code = req.param("userid");
        JsonObject ticket = code == null ? null : req.store.find("Orders", "OrderNo", code);
        JsonObject holder = ticket != null ? holder(req.store, ticket)
                : req.intParam(0, "type") == BY_NAME_AND_PHONE ? byNameAndPhone(req) : req.store.user(code);
        if (holder == null) {
            throw new ApiException("未找到该用户");
        }
        JsonArray projects = new JsonArray();
        for (JsonObject[] item : tickets(req, meeting, holder, ticket)) {
            JsonObject row = new JsonObject();
            row.addProperty("OrderDetailID", text(item[0], "ID"));
            row.addProperty("FeeProjectID", text(item[1], "ID"));
            copy(item[1], row, "Name", "Type");
            copy(item[2], row, "StartTime", "EndTime", "PreCheckInTime", "PreCutOffTime");
            row.addProperty("IsSign", signIn(req.store, item[0], item[2]) == null ? 0 : 1);
            projects.add(row);
        }
        if (projects.size() == 0) {
            throw new ApiException("没有可在此签到的票");
        }
        JsonObject user = new JsonObject();
        copy(holder, user, "ID", "UserNo", "UserName", "NickName", "Phone", "CardNo", "Email");
        JsonObject info = new JsonObject();
        info.add("User", user);
        info.add("FeeProjectList", projects);
        return Reply.ok(info);
    }

    /**
     * userid (the holder), operator (or Token: the meeting's manager or staff), meetid, signsetid,
     * orderdetailids (comma separated tickets of the holder), type → each signed in to its sign set
     * while it is signing in; none is when one is refused.
     */
    static Reply signIn(ApiRequest req) {
        JsonObject meeting = signingMeeting(req, "operator");
        JsonObject holder = req.store.find("Users", "ID", req.require("缺少签到人", "userid"));
        List<String> ids = Arrays.asList(req.require("请选择要签到的项目", "orderdetailids").split(","));
        List<JsonObject[]> chosen = new ArrayList<JsonObject[]>();
        for (JsonObject[] item : holder == null ? new ArrayList<JsonObject[]>() : tickets(req, meeting, holder, null)) {
            if (ids.contains(text(item[0], "ID"))) {
                int status = status(item[2]);
                if (status != SIGNING_IN) {
                    throw new ApiException(text(item[1], "Name") + (status == NOT_STARTED ? "签到尚未开始" : "签到已结束"));
                } else if (signIn(req.store, item[0], item[2]) != null) {
                    throw new ApiException(text(item[1], "Name") + "已签到，不能重复签到");
                }
                chosen.add(item);
            }
        }
        if (chosen.size() != ids.size()) {
            throw new ApiException("票不存在或不能在此签到");
        }
        for (JsonObject[] item : chosen) {
            JsonObject row = new JsonObject();
            row.addProperty("ID", req.store.newId());
            row.addProperty("SignSetID", text(item[2], "ID"));
            row.addProperty("OrderDetailID", text(item[0], "ID"));
            row.addProperty("UserID", text(holder, "ID"));
            row.addProperty("Operator", text(req.requireCaller("operator"), "ID"));
            row.addProperty("Type", req.intParam(0, "type") == BY_NAME_AND_PHONE ? BY_NAME_AND_PHONE : 0);
            row.addProperty("CreateDate", now());
            req.store.table("SignIns").add(row);
        }
        return Reply.ok().message("签到成功");
    }

    /**
     * [order item, fee project, sign set] for each item of the meeting in the orders the holder holds
     * (or in this one), for the feeprojectid asked (else any) and the signsetid asked (else the
     * project's sign set open now; without one the item is left out).
     */
    private static List<JsonObject[]> tickets(ApiRequest req, JsonObject meeting, JsonObject holder, JsonObject ticket) {
        List<JsonObject[]> items = new ArrayList<JsonObject[]>();
        for (JsonObject order : req.store.table("Orders")) {
            if (ticket != null && ticket != order || !EnrolApi.paid(order) || !text(holder, "ID").equals(text(holder(req.store, order), "ID"))) {
                continue;
            }
            for (JsonObject detail : details(order)) {
                for (JsonObject project : rows(req.store, "FeeProjects", "PackageID", text(detail, "PackageID"))) {
                    JsonObject set = null;
                    for (JsonObject own : rows(req.store, "SignSets", "ProjectID", text(project, "ID"))) {
                        String wanted = req.param("signsetid");
                        set = set == null && (wanted == null ? status(own) == SIGNING_IN : wanted.equals(text(own, "ID"))) ? own : set;
                    }
                    String projectId = req.param("feeprojectid");
                    if (set != null && text(meeting, "ID").equals(text(project, "MeetingID"))
                            && (projectId == null || projectId.equals(text(project, "ID")))) {
                        items.add(new JsonObject[]{detail, project, set});
                    }
                }
            }
        }
        return items;
    }

    /** username and phone: the user of that phone, whose NickName or UserName is the name given. */
    private static JsonObject byNameAndPhone(ApiRequest req) {
        String name = req.require("请输入姓名", "username");
        JsonObject user = req.store.find("Users", "Phone", req.require("请输入手机号", "phone"));
        if (user == null) {
            throw new ApiException("该手机号未注册");
        } else if (!name.equals(text(user, "NickName")) && !name.equals(text(user, "UserName"))) {
            throw new ApiException("姓名与手机号不符");
        }
        return user;
    }

    /** meetid, and the caller (by Token or this parameter) who is its organisation's manager or its staff. */
    private static JsonObject signingMeeting(ApiRequest req, String callerParam) {
        JsonObject user = req.requireCaller(callerParam);
        JsonObject meeting = meeting(req);
        JsonObject org = req.store.find("Organizations", "ID", text(meeting, "OrgID"));
        if (!text(user, "ID").equals(text(org, "UserId")) && staffRecord(req.store, meeting, text(user, "ID")) == null) {
            throw new ApiException("您不是该会议的工作人员");
        }
        return meeting;
    }

    private static JsonObject signIn(Store store, JsonObject detail, JsonObject set) {
        for (JsonObject row : rows(store, "SignIns", "OrderDetailID", text(detail, "ID"))) {
            if (text(set, "ID").equals(text(row, "SignSetID"))) {
                return row;
            }
        }
        return null;
    }

    private static int status(JsonObject set) {
        String now = now();
        String opens = isEmpty(text(set, "PreCheckInTime")) ? text(set, "StartTime") : text(set, "PreCheckInTime");
        String closes = isEmpty(text(set, "PreCutOffTime")) ? text(set, "EndTime") : text(set, "PreCutOffTime");
        return now.compareTo(opens) < 0 ? NOT_STARTED : now.compareTo(closes) > 0 ? OVER : SIGNING_IN;
    }

    // ------------------------------------------------------------------ shared

    /** The caller's organisation (approved), else a refusal. */
    private static JsonObject organization(Store store, JsonObject user) {
        String id = text(user, "OrganizationId");
        JsonObject org = isEmpty(id) ? null : store.find("Organizations", "ID", id);
        for (JsonObject own : isEmpty(id) ? rows(store, "Organizations", "UserId", text(user, "ID")) : new ArrayList<JsonObject>()) {
            org = intValue(own, "Status", 0) == CertificationApi.APPROVED ? own : org;
        }
        if (org == null || intValue(org, "Status", 0) != CertificationApi.APPROVED) {
            throw new ApiException("您不是认证机构的用户");
        }
        return org;
    }

    /** The user, when they belong to the organisation (its manager or one of its users). */
    private static JsonObject orgMember(Store store, JsonObject org, JsonObject user) {
        if (!text(org, "ID").equals(text(user, "OrganizationId")) && !text(user, "ID").equals(text(org, "UserId"))) {
            throw new ApiException("该用户不是本机构的成员");
        }
        return user;
    }

    private static JsonObject meeting(ApiRequest req) {
        JsonObject meeting = req.store.find("Products", "ID", req.require("缺少会议", "meetid"));
        if (meeting == null) {
            throw new ApiException("会议不存在");
        }
        return meeting;
    }

    /** meetid: a meeting of the caller's (Token) organisation. */
    private static JsonObject ownMeeting(ApiRequest req) {
        JsonObject org = organization(req.store, req.requireCaller());
        JsonObject meeting = meeting(req);
        if (!text(org, "ID").equals(text(meeting, "OrgID"))) {
            throw new ApiException("该会议不属于您的机构");
        }
        return meeting;
    }

    private static JsonObject staffRecord(Store store, JsonObject meeting, String userId) {
        for (JsonObject row : rows(store, "MeetManagers", "MeetingID", text(meeting, "ID"))) {
            if (userId.equals(text(row, "UserID"))) {
                return row;
            }
        }
        return null;
    }

    /** id: a MeetManagers record of the meetid of the caller's organisation. */
    private static JsonObject staffMember(ApiRequest req) {
        JsonObject meeting = ownMeeting(req);
        JsonObject row = req.store.find("MeetManagers", "ID", req.require("缺少会议成员", "id"));
        if (row == null || !text(meeting, "ID").equals(text(row, "MeetingID"))) {
            throw new ApiException("会议成员不存在");
        }
        return row;
    }

    private static int staffType(ApiRequest req) {
        int type = req.intParam(0, "type");
        if (!STAFF_TYPES.contains(type)) {
            throw new ApiException("成员类型不正确");
        }
        return type;
    }

    private static JsonObject member(JsonObject user, String id, String orgId, int type) {
        JsonObject member = new JsonObject();
        member.addProperty("ID", id);
        member.addProperty("UserID", text(user, "ID"));
        member.addProperty("OrganizationID", orgId);
        member.addProperty("Name", name(user));
        copy(user, member, "Phone", "UserNo", "UserName", "NickName", "UserType");
        member.addProperty("Type", type);
        return member;
    }

    private static List<JsonObject> products(Store store, String orgId, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject product : rows(store, "Products", "OrgID", orgId)) {
            if (test.test(product)) {
                found.add(product);
            }
        }
        return CatalogApi.newestFirst(found);
    }

    private static JsonObject venue(ApiRequest req, JsonObject product) {
        JsonObject venue = new JsonObject();
        venue.addProperty("MeetingId", text(product, "ID"));
        copy(product, venue, "MeetName", "StartTime");
        venue.addProperty("MeetPCPic", req.absolute(text(product, "MeetPCPic")));
        venue.addProperty("City", text(req.store.find("Areas", "ID", text(product, "AreaID")), "City"));
        return venue;
    }

    /** The sign sets of the meeting's fee projects that pass the test, by start time. */
    private static JsonArray registers(Store store, JsonObject meeting, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject project : rows(store, "FeeProjects", "MeetingID", text(meeting, "ID"))) {
            for (JsonObject set : test.test(project) ? rows(store, "SignSets", "ProjectID", text(project, "ID"))
                    : new ArrayList<JsonObject>()) {
                JsonObject register = new JsonObject();
                copy(set, register, "ID", "ProjectID", "Name", "StartTime", "EndTime", "PreCheckInTime");
                register.addProperty("Status", status(set));
                copy(project, register, "Type", "MeetingID");
                found.add(register);
            }
        }
        found.sort(Comparator.comparing((JsonObject register) -> text(register, "StartTime")));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return list;
    }

    private static boolean admits(JsonObject project, List<JsonObject> details) {
        for (JsonObject detail : details) {
            if (text(project, "PackageID").equals(text(detail, "PackageID"))) {
                return true;
            }
        }
        return false;
    }

    /** Who holds an order's tickets: its importer, else its buyer. */
    static JsonObject holder(Store store, JsonObject order) {
        JsonObject imported = store.find("ImportedTickets", "OrderID", text(order, "ID"));
        return store.find("Users", "ID", text(imported != null ? imported : order, "UserID"));
    }

    private static List<JsonObject> details(JsonObject order) {
        List<JsonObject> details = new ArrayList<JsonObject>();
        for (JsonElement detail : order.getAsJsonArray("orderDetail")) {
            details.add(detail.getAsJsonObject());
        }
        return details;
    }

    private static String name(JsonObject user) {
        return isEmpty(text(user, "NickName")) ? text(user, "UserName") : text(user, "NickName");
    }
}
