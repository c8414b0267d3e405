/*
 * Part of the small working replacement for the app's backend server (see ReplacementServer).
 * Expert and organisation certification: the lists the forms choose from (departments,
 * organisation names and ids, areas, organisation levels), an expert and an organisation by id,
 * image upload (the bytes are kept as a file the server serves under /files/), and applying as or
 * editing an expert or an organisation.
 * Tables: Experts {ID, UserId, ExpertName, ExpertHead, CardNo, Tel, CertificateCode,
 * CertificatePic, OrgID, DepartmentID, ExpertDesc, CardImage, Job, Status, NoReason, CreateDate},
 * Organizations {ID, UserId, OrgName, OrgTitle, OrgDesc, OrgAddress, OrgWeb, Tel, Email, LinkMan,
 * Logo, OrgPhonePic, OrgLevelID, AreaID, CertificateType, CertificateCode, CertificatePic, IsHot,
 * FirstCode, Status, NoReason, CreateDate}, Departments {ID, DepartName, DepartDesc, Status,
 * SecondeDepartment:[...]}, Areas {ID, ParentID (empty for a province), City, FirstCode, IsHot,
 * Status} and OrgLevels {ID, Level}.
 * Review: an application is stored with Status 10 (pending) and its user gets IdentityType (2 expert,
 * 1 organisation) and IdentityStatus 10; a reviewer (who has no screen in the app) sets
 * IdentityStatus and Status to 20 (approved) or 21 (rejected, NoReason on the record). Only
 * approved records are listed or shown to others; the applicant always sees their own.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

final class CertificationApi {

    static final int PENDING = 10;
    static final int APPROVED = 20;
    static final int REJECTED = 21;
    static final int TYPE_ORGANIZATION = 1;
    static final int TYPE_EXPERT = 2;

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** A mobile, or a landline such as 010-12345678 or 075512345678-801. */
    private static final Pattern PHONE = Pattern.compile("^(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}(-\\d{1,6})?)$");
    /** 15 digits (old cards) or 17 digits and a digit or X. */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final String[] IMAGE_TYPES = {"png", "jpg", "jpeg", "gif", "bmp", "webp"};
    /** Certificate types: 1 business licence, 2 tax registration certificate, 99 other. */
    private static final String[] CERTIFICATE_TYPES = {"1", "2", "99"};

    /** What anyone may see of an expert; the owner also gets OWN_EXPERT_FIELDS. */
    private static final String[] PUBLIC_EXPERT_FIELDS = {"ID", "ExpertName", "ExpertHead", "ExpertDesc",
            "Job", "OrgID", "DepartmentID", "Status"};
    private static final String[] OWN_EXPERT_FIELDS = {"CardNo", "Tel", "CertificateCode", "CertificatePic",
            "CardImage", "NoReason"};
    private static final String[] PUBLIC_ORG_FIELDS = {"ID", "OrgName", "OrgTitle", "OrgDesc", "OrgAddress",
            "OrgWeb", "Tel", "Email", "LinkMan", "Logo", "OrgPhonePic", "OrgLevelID", "AreaID", "IsHot",
            "FirstCode", "Status", "CreateDate"};
    private static final String[] OWN_ORG_FIELDS = {"CertificateType", "CertificateCode", "CertificatePic",
            "NoReason"};
    /** Fields holding image paths, sent as absolute URLs. */
    private static final String[] IMAGE_FIELDS = {"ExpertHead", "CertificatePic", "CardImage", "Logo",
            "OrgPhonePic"};

    private CertificationApi() {
    }

    static void register(Routes routes) {
        routes.add("/api/GetDepartmentList", CertificationApi::departmentList)
                .add("/api/GetOrgNameIdList", CertificationApi::orgNameIdList)
                .add("/api/GetAreaList", CertificationApi::areaList)
                .add("/api/GetOrganizationLevelList", CertificationApi::orgLevelList)
                .add("/api/GetExpertById", CertificationApi::expertById)
                .add("/api/GetOrganizationById", CertificationApi::organizationById)
                .add("/api/ImageUpload", CertificationApi::imageUpload)
                .add("/api/ApplyExpert", CertificationApi::applyExpert)
                .add("/api/ModifyExpert", CertificationApi::modifyExpert)
                .add("/api/ApplyOrganization", CertificationApi::applyOrganization)
                .add("/api/ModifyOrganization", CertificationApi::modifyOrganization);
    }

    // ------------------------------------------------------------------ lists

    /** page_index, page_size → the departments in use, each with its sub-departments. */
    static Reply departmentList(ApiRequest req) {
        List<JsonObject> departments = new ArrayList<JsonObject>();
        for (JsonObject department : req.store.table("Departments")) {
            if (intValue(department, "Status", 1) == 1) {
                departments.add(department);
            }
        }
        return Reply.page(req, departments);
    }

    /**
     * page_index, page_size → {HotList, OrganizationList}: the approved organisations (ID, OrgName,
     * City, FirstCode, Logo, IsHot) and among them the hot ones.
     */
    static Reply orgNameIdList(ApiRequest req) {
        List<JsonObject> organizations = new ArrayList<JsonObject>();
        for (JsonObject org : req.store.table("Organizations")) {
            if (intValue(org, "Status", 0) == APPROVED) {
                organizations.add(org);
            }
        }
        int total = organizations.size();
        JsonArray all = new JsonArray();
        JsonArray hot = new JsonArray();
        for (JsonObject org : Reply.pageOf(req, organizations)) {
            JsonObject item = new JsonObject();
            copy(org, item, "ID", "OrgName", "FirstCode", "IsHot");
            item.addProperty("Logo", req.absolute(Store.text(org, "Logo")));
            item.addProperty("City", areaName(req.store, Store.text(org, "AreaID")));
            all.add(item);
            if ("1".equals(Store.text(org, "IsHot"))) {
                hot.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("HotList", hot);
        data.add("OrganizationList", all);
        return Reply.ok(data).count(total);
    }

    /** page_index (0 or 1 is the first page), page_size → the provinces, each with its CityList. */
    static Reply areaList(ApiRequest req) {
        List<JsonObject> provinces = new ArrayList<JsonObject>();
        for (JsonObject area : req.store.table("Areas")) {
            String parent = Store.text(area, "ParentID");
            if (parent == null || parent.isEmpty()) {
                JsonObject province = area.deepCopy();
                JsonArray cities = new JsonArray();
                for (JsonObject city : req.store.table("Areas")) {
                    if (Store.text(area, "ID").equals(Store.text(city, "ParentID"))) {
                        cities.add(city.deepCopy());
                    }
                }
                province.add("CityList", cities);
                provinces.add(province);
            }
        }
        return Reply.page(req, provinces);
    }

    /** page_index, page_size → the organisation levels {ID, Level}. */
    static Reply orgLevelList(ApiRequest req) {
        return Reply.page(req, req.store.table("OrgLevels"));
    }

    // ------------------------------------------------------------------ by id

    /**
     * expertid → that approved expert; without it, the expert profile or application of the
     * caller (userid or Token), whatever its review state, with NoReason when rejected; with its
     * counts and IsFollow as the experts list shows them (CatalogApi.expertCard).
     */
    static Reply expertById(ApiRequest req) {
        String expertId = req.param("expertid", "expert_id");
        JsonObject caller = req.caller("userid");
        JsonObject expert;
        if (expertId != null) {
            expert = req.store.find("Experts", "ID", expertId);
            boolean own = expert != null && caller != null && Store.text(caller, "ID").equals(Store.text(expert, "UserId"));
            if (expert == null || (!own && intValue(expert, "Status", 0) != APPROVED)) {
                throw new ApiException("专家不存在");
            }
        } else {
            if (caller == null) {
                throw new ApiException(2, "请先登录");
            }
            expert = req.store.find("Experts", "UserId", Store.text(caller, "ID"));
            if (expert == null) {
                throw new ApiException("尚未申请专家认证");
            }
        }
        return Reply.ok(CatalogApi.expertCard(req, expert, caller));
    }

    /**
     * orgid → that approved organisation; without it, the organisation the caller (userid or
     * Token) owns or applied for, whatever its review state, with NoReason when rejected; with its
     * counts and IsFollow as the organisations list shows them (CatalogApi.organizationCard).
     */
    static Reply organizationById(ApiRequest req) {
        String orgId = req.param("orgid", "org_id");
        JsonObject caller = req.caller("userid");
        JsonObject org;
        if (orgId != null) {
            org = req.store.find("Organizations", "ID", orgId);
            boolean own = org != null && caller != null && Store.text(caller, "ID").equals(Store.text(org, "UserId"));
            if (org == null || (!own && intValue(org, "Status", 0) != APPROVED)) {
                throw new ApiException("机构不存在");
            }
        } else {
            if (caller == null) {
                throw new ApiException(2, "请先登录");
            }
            org = req.store.find("Organizations", "UserId", Store.text(caller, "ID"));
            if (org == null) {
                throw new ApiException("尚未申请机构认证");
            }
        }
        return Reply.ok(CatalogApi.organizationCard(req, org, caller));
    }

    // ------------------------------------------------------------------ upload

    /** The image in the multipart part "file" → the absolute URL it is served at. */
    static Reply imageUpload(ApiRequest req) {
        ApiRequest.UploadedFile file = req.file("file");
        if (file == null || file.bytes.length == 0) {
            throw new ApiException("请选择要上传的图片");
        }
        String name = file.fileName == null ? "" : file.fileName.toLowerCase(Locale.ROOT);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        boolean image = false;
        for (String type : IMAGE_TYPES) {
            image |= type.equals(ext);
        }
        if (!image) {
            throw new ApiException("只能上传图片（png、jpg、gif、bmp、webp）");
        }
        try {
            String path = req.store.saveFile("upload_" + req.store.newId() + "." + ext, file.bytes);
            return Reply.ok(req.absolute(path)).message("上传成功");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ------------------------------------------------------------------ expert

    /**
     * userid (or Token), expert_name, expert_head, card_no, tel, certificate_code,
     * certificate_pic, org_id, department_id, expert_desc, card_image, job → the application,
     * pending review. A rejected application is replaced by this one.
     */
    static Reply applyExpert(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        checkCanApply(req, user, TYPE_EXPERT);
        String name = req.require("请填写专家姓名", "expert_name");
        String tel = req.require("请填写手机号码", "tel");
        if (!MOBILE.matcher(tel).matches()) {
            throw new ApiException("请输入正确的手机号");
        }
        String cardNo = req.require("请填写身份证号", "card_no");
        if (!ID_CARD.matcher(cardNo).matches()) {
            throw new ApiException("请输入正确的身份证号");
        }
        String cardImage = req.require("请上传身份证照片", "card_image");
        String orgId = req.require("请选择所属机构", "org_id");
        String departmentId = req.require("请选择科室", "department_id");
        checkOrganization(req, orgId);
        checkDepartment(req, departmentId);

        String userId = Store.text(user, "ID");
        JsonObject expert = req.store.find("Experts", "UserId", userId);
        if (expert == null) {
            expert = new JsonObject();
            expert.addProperty("ID", req.store.newId());
            expert.addProperty("UserId", userId);
            req.store.table("Experts").add(expert);
        }
        expert.addProperty("ExpertName", name);
        expert.addProperty("Tel", tel);
        expert.addProperty("CardNo", cardNo);
        expert.addProperty("CardImage", storedPath(req, cardImage));
        expert.addProperty("OrgID", orgId);
        expert.addProperty("DepartmentID", departmentId);
        expert.addProperty("ExpertHead", storedPath(req, req.param("expert_head")));
        expert.addProperty("CertificateCode", req.param("certificate_code"));
        expert.addProperty("CertificatePic", storedPath(req, req.param("certificate_pic")));
        expert.addProperty("ExpertDesc", req.param("expert_desc"));
        expert.addProperty("Job", req.param("job"));
        expert.addProperty("Status", PENDING);
        expert.addProperty("NoReason", "");
        expert.addProperty("CreateDate", now());
        user.addProperty("IdentityType", TYPE_EXPERT);
        user.addProperty("IdentityStatus", PENDING);
        return Reply.ok().message("申请已提交，请等待审核");
    }

    /**
     * expertid (the caller's own expert profile), and any of expert_name, expert_head, card_no, tel,
     * certificate_code, certificate_pic, org_id, department_id, expert_desc, card_image (the
     * expert's), sex, signature, nick_name (the user's): the given ones are changed.
     */
    static Reply modifyExpert(ApiRequest req) {
        JsonObject user = req.requireCaller();
        JsonObject expert = req.store.find("Experts", "ID", req.require("缺少专家编号", "expertid", "expert_id"));
        if (expert == null || !Store.text(user, "ID").equals(Store.text(expert, "UserId"))) {
            throw new ApiException("只能修改自己的专家信息");
        }
        if (intValue(expert, "Status", 0) != APPROVED) {
            throw new ApiException("专家认证通过后才能修改信息");
        }
        String tel = req.param("tel");
        if (tel != null && !MOBILE.matcher(tel).matches()) {
            throw new ApiException("请输入正确的手机号");
        }
        String cardNo = req.param("card_no");
        if (cardNo != null && !ID_CARD.matcher(cardNo).matches()) {
            throw new ApiException("请输入正确的身份证号");
        }
        String orgId = req.param("org_id");
        if (orgId != null) {
            checkOrganization(req, orgId);
        }
        String departmentId = req.param("department_id");
        if (departmentId != null) {
            checkDepartment(req, departmentId);
        }
        setIfGiven(req, expert, "ExpertName", "expert_name");
        setIfGiven(req, expert, "Tel", "tel");
        setIfGiven(req, expert, "CardNo", "card_no");
        setIfGiven(req, expert, "CertificateCode", "certificate_code");
        setIfGiven(req, expert, "OrgID", "org_id");
        setIfGiven(req, expert, "DepartmentID", "department_id");
        setIfGiven(req, expert, "ExpertDesc", "expert_desc");
        setImageIfGiven(req, expert, "ExpertHead", "expert_head");
        setImageIfGiven(req, expert, "CertificatePic", "certificate_pic");
        setImageIfGiven(req, expert, "CardImage", "card_image");
        String sex = req.param("sex");
        if (sex != null) {
            user.addProperty("Sex", req.intParam(0, "sex"));
        }
        setIfGiven(req, user, "Signature", "signature");
        setIfGiven(req, user, "NickName", "nick_name");
        return Reply.ok().message("修改成功");
    }

    // ------------------------------------------------------------------ organisation

    /**
     * userid (or Token), org_name, org_address, org_desc, logo, org_phone_pic, org_title, tel,
     * org_web, org_level_id, area_id, certificate_code, certificate_pic, certificate_type, email,
     * link_man → the application, pending review. A rejected application is replaced by this one.
     */
    static Reply applyOrganization(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        checkCanApply(req, user, TYPE_ORGANIZATION);
        String name = req.require("请填写机构名称", "org_name");
        String levelId = req.require("请选择机构等级", "org_level_id");
        String areaId = req.require("请选择所在地区", "area_id");
        String certificateType = req.require("请选择证件类型", "certificate_type");
        String certificateCode = req.require("请填写证件编号", "certificate_code");
        String certificatePic = req.require("请上传证件照片", "certificate_pic");
        String linkMan = req.require("请填写联系人", "link_man");
        String tel = req.require("请填写联系电话", "tel");
        checkOrganizationFields(req, levelId, areaId, certificateType, tel, req.param("email"));

        String userId = Store.text(user, "ID");
        JsonObject org = req.store.find("Organizations", "UserId", userId);
        for (JsonObject other : req.store.table("Organizations")) {
            if (other != org && name.equals(Store.text(other, "OrgName"))) {
                throw new ApiException("该机构名称已被使用");
            }
        }
        if (org == null) {
            org = new JsonObject();
            org.addProperty("ID", req.store.newId());
            org.addProperty("UserId", userId);
            org.addProperty("IsHot", "0");
            req.store.table("Organizations").add(org);
        }
        org.addProperty("OrgName", name);
        org.addProperty("FirstCode", firstCode(name));
        org.addProperty("OrgLevelID", levelId);
        org.addProperty("AreaID", areaId);
        org.addProperty("CertificateType", certificateType);
        org.addProperty("CertificateCode", certificateCode);
        org.addProperty("CertificatePic", storedPath(req, certificatePic));
        org.addProperty("LinkMan", linkMan);
        org.addProperty("Tel", tel);
        org.addProperty("Email", req.param("email"));
        org.addProperty("OrgAddress", req.param("org_address"));
        org.addProperty("OrgDesc", req.param("org_desc"));
        org.addProperty("OrgTitle", req.param("org_title"));
        org.addProperty("OrgWeb", req.param("org_web"));
        org.addProperty("Logo", storedPath(req, req.param("logo")));
        org.addProperty("OrgPhonePic", storedPath(req, req.param("org_phone_pic")));
        org.addProperty("Status", PENDING);
        org.addProperty("NoReason", "");
        org.addProperty("CreateDate", now());
        user.addProperty("IdentityType", TYPE_ORGANIZATION);
        user.addProperty("IdentityStatus", PENDING);
        return Reply.ok().message("申请已提交，请等待审核");
    }

    /**
     * orgid (the caller's own organisation), and any of org_name (only while it has none),
     * org_address, org_desc, org_phone_pic, org_title, tel, org_web, org_level_id, logo,
     * certificate_code, certificate_pic, certificate_type, email, link_man, area_id and nick_name
     * (the user's): the given ones are changed.
     */
    static Reply modifyOrganization(ApiRequest req) {
        JsonObject user = req.requireCaller();
        JsonObject org = req.store.find("Organizations", "ID", req.require("缺少机构编号", "orgid", "org_id"));
        if (org == null || !Store.text(user, "ID").equals(Store.text(org, "UserId"))) {
            throw new ApiException("只能修改自己的机构信息");
        }
        if (intValue(org, "Status", 0) != APPROVED) {
            throw new ApiException("机构认证通过后才能修改信息");
        }
        checkOrganizationFields(req, req.param("org_level_id"), req.param("area_id"),
                req.param("certificate_type"), req.param("tel"), req.param("email"));
        String name = req.param("org_name");
        String saved = Store.text(org, "OrgName");
        if (name != null && !name.equals(saved)) {
            if (saved != null && !saved.isEmpty()) {
                throw new ApiException("机构名称不可修改");
            }
            org.addProperty("OrgName", name);
            org.addProperty("FirstCode", firstCode(name));
        }
        setIfGiven(req, org, "OrgAddress", "org_address");
        setIfGiven(req, org, "OrgDesc", "org_desc");
        setIfGiven(req, org, "OrgTitle", "org_title");
        setIfGiven(req, org, "Tel", "tel");
        setIfGiven(req, org, "OrgWeb", "org_web");
        setIfGiven(req, org, "OrgLevelID", "org_level_id");
        setIfGiven(req, org, "CertificateCode", "certificate_code");
        setIfGiven(req, org, "CertificateType", "certificate_type");
        setIfGiven(req, org, "Email", "email");
        setIfGiven(req, org, "LinkMan", "link_man");
        setIfGiven(req, org, "AreaID", "area_id");
        setImageIfGiven(req, org, "OrgPhonePic", "org_phone_pic");
        setImageIfGiven(req, org, "Logo", "logo");
        setImageIfGiven(req, org, "CertificatePic", "certificate_pic");
        setIfGiven(req, user, "NickName", "nick_name");
        return Reply.ok().message("修改成功");
    }

    // ------------------------------------------------------------------ helpers

    /**
     * A user may apply while they hold no identity, or again after a rejection of the same kind.
     */
    private static void checkCanApply(ApiRequest req, JsonObject user, int type) {
        int identityType = intValue(user, "IdentityType", -1);
        int identityStatus = intValue(user, "IdentityStatus", -1);
        if (identityType <= 0 || identityStatus <= 0) {
            return;
        }
        if (identityType != type && identityStatus != REJECTED) {
            throw new ApiException(type == TYPE_EXPERT ? "您已经申请为机构身份，不可以再申请专家身份。"
                    : "您已经申请为专家身份，不可以再申请机构身份。");
        }
        if (identityStatus == PENDING) {
            throw new ApiException("您的申请正在审核中，请耐心等待");
        }
        if (identityStatus == APPROVED) {
            throw new ApiException("您已通过认证，无需再次申请");
        }
    }

    private static void checkOrganization(ApiRequest req, String orgId) {
        JsonObject org = req.store.find("Organizations", "ID", orgId);
        if (org == null || intValue(org, "Status", 0) != APPROVED) {
            throw new ApiException("所选机构不存在");
        }
    }

    private static void checkDepartment(ApiRequest req, String departmentId) {
        if (department(req.store, departmentId) == null) {
            throw new ApiException("所选科室不存在");
        }
    }

    /** Checks the organisation fields that are given (null = not given). */
    private static void checkOrganizationFields(ApiRequest req, String levelId, String areaId,
                                                String certificateType, String tel, String email) {
        if (levelId != null && req.store.find("OrgLevels", "ID", levelId) == null) {
            throw new ApiException("所选机构等级不存在");
        }
        if (areaId != null && req.store.find("Areas", "ID", areaId) == null) {
            throw new ApiException("所选地区不存在");
        }
        if (certificateType != null) {
            boolean known = false;
            for (String type : CERTIFICATE_TYPES) {
                known |= type.equals(certificateType);
            }
            if (!known) {
                throw new ApiException("证件类型不正确");
            }
        }
        if (tel != null && !PHONE.matcher(tel).matches()) {
            throw new ApiException("请输入正确的手机或座机号码");
        }
        if (email != null && !EMAIL.matcher(email).matches()) {
            throw new ApiException("请输入正确的邮箱地址");
        }
    }

    /** The expert as the app reads it: with the names of its organisation and department and the user's fields. */
    static JsonObject expertView(ApiRequest req, JsonObject expert, JsonObject caller) {
        JsonObject view = new JsonObject();
        copy(expert, view, PUBLIC_EXPERT_FIELDS);
        String userId = Store.text(expert, "UserId");
        if (caller != null && Store.text(caller, "ID").equals(userId)) {
            copy(expert, view, OWN_EXPERT_FIELDS);
        }
        view.addProperty("expertId", Store.text(expert, "ID"));
        view.addProperty("UserId", userId);
        view.addProperty("UserID", userId);
        JsonObject org = req.store.find("Organizations", "ID", Store.text(expert, "OrgID"));
        view.addProperty("OrgName", org == null ? null : Store.text(org, "OrgName"));
        view.addProperty("Commpany", org == null ? null : Store.text(org, "OrgName"));
        JsonObject department = department(req.store, Store.text(expert, "DepartmentID"));
        view.addProperty("DepartName", department == null ? null : Store.text(department, "DepartName"));
        JsonObject user = req.store.find("Users", "ID", userId);
        if (user != null) {
            copy(user, view, "UserName", "NickName", "UserNo", "Signature", "Sex");
            view.addProperty("UserPic", Store.text(user, "UserPic"));
        }
        absolutes(req, view);
        return view;
    }

    /** The organisation as the app reads it: with its area (City) and level names and the owner's nick name. */
    static JsonObject organizationView(ApiRequest req, JsonObject org, JsonObject caller) {
        JsonObject view = new JsonObject();
        copy(org, view, PUBLIC_ORG_FIELDS);
        String userId = Store.text(org, "UserId");
        if (caller != null && Store.text(caller, "ID").equals(userId)) {
            copy(org, view, OWN_ORG_FIELDS);
        }
        view.addProperty("City", areaName(req.store, Store.text(org, "AreaID")));
        JsonObject level = req.store.find("OrgLevels", "ID", Store.text(org, "OrgLevelID"));
        view.addProperty("Level", level == null ? null : Store.text(level, "Level"));
        JsonObject owner = req.store.find("Users", "ID", userId);
        view.addProperty("userNickName", owner == null ? null : Store.text(owner, "NickName"));
        int experts = 0;
        for (JsonObject expert : req.store.table("Experts")) {
            if (Store.text(org, "ID").equals(Store.text(expert, "OrgID")) && intValue(expert, "Status", 0) == APPROVED) {
                experts++;
            }
        }
        view.addProperty("ExpertCount", String.valueOf(experts));
        absolutes(req, view);
        return view;
    }

    /** A department or a sub-department by ID. */
    static JsonObject department(Store store, String id) {
        if (id == null) {
            return null;
        }
        for (JsonObject department : store.table("Departments")) {
            if (id.equals(Store.text(department, "ID"))) {
                return department;
            }
            JsonElement children = department.get("SecondeDepartment");
            if (children != null && children.isJsonArray()) {
                for (JsonElement child : children.getAsJsonArray()) {
                    if (id.equals(Store.text(child.getAsJsonObject(), "ID"))) {
                        return child.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static String areaName(Store store, String areaId) {
        JsonObject area = store.find("Areas", "ID", areaId);
        return area == null ? null : Store.text(area, "City");
    }

    /** The first letter of the name's pinyin, upper case; "#" when it does not start with a letter. */
    static String firstCode(String name) {
        char first = name.trim().isEmpty() ? '#' : name.trim().charAt(0);
        String letter = String.valueOf(first);
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(first, format);
            if (readings != null && readings.length > 0) {
                letter = readings[0].substring(0, 1);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
        letter = letter.toUpperCase(Locale.ROOT);
        return letter.matches("[A-Z]") ? letter : "#";
    }

    /**
     * An uploaded image's URL is stored as its server path (/files/NAME), as the seed's are; any
     * other URL is stored as given.
     */
    static String storedPath(ApiRequest req, String url) {
        if (url != null && url.startsWith(req.baseUrl + "/files/")) {
            return url.substring(req.baseUrl.length());
        }
        return url;
    }

    private static void setIfGiven(ApiRequest req, JsonObject record, String field, String param) {
        String value = req.param(param);
        if (value != null) {
            record.addProperty(field, value);
        }
    }

    private static void setImageIfGiven(ApiRequest req, JsonObject record, String field, String param) {
        String value = req.param(param);
        if (value != null) {
            record.addProperty(field, storedPath(req, value));
        }
    }

    private static void absolutes(ApiRequest req, JsonObject view) {
        for (String field : IMAGE_FIELDS) {
            if (view.has(field)) {
                view.addProperty(field, req.absolute(Store.text(view, field)));
            }
        }
        if (view.has("UserPic")) {
            view.addProperty("UserPic", req.absolute(Store.text(view, "UserPic")));
        }
    }

    static int intValue(JsonObject row, String field, int def) {
        String value = Store.text(row, field);
        if (value == null || value.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static void copy(JsonObject from, JsonObject to, String... fields) {
        for (String field : fields) {
            JsonElement value = from.get(field);
            if (value != null && !value.isJsonNull()) {
                to.add(field, value.deepCopy());
            }
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
