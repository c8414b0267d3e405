/*
 * Part of the small working replacement for the app's backend server (see ReplacementServer).
 * Study plans (/web/study) and the discussion of study videos (/web/studyVideoDiscuss): a user's
 * plans (learning rules, learnrulecode = studyPlanId) with their progress, the videos of a plan
 * per mode, a video's play info, the two signs made while watching (signno 1 sign-in, 2
 * sign-out), the sign history, whether signs are still owed, and the discussion list and posting.
 * Tables: StudyPlans {studyPlanId, planName, startTime, endTime, userIds:[user ID...],
 * videoNumbers:[...]}, StudyVideos {videoNumber, videoName, videoExperName, imageUrl, videoUrl,
 * videoBrief, videoPlayTimes, signTime1, signTime2 (seconds of watching before each sign, as
 * text)}, StudySigns {id, userId, studyPlanId, videoNumber, signNo, signTime, signDateTime} and
 * StudyDiscussions {id, videoNumber, userId, info, discussTime}.
 * A video's checkType for a user in a plan is the number of signs made (0, 1, 2). Modes of the
 * video list: 0 sign-in (checkType 0 or 1), 1 sign-out (checkType 2), 2 review (all). A plan is
 * open from its startTime to its endTime (a date alone ends with that day); signs are taken only
 * while it is open, and only in order. usercode names the user (a token, ID, UserName, UserNo or
 * Phone); without it the Token parameter does; both given must name the same user.
 * The seed's videoUrl paths name no file in stubs/server/files: the app's player is the LiteAV
 * stand-in (stubs/com/tencent/rtmp), which fetches nothing.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class StudyApi {

    static final int MODE_SIGN_IN = 0;
    static final int MODE_SIGN_OUT = 1;
    static final int MODE_REVIEW = 2;
    /** Plan states, as the app's StudyPlan.type: 0 ended, 1 not open yet, 2 open. */
    static final int PLAN_CLOSED = 0;
    static final int PLAN_NOT_OPEN = 1;
    static final int PLAN_OPEN = 2;
    static final int SIGNS_PER_VIDEO = 2;

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private StudyApi() {
    }

    static void register(Routes routes) {
        routes.add("/web/study/queryStudyList", StudyApi::studyList)
                .add("/web/study/videoListByStudy", StudyApi::videoList)
                .add("/web/study/videoPlayInfo", StudyApi::playInfo)
                .add("/web/study/doSign", StudyApi::doSign)
                .add("/web/study/videoListSignHistory", StudyApi::signHistory)
                .add("/web/study/isStudyNoSign", StudyApi::signsOwed)
                .add("/web/studyVideoDiscuss/discussList", StudyApi::discussList)
                .add("/web/studyVideoDiscuss/insertDiscuss", StudyApi::insertDiscuss);
    }

    /** usercode → the user's plans: planName, finishCount (videos with both signs), allCount, startTime, endTime, type, studyPlanId. */
    static Reply studyList(ApiRequest req) {
        JsonObject user = learner(req);
        JsonArray plans = new JsonArray();
        for (JsonObject plan : req.store.table("StudyPlans")) {
            if (!isMember(plan, user)) {
                continue;
            }
            int finished = 0;
            JsonArray videos = plan.getAsJsonArray("videoNumbers");
            for (JsonElement number : videos) {
                if (signs(req.store, user, plan, number.getAsString()).size() >= SIGNS_PER_VIDEO) {
                    finished++;
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("planName", Store.text(plan, "planName"));
            out.addProperty("finishCount", finished);
            out.addProperty("allCount", videos.size());
            out.addProperty("startTime", Store.text(plan, "startTime"));
            out.addProperty("endTime", Store.text(plan, "endTime"));
            out.addProperty("type", planState(plan));
            out.addProperty("studyPlanId", plan.get("studyPlanId").getAsInt());
            plans.add(out);
        }
        return Reply.ok(plans);
    }

    /** usercode, learnrulecode, type (0 sign-in, 1 sign-out, 2 review) → the plan's videos in that mode. */
    static Reply videoList(ApiRequest req) {
        JsonObject user = learner(req);
        JsonObject plan = plan(req, user);
        int mode = req.intParam(-1, "type");
        if (mode != MODE_SIGN_IN && mode != MODE_SIGN_OUT && mode != MODE_REVIEW) {
            throw new ApiException("参数错误: type");
        }
        JsonArray list = new JsonArray();
        for (JsonElement number : plan.getAsJsonArray("videoNumbers")) {
            JsonObject video = req.store.find("StudyVideos", "videoNumber", number.getAsString());
            if (video == null) {
                continue;
            }
            List<JsonObject> signs = signs(req.store, user, plan, number.getAsString());
            boolean done = signs.size() >= SIGNS_PER_VIDEO;
            if ((mode == MODE_SIGN_IN && done) || (mode == MODE_SIGN_OUT && !done)) {
                continue;
            }
            String lastSign = signs.isEmpty() ? null : Store.text(signs.get(signs.size() - 1), "signDateTime");
            list.add(videoEntry(req, video, signs.size(), lastSign));
        }
        return Reply.ok(list);
    }

    /** usercode, learnrulecode, videocode → the video to play with the caller's sign state; counts a play. */
    static Reply playInfo(ApiRequest req) {
        JsonObject user = learner(req);
        JsonObject plan = plan(req, user);
        JsonObject video = video(req, plan);
        int plays = video.has("videoPlayTimes") ? video.get("videoPlayTimes").getAsInt() : 0;
        video.addProperty("videoPlayTimes", plays + 1);
        String number = Store.text(video, "videoNumber");
        JsonObject out = new JsonObject();
        out.addProperty("videoBrief", Store.text(video, "videoBrief"));
        out.addProperty("signTime2", Store.text(video, "signTime2"));
        out.addProperty("videoPlayTimes", plays + 1);
        out.addProperty("signTime1", Store.text(video, "signTime1"));
        out.addProperty("videoName", Store.text(video, "videoName"));
        out.addProperty("checkType", signs(req.store, user, plan, number).size());
        out.addProperty("videoNumber", number);
        out.addProperty("videoUrl", req.absolute(Store.text(video, "videoUrl")));
        return Reply.ok(out);
    }

    /** usercode, learnrulecode, videocode, signno (the next sign: 1, then 2), signtime → the sign, recorded with the time. */
    static Reply doSign(ApiRequest req) {
        JsonObject user = learner(req);
        JsonObject plan = plan(req, user);
        JsonObject video = video(req, plan);
        if (planState(plan) != PLAN_OPEN) {
            throw new ApiException("学习计划不在开放时间内，不能签到");
        }
        String number = Store.text(video, "videoNumber");
        int done = signs(req.store, user, plan, number).size();
        if (done >= SIGNS_PER_VIDEO) {
            throw new ApiException("该视频已完成签到");
        }
        int signNo = req.intParam(-1, "signno");
        if (signNo != done + 1) {
            throw new ApiException(done == 0 ? "请先完成第一次签到" : "第一次签到已完成，请进行第二次签到");
        }
        String signTime = req.require("缺少签到时间", "signtime");
        try {
            Double.parseDouble(signTime);
        } catch (NumberFormatException e) {
            throw new ApiException("参数格式错误: signtime");
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("id", req.store.newId());
        sign.addProperty("userId", Store.text(user, "ID"));
        sign.addProperty("studyPlanId", plan.get("studyPlanId").getAsInt());
        sign.addProperty("videoNumber", number);
        sign.addProperty("signNo", signNo);
        sign.addProperty("signTime", signTime);
        sign.addProperty("signDateTime", CertificationApi.now());
        req.store.table("StudySigns").add(sign);
        return Reply.ok().message(signNo == 1 ? "签到成功" : "签退成功");
    }

    /** usercode → every sign of the user, newest first, as videos with signDateTime (checkType = the sign's number). */
    static Reply signHistory(ApiRequest req) {
        JsonObject user = learner(req);
        String userId = Store.text(user, "ID");
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject sign : req.store.table("StudySigns")) {
            if (userId.equals(Store.text(sign, "userId"))) {
                mine.add(sign);
            }
        }
        newestFirst(mine, "signDateTime");
        JsonArray list = new JsonArray();
        for (JsonObject sign : mine) {
            JsonObject video = req.store.find("StudyVideos", "videoNumber", Store.text(sign, "videoNumber"));
            if (video != null) {
                list.add(videoEntry(req, video, sign.get("signNo").getAsInt(), Store.text(sign, "signDateTime")));
            }
        }
        return Reply.ok(list);
    }

    /** usercode → success while an open plan of the user has a video without both signs, else an error. */
    static Reply signsOwed(ApiRequest req) {
        JsonObject user = learner(req);
        int owed = 0;
        for (JsonObject plan : req.store.table("StudyPlans")) {
            if (!isMember(plan, user) || planState(plan) != PLAN_OPEN) {
                continue;
            }
            for (JsonElement number : plan.getAsJsonArray("videoNumbers")) {
                if (signs(req.store, user, plan, number.getAsString()).size() < SIGNS_PER_VIDEO) {
                    owed++;
                }
            }
        }
        if (owed == 0) {
            throw new ApiException("没有未完成的学习签到");
        }
        return Reply.ok(owed).message("有" + owed + "个视频未完成签到");
    }

    /** videocode → the video's discussion, newest first: imgUrl, discussTime, userRealName, info. */
    static Reply discussList(ApiRequest req) {
        String number = req.require("缺少视频编号", "videocode");
        if (req.store.find("StudyVideos", "videoNumber", number) == null) {
            throw new ApiException("视频不存在");
        }
        List<JsonObject> entries = new ArrayList<JsonObject>();
        for (JsonObject entry : req.store.table("StudyDiscussions")) {
            if (number.equals(Store.text(entry, "videoNumber"))) {
                entries.add(entry);
            }
        }
        newestFirst(entries, "discussTime");
        JsonArray list = new JsonArray();
        for (JsonObject entry : entries) {
            JsonObject author = req.store.find("Users", "ID", Store.text(entry, "userId"));
            JsonObject out = new JsonObject();
            out.addProperty("imgUrl", author == null ? null : req.absolute(Store.text(author, "UserPic")));
            out.addProperty("discussTime", Store.text(entry, "discussTime"));
            out.addProperty("userRealName", author == null ? null : displayName(author));
            out.addProperty("info", Store.text(entry, "info"));
            list.add(out);
        }
        return Reply.ok(list);
    }

    /** videocode, info, usercode → the discussion entry, stored with the time. */
    static Reply insertDiscuss(ApiRequest req) {
        JsonObject user = learner(req);
        String number = req.require("缺少视频编号", "videocode");
        if (req.store.find("StudyVideos", "videoNumber", number) == null) {
            throw new ApiException("视频不存在");
        }
        String info = req.require("请输入讨论内容", "info");
        JsonObject entry = new JsonObject();
        entry.addProperty("id", req.store.newId());
        entry.addProperty("videoNumber", number);
        entry.addProperty("userId", Store.text(user, "ID"));
        entry.addProperty("info", info);
        entry.addProperty("discussTime", CertificationApi.now());
        req.store.table("StudyDiscussions").add(entry);
        return Reply.ok().message("发布成功");
    }

    /** The user usercode names, else the Token's; both given must be one user. */
    private static JsonObject learner(ApiRequest req) {
        JsonObject byToken = req.store.userByToken(req.param("Token"));
        String code = req.param("usercode");
        if (code == null) {
            if (byToken == null) {
                throw new ApiException(2, "请先登录");
            }
            return byToken;
        }
        JsonObject byCode = req.store.user(code.trim());
        if (byCode == null) {
            throw new ApiException("用户不存在");
        }
        if (byToken != null && !Store.text(byToken, "ID").equals(Store.text(byCode, "ID"))) {
            throw new ApiException("无权查看其他用户的学习信息");
        }
        return byCode;
    }

    /** The plan learnrulecode names, which must be one of the user's. */
    private static JsonObject plan(ApiRequest req, JsonObject user) {
        int id = req.intParam(-1, "learnrulecode");
        JsonObject plan = req.store.find("StudyPlans", "studyPlanId", String.valueOf(id));
        if (plan == null || !isMember(plan, user)) {
            throw new ApiException("学习计划不存在");
        }
        return plan;
    }

    /** The video videocode names, which must be one of the plan's. */
    private static JsonObject video(ApiRequest req, JsonObject plan) {
        String number = req.require("缺少视频编号", "videocode");
        boolean inPlan = false;
        for (JsonElement n : plan.getAsJsonArray("videoNumbers")) {
            inPlan |= n.getAsString().equals(number);
        }
        JsonObject video = inPlan ? req.store.find("StudyVideos", "videoNumber", number) : null;
        if (video == null) {
            throw new ApiException("视频不存在");
        }
        return video;
    }

    private static boolean isMember(JsonObject plan, JsonObject user) {
        String id = Store.text(user, "ID");
        for (JsonElement member : plan.getAsJsonArray("userIds")) {
            if (member.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The user's signs of one video in one plan, in the order made. */
    private static List<JsonObject> signs(Store store, JsonObject user, JsonObject plan, String videoNumber) {
        String userId = Store.text(user, "ID");
        String planId = Store.text(plan, "studyPlanId");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject sign : store.table("StudySigns")) {
            if (userId.equals(Store.text(sign, "userId")) && planId.equals(Store.text(sign, "studyPlanId"))
                    && videoNumber.equals(Store.text(sign, "videoNumber"))) {
                found.add(sign);
            }
        }
        return found;
    }

    private static JsonObject videoEntry(ApiRequest req, JsonObject video, int checkType, String signDateTime) {
        JsonObject out = new JsonObject();
        out.addProperty("imageUrl", req.absolute(Store.text(video, "imageUrl")));
        out.addProperty("videoName", Store.text(video, "videoName"));
        out.addProperty("checkType", checkType);
        out.addProperty("videoNumber", Store.text(video, "videoNumber"));
        out.addProperty("videoExperName", Store.text(video, "videoExperName"));
        out.addProperty("signDateTime", signDateTime);
        return out;
    }

    static int planState(JsonObject plan) {
        Date start = parse(Store.text(plan, "startTime"), false);
        Date end = parse(Store.text(plan, "endTime"), true);
        Date now = new Date();
        if (start != null && now.before(start)) {
            return PLAN_NOT_OPEN;
        }
        if (end != null && now.after(end)) {
            return PLAN_CLOSED;
        }
        return PLAN_OPEN;
    }

    /** A plan time; a date alone is the start of that day, or its last moment for an end. */
    private static Date parse(String text, boolean endOfDay) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String[] patterns = {DATE_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
            format.setLenient(false);
            try {
                Date date = format.parse(text.trim());
                if (endOfDay && pattern.equals("yyyy-MM-dd")) {
                    date = new Date(date.getTime() + 24L * 3600 * 1000 - 1);
                }
                return date;
            } catch (ParseException e) {
                // try the next form
            }
        }
        throw new IllegalStateException("bad plan time in the seed: " + text);
    }

    /** Sorts by the time field (yyyy-MM-dd HH:mm:ss text), newest first; equal times keep the later-added first. */
    static void newestFirst(List<JsonObject> rows, final String timeField) {
        Collections.reverse(rows);
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String ta = Store.text(a, timeField);
                String tb = Store.text(b, timeField);
                return (tb == null ? "" : tb).compareTo(ta == null ? "" : ta);
            }
        });
    }

    private static String displayName(JsonObject user) {
        String nick = Store.text(user, "NickName");
        return nick == null || nick.isEmpty() ? Store.text(user, "UserName") : nick;
    }
}
