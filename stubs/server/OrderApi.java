/*
 * Part of the small working replacement for the app's backend server (see ReplacementServer).
 * The cart, checkout and orders: the cart's lines, their quantities and their checkout into orders;
 * an order's confirmation with its invoice; the payment request of each pay method and the order's
 * real state; the caller's order lists and cancelling an unpaid order; the watch codes of a paid
 * order and giving one away; and the accounts a group user hands out for the places of its order.
 * Tables (besides Users, Products, Packages, Orders, BuyCars, OfflineApplies and Bookings of the
 * other groups, read and written here; orders are made by EnrolApi.order):
 * - Orders: a cart checkout makes one order a line, all of one payment batch (the first order's
 *   PayOrderNo). Added field IsInvoice (1: the payment request asked for an invoice; absent before
 *   one). Cancelling removes an unpaid order with its offline application and booking and gives its
 *   package places back.
 * - Invoices {ID, UserID, OrderID, InvoiceType (1 personal, 2 company, as Invoice), InvoiceStyle,
 *   InvoiceTitle, DutyParagraph (the tax number), InvoiceDetail, LinkMan, Phone, PostCode, Address,
 *   Remark, CreateDate, ModifiedDate}: the invoice a user asks for with an order. The title and the
 *   mailing address come from two screens: each save merges the fields it sends, and the record
 *   saved last is the user's newest, which both screens start from.
 * - Payments {ID, PayOrderNo, UserID, OrderIDs:[Orders ID...], Amount, PayType (1 Alipay, 2 WeChat,
 *   3 UnionPay, 4 offline, as ConfirmOrderActivity), IsInvoice, Status (1 waiting for the payment
 *   service, 2 waiting for the organiser to confirm an offline payment), PrepayID and ClientIP (a
 *   WeChat prepay), TradeNo (a UnionPay transaction number), CreateDate, ModifiedDate}: one payment
 *   request a batch, updated by each try. No payment service reaches this server (Alipay, WeChat and
 *   UnionPay are stand-ins in the app that answer unpaid), so nothing here marks a request or an
 *   order paid; a seed row may hold a paid order.
 * - WatchCodes {ID, OrderID, OrderDetailID, UserID, Name (the package), Code (12 digits), QRCodeUrl
 *   (server path of its QR picture), IsShared (1: given away), IsSigned (1: used to sign in),
 *   Status (1 valid), CreateDate, SharedDate}: one code a place (Count) of a paid or given order,
 *   made the first time its codes are asked for.
 * - GrantedAccounts {ID, OrderID, OrderDetailID, GrantorID (the buyer), UserID, UserNo, UserName,
 *   UserPwd (the password given to a new account, which the list hands out; ****** for an existing
 *   account, which keeps its own), CreateDate}: the accounts a group user (UserType 6) gave the
 *   places of a line of its paid order, at most the line's Count. The app names the line's ID
 *   org_name when it distributes and the order's OrderNo grantid when it lists.
 * Paying offline (pay type 4, for orders that may be: IsCanOffLinePay 1) means the fee is paid to
 * the organiser, on site or by transfer: the request waits for the organiser to confirm it, so the
 * order stays unpaid (Status 1) and shows so until then. An order of price 0 is complete when
 * EnrolApi makes it: the confirmation screen pays nothing for it, and a payment request for it is
 * refused as already paid.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import static server.CertificationApi.copy;
import static server.CertificationApi.intValue;
import static server.CertificationApi.now;
import static server.EnrolApi.isEmpty;
import static server.EnrolApi.paid;
import static server.CatalogApi.text;

final class OrderApi {

    /** OperateBuyCar's operate */
    static final int REMOVE_LINES = 1;
    static final int SET_COUNT = 2;
    /** Payments.PayType */
    static final int ALIPAY = 1;
    static final int WECHAT = 2;
    static final int UNIONPAY = 3;
    static final int OFFLINE = 4;
    /** Payments.Status */
    static final int AWAITING_PAYMENT = 1;
    static final int AWAITING_CONFIRMATION = 2;
    /** OrderDetail's type */
    static final int FEE_ITEMS = 1;
    static final int CODES = 2;
    /** OrderItem.Type */
    private static final int TICKET = 1;
    private static final int LIVE_AND_REPLAY = 5;
    private static final int LITERATURE = 6;
    private static final String MASKED_PASSWORD = "******";
    /** The WeChat app id the app registers with (ConfirmOrderActivity) and this server's merchant. */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String PARTNER_ID = "replacement-server";
    private static final String[] INVOICE_FIELDS = {"InvoiceType", "InvoiceStyle", "InvoiceTitle", "DutyParagraph",
            "InvoiceDetail", "LinkMan", "Phone", "PostCode", "Address", "Remark"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private OrderApi() {
    }

    static void register(Routes routes) {
        routes.add("/api/GetBuycar", OrderApi::cart)
                .add("/api/OperateBuyCar", OrderApi::operateCart)
                .add("/api/CreateOrderByBuycar", OrderApi::checkout)
                .add("/api/OrderConfirm", OrderApi::confirm)
                .add("/api/GetNewestInvoice", OrderApi::newestInvoice)
                .add("/api/CreateInvoice", OrderApi::createInvoice)
                .add("/api/PaymentNew", OrderApi::payment)
                .add("/api/WxUnifiedOrder", OrderApi::wxUnifiedOrder)
                .add("/api/UnionUnifiedOrder", OrderApi::unionUnifiedOrder)
                .add("/api/IsPaySuccessNew", OrderApi::isPaid)
                .add("/api/OrderList", OrderApi::orderList)
                .add("/api/GetOrderList", OrderApi::getOrderList)
                .add("/api/DeleteOrder", OrderApi::deleteOrder)
                .add("/api/OrderDetail", OrderApi::orderDetail)
                .add("/api/ShareOrderWriteBack", OrderApi::shareWriteBack)
                .add("/api/GrantList", OrderApi::grantList)
                .add("/api/CheckAccout", OrderApi::checkAccount)
                .add("/api/SingleDistributeAccount", OrderApi::distributeAccount);
    }

    // ------------------------------------------------------------------ cart

    /**
     * userid (or Token), page_index, page_size → a page of the caller's cart, a group a product
     * (the cart shows its first title): ShoppingCart {ProductList: [Goods {ID (the line), MeetID, MeetTitle, MeetPhonePic,
     * MeetType, MeetStyle, PackageName, Fee, Count}]}; RecordCount: the groups.
     */
    static Reply cart(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
        for (JsonObject line : rows(req.store.table("BuyCars"), "UserID", text(user, "ID"))) {
            JsonObject group = groups.get(text(line, "MeetID"));
            if (group == null) {
                group = new JsonObject();
                group.add("ProductList", new JsonArray());
                groups.put(text(line, "MeetID"), group);
            }
            JsonObject goods = new JsonObject();
            copy(line, goods, "ID", "MeetID", "MeetTitle", "MeetType", "MeetStyle", "PackageName", "Fee", "Count");
            goods.addProperty("MeetPhonePic", req.absolute(text(line, "MeetPhonePic")));
            group.getAsJsonArray("ProductList").add(goods);
        }
        return Reply.page(req, new ArrayList<JsonObject>(groups.values()));
    }

    /**
     * Token, operate, id, count: operate 2 sets the count of the caller's line id (within its
     * package's limit and places); operate 1 removes the caller's lines whose IDs the JSON array id
     * holds. RecordCount: the lines left.
     */
    static Reply operateCart(ApiRequest req) {
        JsonObject user = req.requireCaller();
        String id = req.require("请选择商品", "id");
        int operate = req.intParam(0, "operate");
        List<JsonObject> cart = rows(req.store.table("BuyCars"), "UserID", text(user, "ID"));
        if (operate == SET_COUNT) {
            JsonObject line = line(cart, id);
            int count = req.intParam(0, "count");
            if (count < 1) {
                throw new ApiException("数量至少为1");
            }
            EnrolApi.checkPlaces(req.store, user, pack(req.store, line), count);
            line.addProperty("Count", count);
            return Reply.ok().message("修改成功").count(cart.size());
        } else if (operate == REMOVE_LINES) {
            List<JsonObject> removed = lines(cart, id);
            req.store.table("BuyCars").removeAll(removed);
            return Reply.ok().message("删除成功").count(cart.size() - removed.size());
        }
        throw new ApiException("操作类型错误");
    }

    /**
     * Token, ids (a JSON array of the caller's cart lines) → an unpaid order a line, all of one
     * payment batch, once every line's limit and places are checked; the lines leave the cart →
     * [ShopCartToOrder: the orders as ProductDetail].
     */
    static Reply checkout(ApiRequest req) {
        JsonObject user = req.requireCaller();
        List<JsonObject> lines = lines(rows(req.store.table("BuyCars"), "UserID", text(user, "ID")), req.require("请选择商品", "ids"));
        for (JsonObject line : lines) {
            EnrolApi.checkPlaces(req.store, user, pack(req.store, line), intValue(line, "Count", 0));
        }
        JsonArray orders = new JsonArray();
        String batch = null;
        for (JsonObject line : lines) {
            JsonObject order = EnrolApi.order(req.store, user, EnrolApi.PURCHASE, pack(req.store, line), intValue(line, "Count", 0));
            batch = batch == null ? text(order, "PayOrderNo") : batch;
            order.addProperty("PayOrderNo", batch);
            orders.add(EnrolApi.productDetail(req, order));
        }
        req.store.table("BuyCars").removeAll(lines);
        return Reply.ok(orders).message("下单成功");
    }

    // ------------------------------------------------------------------ confirmation and invoice

    /**
     * payorderno (or orderid), Token → ConFirmOrder {TotalAmount (what its unpaid orders cost),
     * isCanOffLinePay (1 when each unpaid order may be paid offline), detailList: the orders as
     * ProductDetail}.
     */
    static Reply confirm(ApiRequest req) {
        List<JsonObject> orders = batch(req, req.requireCaller());
        JsonArray details = new JsonArray();
        double total = 0;
        for (JsonObject order : orders) {
            details.add(EnrolApi.productDetail(req, order));
            total += intValue(order, "Status", 0) == EnrolApi.UNPAID ? order.get("Fee").getAsDouble() : 0;
        }
        JsonObject confirm = new JsonObject();
        confirm.addProperty("TotalAmount", total);
        confirm.addProperty("isCanOffLinePay", offlinePayable(orders) ? 1 : 0);
        confirm.add("detailList", details);
        return Reply.ok(confirm);
    }

    /** userid (or Token) → the caller's newest invoice (Invoice), or none. */
    static Reply newestInvoice(ApiRequest req) {
        List<JsonObject> own = rows(req.store.table("Invoices"), "UserID", text(req.requireCaller("userid"), "ID"));
        return own.isEmpty() ? Reply.ok() : Reply.ok(own.get(own.size() - 1).deepCopy());
    }

    /**
     * userid (or Token), orderid (an order of the caller), invoice (JSON Invoice) → its texts and
     * non-zero numbers merged into the caller's invoice for the order, which becomes the newest.
     */
    static Reply createInvoice(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        JsonObject order = own(req, user, req.require("缺少订单", "orderid"));
        JsonObject sent;
        try {
            sent = JsonParser.parseString(req.require("请填写发票信息", "invoice")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiException("发票信息格式错误");
        }
        List<JsonObject> invoices = req.store.table("Invoices");
        JsonObject invoice = invoiceOf(req.store, order);
        if (invoice == null) {
            invoice = new JsonObject();
            invoice.addProperty("ID", req.store.newId());
            invoice.addProperty("UserID", text(user, "ID"));
            invoice.addProperty("OrderID", text(order, "ID"));
            invoice.addProperty("CreateDate", now());
        }
        invoices.remove(invoice);
        for (String field : INVOICE_FIELDS) {
            JsonElement value = sent.get(field);
            boolean zero = value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() && value.getAsDouble() == 0;
            if (value != null && value.isJsonPrimitive() && !zero) {
                invoice.add(field, value);
            }
        }
        invoice.addProperty("ModifiedDate", now());
        invoices.add(invoice);
        return Reply.ok().message("保存成功");
    }

    // ------------------------------------------------------------------ payment

    /**
     * paytype (1 Alipay, 2 WeChat, 3 UnionPay, 4 offline), isinvoice (1: with the invoice saved for
     * one of the orders, its title given), payorderno (or orderid), Token → the batch's payment
     * request for its unpaid orders, made or updated → Payment {OrderType (the order's: 1 a
     * booking), OrderTitle, OrderDesc, PrivateKey and ReturnUrl (empty: no Alipay merchant),
     * OrderNo (the batch)}. Offline only where every order may be paid offline; it waits for the
     * organiser, and the orders stay unpaid.
     */
    static Reply payment(ApiRequest req) {
        JsonObject user = req.requireCaller();
        int payType = req.intParam(0, "paytype");
        if (payType < ALIPAY || payType > OFFLINE) {
            throw new ApiException("请选择支付方式");
        }
        List<JsonObject> orders = unpaid(req, user);
        boolean withInvoice = req.intParam(0, "isinvoice") == 1;
        JsonObject invoice = null;
        for (JsonObject order : orders) {
            invoice = invoice == null ? invoiceOf(req.store, order) : invoice;
        }
        if (withInvoice && (invoice == null || isEmpty(text(invoice, "InvoiceTitle")))) {
            throw new ApiException("请填写发票抬头");
        } else if (payType == OFFLINE && !offlinePayable(orders)) {
            throw new ApiException("该订单不支持线下支付");
        }
        JsonObject payment = paymentOf(req.store, user, orders, payType);
        payment.addProperty("IsInvoice", withInvoice ? 1 : 0);
        StringBuilder title = new StringBuilder();
        StringBuilder desc = new StringBuilder();
        for (JsonObject order : orders) {
            order.addProperty("IsInvoice", withInvoice ? 1 : 0);
            JsonObject view = EnrolApi.productDetail(req, order);
            title.append(title.length() == 0 ? "" : "、").append(text(view, "MeetName"));
            desc.append(desc.length() == 0 ? "" : "；").append(text(view, "PackageName")).append(" x").append(text(view, "Quantity"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("OrderType", intValue(orders.get(0), "OrderType", 0));
        answer.addProperty("OrderTitle", title.toString());
        answer.addProperty("OrderDesc", desc.toString());
        answer.addProperty("PrivateKey", "");
        answer.addProperty("ReturnUrl", "");
        answer.addProperty("OrderNo", text(payment, "PayOrderNo"));
        return Reply.ok(answer).message(payType == OFFLINE ? "已提交线下支付，待主办方确认收款" : "订单已提交，请完成支付");
    }

    /**
     * ip, payorderno (or orderid), Token → a WeChat prepay for the batch's unpaid orders, kept in its
     * payment request → {appid, noncestr, package, partnerid, prepayid, timestamp, sign (SHA-256 of
     * the other fields: no gateway checks it)}.
     */
    static Reply wxUnifiedOrder(ApiRequest req) {
        JsonObject user = req.requireCaller();
        JsonObject payment = paymentOf(req.store, user, unpaid(req, user), WECHAT);
        payment.addProperty("PrepayID", "wx" + digits(28));
        payment.addProperty("ClientIP", req.param("ip") == null ? "" : req.param("ip"));
        JsonObject prepay = new JsonObject();
        prepay.addProperty("appid", WECHAT_APP_ID);
        prepay.addProperty("noncestr", digits(16));
        prepay.addProperty("package", "Sign=WXPay");
        prepay.addProperty("partnerid", PARTNER_ID);
        prepay.addProperty("prepayid", text(payment, "PrepayID"));
        prepay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, JsonElement> field : prepay.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue().getAsString());
        }
        prepay.addProperty("sign", Store.hashPassword("", signed.toString()).toUpperCase(Locale.ROOT));
        return Reply.ok(prepay);
    }

    /** payorderno (or orderid), Token → a UnionPay transaction number kept in the payment request → UnionPayData {return_code, tn}. */
    static Reply unionUnifiedOrder(ApiRequest req) {
        JsonObject user = req.requireCaller();
        JsonObject payment = paymentOf(req.store, user, unpaid(req, user), UNIONPAY);
        payment.addProperty("TradeNo", digits(21));
        JsonObject data = new JsonObject();
        data.addProperty("return_code", "SUCCESS");
        data.addProperty("tn", text(payment, "TradeNo"));
        return Reply.ok(data);
    }

    /**
     * token, payorderno (or orderid) → success when every order of the batch is paid or given,
     * RecordCount its OrderType (1 a booking, 2 an offline application); else refused as unpaid.
     */
    static Reply isPaid(ApiRequest req) {
        List<JsonObject> orders = batch(req, req.requireCaller());
        for (JsonObject order : orders) {
            if (!paid(order)) {
                throw new ApiException("订单未支付");
            }
        }
        return Reply.ok().message("支付成功").count(intValue(orders.get(0), "OrderType", 0));
    }

    // ------------------------------------------------------------------ orders

    /** page_index, page_size, token, status (optional) → a page of the caller's orders as ProductDetail, newest first. */
    static Reply orderList(ApiRequest req) {
        List<JsonObject> orders = orders(req);
        JsonArray page = new JsonArray();
        for (JsonObject order : Reply.pageOf(req, orders)) {
            page.add(EnrolApi.productDetail(req, order));
        }
        return Reply.ok(page).count(orders.size());
    }

    /**
     * page_index, page_size, token, status (optional) → a page of the caller's orders as Order
     * (DetailCount: its places), each detail with its product's MeetTitle and pictures.
     */
    static Reply getOrderList(ApiRequest req) {
        List<JsonObject> orders = orders(req);
        JsonArray page = new JsonArray();
        for (JsonObject order : Reply.pageOf(req, orders)) {
            JsonObject view = new JsonObject();
            copy(order, view, "ID", "OrderNo", "PayOrderNo", "OrderTime", "PayTime", "Fee", "OrderType", "Status");
            JsonArray details = new JsonArray();
            int count = 0;
            for (JsonElement element : order.getAsJsonArray("orderDetail")) {
                JsonObject detail = element.getAsJsonObject().deepCopy();
                JsonObject product = req.store.find("Products", "ID", text(detail, "MeetID"));
                detail.addProperty("MeetTitle", text(product, "MeetName"));
                detail.addProperty("MeetPhonePic", req.absolute(text(product, "MeetPhonePic")));
                detail.addProperty("MeetPCPic", req.absolute(text(product, "MeetPCPic")));
                count += intValue(detail, "Count", 0);
                details.add(detail);
            }
            view.addProperty("DetailCount", count);
            view.add("orderDetail", details);
            page.add(view);
        }
        return Reply.ok(page).count(orders.size());
    }

    /**
     * token, orderid (an unpaid order of the caller) → the order removed with its offline
     * application and booking; its packages get their places back (an offline application's line has none).
     */
    static Reply deleteOrder(ApiRequest req) {
        JsonObject order = own(req, req.requireCaller(), req.require("缺少订单", "orderid"));
        if (intValue(order, "Status", 0) != EnrolApi.UNPAID) {
            throw new ApiException("只能取消未支付的订单");
        }
        for (JsonElement detail : order.getAsJsonArray("orderDetail")) {
            JsonObject pack = req.store.find("Packages", "ID", text(detail.getAsJsonObject(), "PackageID"));
            int places = pack == null ? -1 : intValue(pack, "Quantity", -1);
            if (places != -1) {
                pack.addProperty("Quantity", places + intValue(detail.getAsJsonObject(), "Count", 0));
            }
        }
        String id = text(order, "ID");
        req.store.table("Orders").remove(order);
        req.store.table("OfflineApplies").removeAll(rows(req.store.table("OfflineApplies"), "OrderID", id));
        req.store.table("Bookings").removeAll(rows(req.store.table("Bookings"), "OrderID", id));
        return Reply.ok().message("订单已取消");
    }

    /**
     * orderid (an order of the caller), type (1: its fee items; 2: its watch codes, of a paid or
     * given order) → WatchCodeAndOrderDetail {Order (OrderCopy), FeeProjectList [OrderItem {Type,
     * Name, StartTime, EndTime}] or AuxiliaryList [Code]}.
     */
    static Reply orderDetail(ApiRequest req) {
        JsonObject order = own(req, req.requireCaller(), req.require("缺少订单", "orderid"));
        int type = req.intParam(0, "type");
        JsonObject view = EnrolApi.productDetail(req, order);
        JsonObject first = order.getAsJsonArray("orderDetail").get(0).getAsJsonObject();
        view.addProperty("PackageID", text(first, "PackageID"));
        JsonObject data = new JsonObject();
        data.add("Order", view);
        JsonArray list = new JsonArray();
        if (type == CODES) {
            if (!paid(order)) {
                throw new ApiException("订单未支付");
            }
            for (JsonObject code : codes(req.store, order)) {
                JsonObject shown = new JsonObject();
                copy(code, shown, "Name", "Code", "IsShared", "IsSigned", "Status");
                shown.addProperty("QRCodeUrl", req.absolute(text(code, "QRCodeUrl")));
                list.add(shown);
            }
            data.add("AuxiliaryList", list);
        } else if (type == FEE_ITEMS) {
            for (JsonElement element : order.getAsJsonArray("orderDetail")) {
                JsonObject detail = element.getAsJsonObject();
                JsonObject product = req.store.find("Products", "ID", text(detail, "MeetID"));
                JsonObject item = new JsonObject();
                item.addProperty("Type", intValue(product, "MeetType", 0) == CatalogApi.LITERATURE ? LITERATURE
                        : intValue(detail, "IsOffLine", 0) == 1 || intValue(product, "MeetStyle", 0) == CatalogApi.OFFLINE
                        ? TICKET : LIVE_AND_REPLAY);
                item.addProperty("Name", text(detail, "PackageName"));
                copy(product, item, "StartTime", "EndTime");
                list.add(item);
            }
            data.add("FeeProjectList", list);
        } else {
            throw new ApiException("参数格式错误: type");
        }
        return Reply.ok(data);
    }

    /** token, code (a watch code of the caller's, not used yet) → the code marked as given away. */
    static Reply shareWriteBack(ApiRequest req) {
        JsonObject user = req.requireCaller();
        JsonObject code = req.store.find("WatchCodes", "Code", req.require("缺少券码", "code"));
        if (code == null || !text(user, "ID").equals(text(code, "UserID"))) {
            throw new ApiException("券码不存在");
        } else if (intValue(code, "IsSigned", 0) == 1) {
            throw new ApiException("该券码已使用");
        }
        code.addProperty("IsShared", 1);
        code.addProperty("SharedDate", now());
        return Reply.ok().message("分享成功");
    }

    // ------------------------------------------------------------------ accounts

    /** grantid (the OrderNo of an order of the caller), Token → the accounts given its places [OrgAccount]. */
    static Reply grantList(ApiRequest req) {
        JsonObject order = req.store.find("Orders", "OrderNo", req.require("缺少订单", "grantid"));
        own(req, req.requireCaller(), text(order, "ID"));
        JsonArray accounts = new JsonArray();
        for (JsonObject grant : rows(req.store.table("GrantedAccounts"), "OrderID", text(order, "ID"))) {
            accounts.add(account(grant));
        }
        return Reply.ok(accounts);
    }

    /** mobile, Token → the account of the user with that phone (OrgAccount, its password masked), or none. */
    static Reply checkAccount(ApiRequest req) {
        req.requireCaller();
        JsonObject user = req.store.find("Users", "Phone", AccountApi.mobile(req));
        if (user == null) {
            return Reply.ok().message("该手机号未注册，请填写姓名和密码");
        }
        JsonObject account = account(user);
        account.addProperty("UserPwd", MASKED_PASSWORD);
        return Reply.ok(account);
    }

    /**
     * token, org_name (the ID of a line of the caller's paid order), mobile, user_name, password →
     * one of the line's places given to the user with that phone, or to a new account of that name
     * and password (a name already taken is refused); no more accounts than the line's Count, each
     * user once → OrgAccount.
     */
    static Reply distributeAccount(ApiRequest req) {
        JsonObject user = req.requireCaller();
        String lineId = req.require("缺少订单", "org_name");
        JsonObject order = null;
        JsonObject line = null;
        for (JsonObject own : rows(req.store.table("Orders"), "UserID", text(user, "ID"))) {
            for (JsonElement detail : own.getAsJsonArray("orderDetail")) {
                if (lineId.equals(text(detail.getAsJsonObject(), "ID"))) {
                    order = own;
                    line = detail.getAsJsonObject();
                }
            }
        }
        if (line == null) {
            throw new ApiException("订单不存在");
        } else if (intValue(order, "Status", 0) != EnrolApi.PAID) {
            throw new ApiException("订单未支付");
        }
        List<JsonObject> granted = rows(req.store.table("GrantedAccounts"), "OrderDetailID", lineId);
        if (granted.size() >= intValue(line, "Count", 0)) {
            throw new ApiException("名额已分配完");
        }
        String mobile = AccountApi.mobile(req);
        String name = req.require("请输入姓名", "user_name");
        JsonObject account = req.store.find("Users", "Phone", mobile);
        String password = MASKED_PASSWORD;
        if (account == null) {
            if (req.store.userByAccount(name) != null) {
                throw new ApiException("用户名已存在");
            }
            password = AccountApi.newPassword(req, "password");
            account = AccountApi.newUser(req, mobile, password, name, null);
            account.addProperty("UserName", name);
        } else if (!rows(granted, "UserID", text(account, "ID")).isEmpty()) {
            throw new ApiException("该账号已分配");
        }
        JsonObject grant = new JsonObject();
        grant.addProperty("ID", req.store.newId());
        grant.addProperty("OrderID", text(order, "ID"));
        grant.addProperty("OrderDetailID", lineId);
        grant.addProperty("GrantorID", text(user, "ID"));
        grant.addProperty("UserID", text(account, "ID"));
        copy(account, grant, "UserNo", "UserName");
        grant.addProperty("UserPwd", password);
        grant.addProperty("CreateDate", now());
        req.store.table("GrantedAccounts").add(grant);
        return Reply.ok(account(grant)).message("分配成功");
    }

    // ------------------------------------------------------------------ helpers

    /** The caller's orders newest first, of the state status when it is given. */
    private static List<JsonObject> orders(ApiRequest req) {
        JsonObject user = req.requireCaller();
        int status = req.intParam(-1, "status");
        List<JsonObject> orders = where(req.store.table("Orders"), order -> text(user, "ID").equals(text(order, "UserID"))
                && (status == -1 || status == intValue(order, "Status", 0)));
        Collections.reverse(orders);
        orders.sort((a, b) -> text(b, "OrderTime").compareTo(text(a, "OrderTime")));
        return orders;
    }

    /** The order of the caller with this ID. */
    private static JsonObject own(ApiRequest req, JsonObject user, String orderId) {
        JsonObject order = req.store.find("Orders", "ID", orderId);
        if (order == null || !text(user, "ID").equals(text(order, "UserID"))) {
            throw new ApiException("订单不存在");
        }
        return order;
    }

    /** payorderno, else orderid: the caller's orders of that payment batch, or that order. */
    private static List<JsonObject> batch(ApiRequest req, JsonObject user) {
        String payOrderNo = req.param("payorderno");
        if (payOrderNo == null) {
            List<JsonObject> one = new ArrayList<JsonObject>();
            one.add(own(req, user, req.require("缺少订单", "orderid")));
            return one;
        }
        List<JsonObject> orders = where(req.store.table("Orders"), order -> text(user, "ID").equals(text(order, "UserID"))
                && payOrderNo.equals(text(order, "PayOrderNo")));
        if (orders.isEmpty()) {
            throw new ApiException("订单不存在");
        }
        return orders;
    }

    /** The unpaid orders of the batch; none is refused as paid. */
    private static List<JsonObject> unpaid(ApiRequest req, JsonObject user) {
        List<JsonObject> orders = rows(batch(req, user), "Status", String.valueOf(EnrolApi.UNPAID));
        if (orders.isEmpty()) {
            throw new ApiException("订单已支付");
        }
        return orders;
    }

    private static boolean offlinePayable(List<JsonObject> orders) {
        for (JsonObject order : orders) {
            if (intValue(order, "Status", 0) == EnrolApi.UNPAID && intValue(order, "IsCanOffLinePay", 0) != 1) {
                return false;
            }
        }
        return true;
    }

    /** The batch's payment request (made when there is none) for these orders, by this pay type. */
    private static JsonObject paymentOf(Store store, JsonObject user, List<JsonObject> orders, int payType) {
        String batch = text(orders.get(0), "PayOrderNo");
        JsonObject payment = store.find("Payments", "PayOrderNo", batch);
        if (payment == null) {
            payment = new JsonObject();
            payment.addProperty("ID", store.newId());
            payment.addProperty("PayOrderNo", batch);
            payment.addProperty("UserID", text(user, "ID"));
            payment.addProperty("CreateDate", now());
            store.table("Payments").add(payment);
        }
        JsonArray ids = new JsonArray();
        double amount = 0;
        for (JsonObject order : orders) {
            ids.add(text(order, "ID"));
            amount += order.get("Fee").getAsDouble();
        }
        payment.add("OrderIDs", ids);
        payment.addProperty("Amount", amount);
        payment.addProperty("PayType", payType);
        payment.addProperty("Status", payType == OFFLINE ? AWAITING_CONFIRMATION : AWAITING_PAYMENT);
        payment.addProperty("ModifiedDate", now());
        return payment;
    }

    private static JsonObject invoiceOf(Store store, JsonObject order) {
        List<JsonObject> invoices = rows(store.table("Invoices"), "OrderID", text(order, "ID"));
        return invoices.isEmpty() ? null : invoices.get(0);
    }

    /** The codes of a paid order: one a place of each line, made the first time. */
    private static List<JsonObject> codes(Store store, JsonObject order) {
        List<JsonObject> codes = rows(store.table("WatchCodes"), "OrderID", text(order, "ID"));
        if (!codes.isEmpty()) {
            return codes;
        }
        for (JsonElement element : order.getAsJsonArray("orderDetail")) {
            JsonObject detail = element.getAsJsonObject();
            for (int i = 0; i < intValue(detail, "Count", 0); i++) {
                String number = digits(12);
                while (store.find("WatchCodes", "Code", number) != null) {
                    number = digits(12);
                }
                JsonObject code = new JsonObject();
                code.addProperty("ID", store.newId());
                code.addProperty("OrderID", text(order, "ID"));
                code.addProperty("OrderDetailID", text(detail, "ID"));
                code.addProperty("UserID", text(order, "UserID"));
                code.addProperty("Name", text(detail, "PackageName"));
                code.addProperty("Code", number);
                code.addProperty("QRCodeUrl", AccountApi.qrImage(store, number));
                code.addProperty("IsShared", 0);
                code.addProperty("IsSigned", 0);
                code.addProperty("Status", 1);
                code.addProperty("CreateDate", now());
                store.table("WatchCodes").add(code);
                codes.add(code);
            }
        }
        return codes;
    }

    /** The cart lines whose IDs the JSON array holds; one that is not there is refused. */
    private static List<JsonObject> lines(List<JsonObject> cart, String ids) {
        List<JsonObject> lines = new ArrayList<JsonObject>();
        try {
            for (JsonElement id : JsonParser.parseString(ids).getAsJsonArray()) {
                lines.add(line(cart, id.getAsString()));
            }
        } catch (IllegalStateException | UnsupportedOperationException | com.google.gson.JsonParseException e) {
            throw new ApiException("参数格式错误: ids");
        }
        if (lines.isEmpty()) {
            throw new ApiException("请选择商品");
        }
        return lines;
    }

    private static JsonObject line(List<JsonObject> cart, String id) {
        List<JsonObject> line = rows(cart, "ID", id);
        if (line.isEmpty()) {
            throw new ApiException("购物车商品不存在");
        }
        return line.get(0);
    }

    private static JsonObject pack(Store store, JsonObject line) {
        JsonObject pack = store.find("Packages", "ID", text(line, "PackageID"));
        if (pack == null) {
            throw new ApiException("套餐不存在");
        }
        return pack;
    }

    private static JsonObject account(JsonObject row) {
        JsonObject account = new JsonObject();
        copy(row, account, "UserNo", "UserName", "UserPwd");
        return account;
    }

    private static List<JsonObject> rows(List<JsonObject> from, String field, String value) {
        return where(from, row -> value != null && value.equals(text(row, field)));
    }

    private static List<JsonObject> where(List<JsonObject> from, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject row : from) {
            if (test.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    private static String digits(int length) {
        StringBuilder digits = new StringBuilder();
        while (digits.length() < length) {
            digits.append(RANDOM.nextInt(10));
        }
        return digits.toString();
    }
}
