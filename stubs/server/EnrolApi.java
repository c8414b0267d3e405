/*
 * Part of the small working replacement for the app's backend server (see ReplacementServer).
 * Enrolment and hotel booking from the video detail screen: what can be bought of a product, an
 * order for it or a line in the cart, the offline application, the booking form and the booking
 * saved with it, and the hotels of a meeting with their room types and reservations.
 * Tables (besides Users, Products and Areas of the other groups, read here):
 * - Packages {ID, MeetingID (Products), Name, Type (1: may be paid offline, as ProductMenu), Price,
 *   Quantity (places left, -1 unlimited; an order takes them), RestrictionQuantity (the most one
 *   user may order, -1 no limit), Introduction, isDiscount, RoomID, ScheduleID (a Rooms / Schedules
 *   ID when the package is one hall or one talk, else empty: the whole product)}: the purchase
 *   options of a product, in table order.
 * - Orders {ID, OrderNo, PayOrderNo (the payment batch the app pays by: one order here), UserID,
 *   OrderType (0 a purchase, 1 a booking with its form, 2 an offline application), Status (1
 *   unpaid, 2 paid, 3 refunded, 4 given, as the app's Order), Fee (the total), OrderTime, PayTime
 *   (empty until paid), PayType (0 not paid; 1 Alipay, 2 WeChat, 3 UnionPay, 4 offline, as
 *   ConfirmOrderActivity), IsCanOffLinePay (1: may be paid offline: an offline application, or
 *   packages of Type 1 only), IsBooked (1: its booking form is saved), orderDetail:[{ID, OrderID,
 *   MeetID (Products), RoomID, ScheduleID (the package's), PackageID (Packages; empty for the
 *   offline fee), PackageName, MeetType, MeetStyle, IsOffLine (1: the offline attendance fee),
 *   Fee (the unit price), Count}]}: one record per order. An order of price 0 is complete (Status 2,
 *   PayType 0) when it is made; every other order starts unpaid, and nothing here pays it. A user
 *   has bought a product (or a room or schedule of it) when an order of theirs with Status 2 or 4
 *   holds a detail for it whose RoomID/ScheduleID are empty or match.
 * - BuyCars {ID, UserID, MeetID, PackageID, MeetTitle, MeetPhonePic (a server path, as Products'),
 *   MeetType, MeetStyle, PackageName, Fee (the unit price), Count, CreateDate}: the lines of a
 *   user's cart, one per package; adding a package again adds to its Count.
 * - OfflineApplies {ID, MeetID, UserID, OrderID, Count, LinkMan, Phone, Email, Commpany,
 *   Department, CreateDate}: offline applications, each with its order for Count places at the
 *   product's OffLineFee (Products.IsOffLine 1; else free). Places left: Products.Enrolments less
 *   the Count of its applications. Enrolment is open (MeetingBookStatus 1) until the meeting
 *   starts, then ended (2). One application a user; a group user (UserType 6) may apply again once
 *   the earlier one is paid.
 * - BookAttributes {ID, MeetID, Code, Name, IsMust (1 required), ControlType (1 typed; 2 and 3
 *   picked from SelectList), SelectList:[{selectKey, MustList (codes that picking it makes
 *   required, comma separated)}], UserField (the Users field that fills it in, or empty)}: the form
 *   a booking of the product asks for, in table order.
 * - Bookings {ID, OrderID, MeetID, UserID, Values:{Code: value}, CreateDate}: one filled form per order.
 * - Hotels {ID, MeetID, HotelName, Remark, BeginDate, EndDate (the first and last day a stay may
 *   cover, yyyy-MM-dd HH:mm:ss), ExpirationTime (booking closes)}.
 * - RoomTypes {HotelRoomTypeID (a number), HotelID, HotelRoomTypeName, Price, Rooms (rooms left)}.
 * - Reservations {ID, UserID, HotelID, HotelRoomType (a HotelRoomTypeID), Name, Phone, Sex (1 or 2,
 *   as sex_array), CardNo, Number (rooms), BeginDate, EndDate, CreateDate}: each takes Number rooms.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static server.CatalogApi.text;
import static server.CertificationApi.copy;
import static server.CertificationApi.intValue;
import static server.CertificationApi.now;

final class EnrolApi {

    /** Orders.OrderType */
    static final int PURCHASE = 0;
    static final int BOOKING = 1;
    static final int OFFLINE_APPLY = 2;
    /** Orders.Status */
    static final int UNPAID = 1;
    static final int PAID = 2;
    static final int REFUNDED = 3;
    static final int GIVEN = 4;
    /** OfflineInfo.MeetingBookStatus */
    static final int ENROLMENT_OPEN = 1;
    static final int ENROLMENT_ENDED = 2;
    static final int GROUP_USER = 6;
    private static final int UNLIMITED = -1;

    private EnrolApi() {
    }

    static void register(Routes routes) {
        routes.add("/api/GetPurchaseMeeting", EnrolApi::purchaseMeeting)
                .add("/api/CreateOrder", EnrolApi::createOrder)
                .add("/api/CreateBuyCar", EnrolApi::createBuyCar)
                .add("/api/GetOfflineApplyMeeting", EnrolApi::offlineApplyMeeting)
                .add("/api/OfflineApply", EnrolApi::offlineApply)
                .add("/api/BookBefore2", EnrolApi::bookBefore2)
                .add("/api/Booking2", EnrolApi::booking2)
                .add("/api/BookBefore", EnrolApi::bookBefore)
                .add("/api/Booking", EnrolApi::booking)
                .add("/api/GetMeetHotels", EnrolApi::meetHotels)
                .add("/api/GetMeetHotelDetail", EnrolApi::hotelDetail)
                .add("/api/Reservation", EnrolApi::reservation);
    }

    // ------------------------------------------------------------------ purchase

    /**
     * meetid (a published product), Token → ProductInfo {ID, ProductName, ProductPic, ProductType,
     * PackageList (its Packages)}; RecordCount: the lines in the caller's cart.
     */
    static Reply purchaseMeeting(ApiRequest req) {
        JsonObject product = product(req);
        JsonObject info = new JsonObject();
        info.addProperty("ID", text(product, "ID"));
        info.addProperty("ProductName", text(product, "MeetName"));
        info.addProperty("ProductPic", req.absolute(text(product, "MeetPhonePic")));
        info.addProperty("ProductType", intValue(product, "MeetType", 0));
        JsonArray packages = new JsonArray();
        for (JsonObject pack : req.store.table("Packages")) {
            if (text(product, "ID").equals(text(pack, "MeetingID"))) {
                packages.add(pack.deepCopy());
            }
        }
        info.add("PackageList", packages);
        JsonObject caller = req.caller("userid");
        return Reply.ok(info).count(caller == null ? 0 : cart(req.store, caller).size());
    }

    /**
     * meetid, userid (or Token), ticketid (a package of the product), ticketnum → an order of the
     * caller for that many of the package, which takes them from its places → OnlineBuy {ID, PayOrderNo}.
     */
    static Reply createOrder(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        JsonObject pack = pack(req);
        int count = count(req, "ticketnum");
        JsonObject order = order(req.store, user, PURCHASE, pack, count);
        return Reply.ok(onlineBuy(order)).message("下单成功");
    }

    /**
     * userid (or Token), meetid, ticketid, ticketnum → the package in the caller's cart (limit and
     * places counted with what the line already holds); RecordCount: the caller's cart lines.
     */
    static Reply createBuyCar(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        JsonObject pack = pack(req);
        int count = count(req, "ticketnum");
        List<JsonObject> lines = cart(req.store, user);
        JsonObject line = null;
        for (JsonObject own : lines) {
            line = text(pack, "ID").equals(text(own, "PackageID")) ? own : line;
        }
        count += line == null ? 0 : intValue(line, "Count", 0);
        checkPlaces(req.store, user, pack, count);
        if (line == null) {
            JsonObject product = req.store.find("Products", "ID", text(pack, "MeetingID"));
            line = new JsonObject();
            line.addProperty("ID", req.store.newId());
            line.addProperty("UserID", text(user, "ID"));
            line.addProperty("MeetID", text(product, "ID"));
            line.addProperty("PackageID", text(pack, "ID"));
            line.addProperty("MeetTitle", text(product, "MeetName"));
            copy(product, line, "MeetPhonePic", "MeetType", "MeetStyle");
            line.addProperty("PackageName", text(pack, "Name"));
            line.add("Fee", pack.get("Price").deepCopy());
            line.addProperty("CreateDate", now());
            req.store.table("BuyCars").add(line);
            lines.add(line);
        }
        line.addProperty("Count", count);
        return Reply.ok().message("已加入购物车").count(lines.size());
    }

    // ------------------------------------------------------------------ offline application

    /**
     * meetid (a product held offline), userid (or Token) → OfflineInfo {ID, MeetName, MeetPhonePic,
     * City, StartTime, EndTime, MeetingBookStatus, IsOffLine, OffLineFee, Enrolments, AlEnrolments,
     * OfflineApply (the caller's application, when there is one)}.
     */
    static Reply offlineApplyMeeting(ApiRequest req) {
        JsonObject product = offlineProduct(req);
        JsonObject info = new JsonObject();
        copy(product, info, "ID", "MeetName", "StartTime", "EndTime", "IsOffLine", "Enrolments");
        info.addProperty("MeetPhonePic", req.absolute(text(product, "MeetPhonePic")));
        info.addProperty("City", text(req.store.find("Areas", "ID", text(product, "AreaID")), "City"));
        info.addProperty("MeetingBookStatus", enrolmentStatus(product));
        info.addProperty("OffLineFee", offlineFee(product));
        info.addProperty("AlEnrolments", enrolled(req.store, product));
        JsonObject caller = req.caller("userid");
        JsonObject own = caller == null ? null : application(req.store, caller, product);
        if (own != null) {
            info.add("OfflineApply", own.deepCopy());
        }
        return Reply.ok(info);
    }

    /**
     * userid (or Token), meetid, count, linkman, mobile (both required), email, commpany, department
     * → the application and its order for count places while enrolment is open and places last;
     * a second application is refused (while the first is unpaid, saying so) → [its order's detail].
     */
    static Reply offlineApply(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        JsonObject product = offlineProduct(req);
        int count = count(req, "count");
        String linkMan = req.require("请输入联系人", "linkman");
        String phone = req.require("请输入正确的电话号码", "mobile");
        if (enrolmentStatus(product) != ENROLMENT_OPEN) {
            throw new ApiException("报名已结束");
        }
        JsonObject earlier = application(req.store, user, product);
        if (earlier != null) {
            JsonObject order = req.store.find("Orders", "ID", text(earlier, "OrderID"));
            if (order != null && intValue(order, "Status", 0) == UNPAID) {
                throw new ApiException("您已报名该会议，订单未付款，请先完成支付");
            } else if (intValue(user, "UserType", 0) != GROUP_USER) {
                throw new ApiException("您已报名该会议");
            }
        }
        int left = intValue(product, "Enrolments", 0) - enrolled(req.store, product);
        if (count > left) {
            throw new ApiException("名额不足，仅剩" + left + "个");
        }
        JsonObject order = order(req.store, user, OFFLINE_APPLY, product, count);
        JsonObject apply = new JsonObject();
        apply.addProperty("ID", req.store.newId());
        apply.addProperty("MeetID", text(product, "ID"));
        apply.addProperty("UserID", text(user, "ID"));
        apply.addProperty("OrderID", text(order, "ID"));
        apply.addProperty("Count", count);
        apply.addProperty("LinkMan", linkMan);
        apply.addProperty("Phone", phone);
        apply.addProperty("Email", orEmpty(req.param("email")));
        apply.addProperty("Commpany", orEmpty(req.param("commpany")));
        apply.addProperty("Department", orEmpty(req.param("department")));
        apply.addProperty("CreateDate", now());
        req.store.table("OfflineApplies").add(apply);
        return Reply.ok(order.get("orderDetail").deepCopy())
                .message(intValue(order, "Status", 0) == UNPAID ? "报名成功，请支付报名费" : "报名成功");
    }

    // ------------------------------------------------------------------ booking

    /** userid (or Token), meetid → BookInfo {UserFieldList: the product's form, filled from the caller's profile}. */
    static Reply bookBefore2(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        JsonObject info = new JsonObject();
        info.add("UserFieldList", form(req.store, text(product(req), "ID"), user, null));
        return Reply.ok(info);
    }

    /**
     * userid (or Token), meetid, ticketid (a package of it), data (JSON: code → value) → the form
     * checked and saved with a new order for one of the package → OnlineBuy {ID, PayOrderNo}.
     */
    static Reply booking2(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        JsonObject pack = pack(req);
        JsonObject values = values(req, text(pack, "MeetingID"));
        JsonObject order = order(req.store, user, BOOKING, pack, 1);
        book(req.store, order, values);
        return Reply.ok(onlineBuy(order)).message(intValue(order, "Status", 0) == UNPAID ? "预订成功，请支付" : "预订成功");
    }

    /**
     * userid (or Token), orderid (a paid or given order of the caller) → PaySuccess {Order (as
     * ProductDetail), User (the form of its product, filled from its booking, else the profile)}.
     */
    static Reply bookBefore(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        JsonObject order = paidOrder(req, user);
        JsonObject saved = req.store.find("Bookings", "OrderID", text(order, "ID"));
        JsonObject data = new JsonObject();
        data.add("Order", productDetail(req, order));
        data.add("User", form(req.store, meetId(order), user, saved == null ? null : saved.getAsJsonObject("Values")));
        return Reply.ok(data);
    }

    /** userid (or Token), orderid (a paid or given order of the caller), data → its form checked and saved. */
    static Reply booking(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        JsonObject order = paidOrder(req, user);
        book(req.store, order, values(req, meetId(order)));
        return Reply.ok().message("预订成功");
    }

    // ------------------------------------------------------------------ hotels

    /** meetid (a published product), page_index, page_size → its hotels (Hotel, without RoomTypes). */
    static Reply meetHotels(ApiRequest req) {
        String meetId = text(product(req), "ID");
        List<JsonObject> hotels = new ArrayList<JsonObject>();
        for (JsonObject hotel : req.store.table("Hotels")) {
            if (meetId.equals(text(hotel, "MeetID"))) {
                hotels.add(hotelView(req.store, hotel, false));
            }
        }
        return Reply.page(req, hotels);
    }

    /** hotelid → the Hotel with its RoomTypes (and the Rooms left of each). */
    static Reply hotelDetail(ApiRequest req) {
        return Reply.ok(hotelView(req.store, hotel(req.store, req.require("缺少酒店", "hotelid")), true));
    }

    /**
     * Token, data (JSON Reservation: HotelID, HotelRoomType, Name, Phone, Sex, CardNo, Number,
     * BeginDate, EndDate) → the reservation kept and its rooms taken; refused when booking has
     * closed, the stay is not within the hotel's days or too few rooms are left.
     */
    static Reply reservation(ApiRequest req) {
        JsonObject user = req.requireCaller();
        JsonObject data = json(req.require("缺少预订信息", "data"), "预订信息格式错误");
        JsonObject hotel = hotel(req.store, text(data, "HotelID"));
        if (!canBook(hotel)) {
            throw new ApiException("预订已截止");
        }
        JsonObject type = null;
        for (JsonObject own : roomTypes(req.store, hotel)) {
            type = text(own, "HotelRoomTypeID").equals(text(data, "HotelRoomType")) ? own : type;
        }
        if (type == null) {
            throw new ApiException("房型不存在");
        }
        if (isEmpty(text(data, "Name")) || isEmpty(text(data, "Phone"))) {
            throw new ApiException("请填写入住人姓名和电话");
        }
        String begin = day(text(data, "BeginDate"));
        String end = day(text(data, "EndDate"));
        if (begin.compareTo(end) >= 0) {
            throw new ApiException("离店日期须晚于入住日期");
        }
        if (begin.compareTo(day(text(hotel, "BeginDate"))) < 0 || end.compareTo(day(text(hotel, "EndDate"))) > 0) {
            throw new ApiException("入住日期须在" + day(text(hotel, "BeginDate")) + "至" + day(text(hotel, "EndDate")) + "之间");
        }
        int number = intValue(data, "Number", 0);
        int left = intValue(type, "Rooms", 0);
        if (number < 1) {
            throw new ApiException("房间数至少为1");
        } else if (number > left) {
            throw new ApiException(left == 0 ? "该房型已订满" : "该房型仅剩" + left + "间");
        }
        type.addProperty("Rooms", left - number);
        JsonObject reservation = new JsonObject();
        reservation.addProperty("ID", req.store.newId());
        reservation.addProperty("UserID", text(user, "ID"));
        copy(data, reservation, "HotelID", "HotelRoomType", "Name", "Phone", "Sex", "CardNo", "Number", "BeginDate", "EndDate");
        reservation.addProperty("CreateDate", now());
        req.store.table("Reservations").add(reservation);
        return Reply.ok().message("预订成功");
    }

    // ------------------------------------------------------------------ orders

    /**
     * A new order of the user for count of the package (the offline fee when it is the product
     * itself), after its limit and places are checked; a package's places go down by count.
     */
    static JsonObject order(Store store, JsonObject user, int type, JsonObject packOrProduct, int count) {
        boolean offline = type == OFFLINE_APPLY;
        JsonObject product = offline ? packOrProduct : store.find("Products", "ID", text(packOrProduct, "MeetingID"));
        JsonObject detail = new JsonObject();
        detail.addProperty("ID", store.newId());
        detail.addProperty("MeetID", text(product, "ID"));
        detail.addProperty("RoomID", offline ? "" : orEmpty(text(packOrProduct, "RoomID")));
        detail.addProperty("ScheduleID", offline ? "" : orEmpty(text(packOrProduct, "ScheduleID")));
        detail.addProperty("PackageID", offline ? "" : text(packOrProduct, "ID"));
        detail.addProperty("PackageName", offline ? "线下参会" : text(packOrProduct, "Name"));
        copy(product, detail, "MeetType", "MeetStyle");
        detail.addProperty("IsOffLine", offline ? 1 : 0);
        double price = offline ? offlineFee(product) : packOrProduct.get("Price").getAsDouble();
        detail.addProperty("Fee", price);
        detail.addProperty("Count", count);
        if (!offline) {
            checkPlaces(store, user, packOrProduct, count);
            int places = intValue(packOrProduct, "Quantity", UNLIMITED);
            if (places != UNLIMITED) {
                packOrProduct.addProperty("Quantity", places - count);
            }
        }
        String time = now();
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
        String orderNo;
        for (int n = store.table("Orders").size() + 1; ; n++) {
            orderNo = stamp + String.format(Locale.ROOT, "%04d", n);
            if (store.find("Orders", "OrderNo", orderNo) == null) {
                break;
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("ID", store.newId());
        detail.addProperty("OrderID", text(order, "ID"));
        order.addProperty("OrderNo", orderNo);
        order.addProperty("PayOrderNo", "P" + orderNo);
        order.addProperty("UserID", text(user, "ID"));
        order.addProperty("OrderType", type);
        order.addProperty("Status", price > 0 ? UNPAID : PAID);
        order.addProperty("Fee", price * count);
        order.addProperty("OrderTime", time);
        order.addProperty("PayTime", price > 0 ? "" : time);
        order.addProperty("PayType", 0);
        order.addProperty("IsCanOffLinePay", offline || intValue(packOrProduct, "Type", 0) == 1 ? 1 : 0);
        order.addProperty("IsBooked", 0);
        JsonArray details = new JsonArray();
        details.add(detail);
        order.add("orderDetail", details);
        store.table("Orders").add(order);
        return order;
    }

    /** Refuses more of the package than its limit for the user (with what their orders hold) or its places left. */
    static void checkPlaces(Store store, JsonObject user, JsonObject pack, int count) {
        int limit = intValue(pack, "RestrictionQuantity", UNLIMITED);
        int ordered = 0;
        for (JsonObject order : store.table("Orders")) {
            if (text(user, "ID").equals(text(order, "UserID")) && intValue(order, "Status", 0) != REFUNDED) {
                for (JsonElement detail : order.getAsJsonArray("orderDetail")) {
                    JsonObject line = detail.getAsJsonObject();
                    ordered += text(pack, "ID").equals(text(line, "PackageID")) ? intValue(line, "Count", 0) : 0;
                }
            }
        }
        int places = intValue(pack, "Quantity", UNLIMITED);
        if (limit != UNLIMITED && ordered + count > limit) {
            throw new ApiException("每人限购" + limit + "份" + (ordered > 0 ? "，您已购买" + ordered + "份" : ""));
        } else if (places != UNLIMITED && count > places) {
            throw new ApiException("库存不足，仅剩" + places + "份");
        }
    }

    private static JsonObject onlineBuy(JsonObject order) {
        JsonObject buy = new JsonObject();
        copy(order, buy, "ID", "PayOrderNo");
        return buy;
    }

    /** The order as ProductDetail shows it (ID is the order's). */
    static JsonObject productDetail(ApiRequest req, JsonObject order) {
        JsonObject detail = order.getAsJsonArray("orderDetail").get(0).getAsJsonObject();
        JsonObject product = req.store.find("Products", "ID", text(detail, "MeetID"));
        JsonObject view = new JsonObject();
        copy(order, view, "ID", "PayOrderNo", "OrderNo", "Fee", "PayTime", "OrderTime", "Status", "IsBooked",
                "IsCanOffLinePay", "OrderType");
        view.addProperty("MeetingID", text(product, "ID"));
        view.addProperty("MeetName", text(product, "MeetName"));
        view.addProperty("MeetPCPic", req.absolute(text(product, "MeetPCPic")));
        copy(detail, view, "MeetType", "PackageName");
        view.add("UnitPrice", detail.get("Fee"));
        view.add("Quantity", detail.get("Count"));
        return view;
    }

    /** orderid: an order of the user that is paid or given. */
    private static JsonObject paidOrder(ApiRequest req, JsonObject user) {
        JsonObject order = req.store.find("Orders", "ID", req.require("缺少订单", "orderid"));
        if (order == null || !text(user, "ID").equals(text(order, "UserID"))) {
            throw new ApiException("订单不存在");
        }
        if (!paid(order)) {
            throw new ApiException("订单未支付");
        }
        return order;
    }

    private static String meetId(JsonObject order) {
        return text(order.getAsJsonArray("orderDetail").get(0).getAsJsonObject(), "MeetID");
    }

    private static List<JsonObject> cart(Store store, JsonObject user) {
        return rows(store, "BuyCars", "UserID", text(user, "ID"));
    }

    // ------------------------------------------------------------------ forms

    /** The product's form; each FromUserValue from the saved values, else the user's profile field. */
    private static JsonArray form(Store store, String meetId, JsonObject user, JsonObject saved) {
        JsonArray form = new JsonArray();
        for (JsonObject attribute : rows(store, "BookAttributes", "MeetID", meetId)) {
            JsonObject view = new JsonObject();
            copy(attribute, view, "Code", "Name", "IsMust", "ControlType", "SelectList");
            String field = text(attribute, "UserField");
            String value = saved != null ? text(saved, text(attribute, "Code")) : isEmpty(field) ? null : text(user, field);
            view.addProperty("FromUserValue", orEmpty(value));
            form.add(view);
        }
        return form;
    }

    /**
     * data (JSON: code → value) → the values of the product's form, once every required one is
     * given: those marked IsMust and those that a picked option's MustList names.
     */
    private static JsonObject values(ApiRequest req, String meetId) {
        JsonObject data = json(req.require("缺少报名信息", "data"), "报名信息格式错误");
        List<JsonObject> attributes = rows(req.store, "BookAttributes", "MeetID", meetId);
        Set<String> required = new HashSet<String>();
        for (JsonObject attribute : attributes) {
            if (intValue(attribute, "IsMust", 0) == 1) {
                required.add(text(attribute, "Code"));
            }
            JsonElement options = attribute.get("SelectList");
            for (JsonElement option : options == null || !options.isJsonArray() ? new JsonArray() : options.getAsJsonArray()) {
                String must = text(option.getAsJsonObject(), "MustList");
                if (!isEmpty(must) && text(option.getAsJsonObject(), "selectKey").equals(text(data, text(attribute, "Code")))) {
                    required.addAll(Arrays.asList(must.split(",")));
                }
            }
        }
        JsonObject values = new JsonObject();
        for (JsonObject attribute : attributes) {
            String code = text(attribute, "Code");
            String value = text(data, code);
            if (required.contains(code) && (value == null || value.trim().isEmpty())) {
                throw new ApiException(text(attribute, "Name") + "不能为空");
            }
            values.addProperty(code, value == null ? "" : value.trim());
        }
        return values;
    }

    /** Saves the values as the order's booking (replacing an earlier one) and marks the order booked. */
    private static void book(Store store, JsonObject order, JsonObject values) {
        JsonObject booking = store.find("Bookings", "OrderID", text(order, "ID"));
        if (booking == null) {
            booking = new JsonObject();
            booking.addProperty("ID", store.newId());
            booking.addProperty("OrderID", text(order, "ID"));
            booking.addProperty("MeetID", meetId(order));
            booking.addProperty("UserID", text(order, "UserID"));
            store.table("Bookings").add(booking);
        }
        booking.add("Values", values);
        booking.addProperty("CreateDate", now());
        order.addProperty("IsBooked", 1);
    }

    // ------------------------------------------------------------------ helpers

    /** meetid: a published product. */
    private static JsonObject product(ApiRequest req) {
        JsonObject product = req.store.find("Products", "ID", req.require("缺少会议", "meetid"));
        if (product == null || intValue(product, "Status", 0) != CatalogApi.PUBLISHED) {
            throw new ApiException("会议不存在");
        }
        return product;
    }

    /** meetid: a published product held offline. */
    private static JsonObject offlineProduct(ApiRequest req) {
        JsonObject product = product(req);
        if (intValue(product, "MeetStyle", 0) == CatalogApi.ONLINE) {
            throw new ApiException("该会议不支持线下报名");
        }
        return product;
    }

    /** ticketid: a package of the published product meetid. */
    private static JsonObject pack(ApiRequest req) {
        JsonObject product = product(req);
        JsonObject pack = req.store.find("Packages", "ID", req.require("请选择产品套餐", "ticketid"));
        if (pack == null || !text(product, "ID").equals(text(pack, "MeetingID"))) {
            throw new ApiException("套餐不存在");
        }
        return pack;
    }

    private static int count(ApiRequest req, String name) {
        int count = req.intParam(0, name);
        if (count < 1) {
            throw new ApiException("数量至少为1");
        }
        return count;
    }

    private static double offlineFee(JsonObject product) {
        return intValue(product, "IsOffLine", 0) == 1 ? product.get("OffLineFee").getAsDouble() : 0;
    }

    private static int enrolmentStatus(JsonObject product) {
        return now().compareTo(text(product, "StartTime")) < 0 ? ENROLMENT_OPEN : ENROLMENT_ENDED;
    }

    /** The places the product's offline applications take. */
    private static int enrolled(Store store, JsonObject product) {
        int count = 0;
        for (JsonObject apply : rows(store, "OfflineApplies", "MeetID", text(product, "ID"))) {
            count += intValue(apply, "Count", 0);
        }
        return count;
    }

    /** The user's latest application for the product, else null. */
    private static JsonObject application(Store store, JsonObject user, JsonObject product) {
        JsonObject latest = null;
        for (JsonObject apply : rows(store, "OfflineApplies", "MeetID", text(product, "ID"))) {
            latest = text(user, "ID").equals(text(apply, "UserID")) ? apply : latest;
        }
        return latest;
    }

    private static JsonObject hotel(Store store, String id) {
        JsonObject hotel = store.find("Hotels", "ID", id);
        if (hotel == null) {
            throw new ApiException("酒店不存在");
        }
        return hotel;
    }

    private static List<JsonObject> roomTypes(Store store, JsonObject hotel) {
        return rows(store, "RoomTypes", "HotelID", text(hotel, "ID"));
    }

    /** Booking is open until the hotel's ExpirationTime. */
    private static boolean canBook(JsonObject hotel) {
        return now().compareTo(text(hotel, "ExpirationTime")) < 0;
    }

    /** A Hotel: MinPrice and RoomTypeNames from its room types; IsCanBooking while open with rooms left. */
    private static JsonObject hotelView(Store store, JsonObject hotel, boolean withRoomTypes) {
        JsonObject view = new JsonObject();
        copy(hotel, view, "ID", "HotelName", "Remark", "BeginDate", "EndDate", "ExpirationTime");
        int minPrice = 0;
        int rooms = 0;
        StringBuilder names = new StringBuilder();
        JsonArray types = new JsonArray();
        for (JsonObject type : roomTypes(store, hotel)) {
            int price = intValue(type, "Price", 0);
            minPrice = names.length() == 0 ? price : Math.min(minPrice, price);
            names.append(names.length() == 0 ? "" : "、").append(text(type, "HotelRoomTypeName"));
            rooms += intValue(type, "Rooms", 0);
            types.add(type.deepCopy());
        }
        view.addProperty("MinPrice", minPrice);
        view.addProperty("RoomTypeNames", names.toString());
        view.addProperty("IsCanBooking", canBook(hotel) && rooms > 0);
        if (withRoomTypes) {
            view.add("RoomTypes", types);
        }
        return view;
    }

    /** The yyyy-MM-dd of a date time; anything else is refused. */
    private static String day(String dateTime) {
        if (dateTime == null || !dateTime.matches("\\d{4}-\\d{2}-\\d{2}([ T].*)?")) {
            throw new ApiException("请选择入住和离店日期");
        }
        return dateTime.substring(0, 10);
    }

    private static JsonObject json(String text, String message) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiException(message);
        }
    }

    static List<JsonObject> rows(Store store, String table, String field, String value) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject row : store.table(table)) {
            if (value != null && value.equals(text(row, field))) {
                found.add(row);
            }
        }
        return found;
    }

    /** Store.text, or null for no record. */
    /** Whether the order counts as bought: paid, or given. */
    static boolean paid(JsonObject order) {
        int status = intValue(order, "Status", 0);
        return status == PAID || status == GIVEN;
    }

    static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
