/*
 * Stateless helpers for meeting and course screens: number, duration and timestamp formatting,
 * category names, span-styled text, and parsing of meeting URLs for host type, nickname and
 * meeting ID. getHostType sorts a URL into one of the negative HOST_TYPE codes by substring
 * matches on its host. appendNickName rewrites only URLs on the Gensee host. Several methods treat
 * the literal string "null" like an empty one through StringUtil.isEmptyOrNull.
 */
package com.example.onlinestudy.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.example.onlinestudy.R;
import com.example.onlinestudy.model.UserAttr;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class MeetingUtil {

    public static final String GENSEE_HOST = "live.gensee.example";
    public static final String MEETLIVE_HOST = "meetlive.example";
    public static final String MEETLIVE_API_HOST = "meetliveapi.example";
    /**
     * The host-type codes are negative and distinct. getHostType returns HOST_TYPE_NULL only for a
     * null URL, and HOST_TYPE_OTHER for any host that matches neither known host.
     */
    public static final int HOST_TYPE_INTERNAL = -1;
    public static final int HOST_TYPE_GENSEE = -2;
    public static final int HOST_TYPE_OTHER = -3;
    public static final int HOST_TYPE_NULL = -4;
    public static final String MEETING_ID_PARAM = "meetingid";

    /**
     * Empty or unparseable input gives "0". Strings of six or more characters are shown in units
     * of ten thousand, rounded half-up with a W suffix: "123456" becomes "12W" and "155000"
     * becomes "16W". Shorter strings come back unchanged.
     */
    public static String formatCount(String str) {
        if (TextUtils.isEmpty(str))
            return "0";
        double count = 0.0;
        try {
            count = Double.parseDouble(str);
        } catch (Exception e) {

            return "0";
        }

        if (str.length() >= 6) {
            String viewCount = "";
            if (str.length() >= 6) {
                DecimalFormat df = new DecimalFormat("0");
                df.setRoundingMode(RoundingMode.HALF_UP);
                viewCount = df.format(count / 10000.0) + "W";
            }
            return viewCount;
        }

        return str;
    }

    /**
     * Formats seconds as minutes:seconds.milliseconds with two-digit minutes and seconds, so 125.5
     * gives "02:05.500". Minutes are not capped at 60, and the millisecond part is not
     * zero-padded, so 5.0 gives "00:05.0".
     */
    public static String formatDuration(float duration) {
        StringBuffer buffer = new StringBuffer();
        int minutes = (int)duration / 60;
        if (minutes < 10) {
            buffer.append("0" + minutes);
        } else {
            buffer.append(minutes);
        }
        buffer.append(":");

        int seconds = (int)duration % 60;
        if (seconds < 10) {
            buffer.append("0" + seconds);
        } else {
            buffer.append(seconds);
        }

        float decimalSeconds = duration - (int) duration;
        int milliseconds = (int) (decimalSeconds * 1000);
        buffer.append("." + milliseconds);
        return buffer.toString();
    }

    /**
     * 类别：1-会议，2-培训，3-课程，4-文献
     */
    public static String getCategoryName(int category) {
        // Any category outside 1 to 4 returns null.
        String categoryName = null;
        switch (category) {
            case 1:
                categoryName = "会议";
                break;
            case 2:
                categoryName = "培训";
                break;
            case 3:
                categoryName = "课程";
                break;
            case 4:
                categoryName = "文献";
                break;
        }

        return categoryName;
    }


    /**
     * Takes seconds since the epoch and adds the default zone's raw offset, or 8 hours when there
     * is no zone, then formats in UTC. The result is local wall time without daylight saving: 0 in
     * a UTC+8 zone becomes 28,800,000 ms and "1970-01-01 08:00". A null time or any exception
     * returns an empty string.
     */
    public static String formatTimestamp(Long time) {
        String result = "";
        try {
            TimeZone zone = TimeZone.getDefault();
            Long timeZoneOffset = 28800000l;
            if (zone != null)
                timeZoneOffset = (long) zone.getRawOffset();
            long timestamp = (time) * 1000L + timeZoneOffset;
            SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getTimeInstance();
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            format.applyPattern("yyyy-MM-dd HH:mm");
            result = format.format(new Date(timestamp));
        } catch (Exception exception) {
        }
        return result;
    }




    /**
     * Colors only the first occurrence of dest. A null text, or a dest that is empty or "null",
     * returns an empty span instead of the text.
     */
    public static SpannableString highlightText(CharSequence charSequence, String dest, int fontColor) {
        SpannableString span;
        if (charSequence != null && !StringUtil.isEmptyOrNull(dest)) {
            span = new SpannableString(charSequence);
            int start = charSequence.toString().indexOf(dest);
            if (start != -1) {
                int end = start + dest.length();
                span.setSpan(new ForegroundColorSpan(fontColor), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } else {
            span = new SpannableString("");
        }
        return span;
    }

    /**
     * 高亮数字
     */
    public static SpannableString highlightDigits(String str, int fontColor, int fontSize) {
        // Each digit character gets its own size span, measured in dip because the flag is true,
        // plus a color span; other characters keep their style.
        SpannableString span = new SpannableString(str);
        for (int i = 0; i < span.length(); i++) {
            if (Character.isDigit(span.toString().codePointAt(i))) {
                span.setSpan(new AbsoluteSizeSpan(fontSize, true), i, i + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(new ForegroundColorSpan(fontColor), i, i + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return span;
    }

    public static int getHostType(String url) {
        int hostType = HOST_TYPE_OTHER;
        if (url == null) {
            return HOST_TYPE_NULL;
        }

        url = url.trim();
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        Log.e("host:", host + ":last:" + uri.getLastPathSegment());
        // Matching uses contains, so a subdomain such as a.meetlive.example also counts as
        // internal; the meetlive hosts are checked before Gensee.
        if (host.contains(MEETLIVE_HOST) || host.contains(MEETLIVE_API_HOST)) {
            hostType = HOST_TYPE_INTERNAL;
        } else if (host.contains(GENSEE_HOST)) {
            hostType = HOST_TYPE_GENSEE;
        }
        return hostType;
    }

    public static String appendNickName(String url, String nickName) {
        if (url == null) {
            return null;
        }

        url = url.trim();
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        Log.e("changeUrl host:", host);
        if (!StringUtil.isEmptyOrNull(nickName)) {
            if (host.contains(GENSEE_HOST)) {
                int index = url.indexOf("?");
                if (index > 0) {
                    url = url.substring(0, index);
                }
                url = url + "?" + "NickName=" + Uri.encode(nickName);
            }

            Log.e("changeUrl url:", url);
        }

        return url;
    }

    public static String getMeetingId(String url) {
        String id;
        if (url == null) {
            return null;
        }

        url = url.trim();
        Uri uri = Uri.parse(url);
        // The meetingid query parameter comes first, and the last path segment is the fallback.
        // The result becomes null when PasswordUtils.isValidId rejects it.
        id = uri.getQueryParameter(MEETING_ID_PARAM);
        if (StringUtil.isEmptyOrNull(id)) {
            id = uri.getLastPathSegment();
        }
        if (!PasswordUtils.isValidId(id)) {
            id = null;
        }
        return id;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call; an empty
     * or null number does nothing.
     */
    public static void dial(Context context, String number) {
        if (!TextUtils.isEmpty(number)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            context.startActivity(intent);
        }
    }

    /**
     * Appends the formatted total_count string to totalCount and styles only the appended part:
     * gray, with the size from DensityUtils.px2dp of 25 applied as dip. totalCount's own
     * characters keep the default style. If either argument is empty or "null", the builder is
     * empty.
     */
    public static SpannableStringBuilder buildTotalCountText(Context context, String totalCount, String count) {
        SpannableStringBuilder builder;
        if (!StringUtil.isEmptyOrNull(totalCount) && !StringUtil.isEmptyOrNull(count)) {
            String text = totalCount + String.format(context.getString(R.string.total_count), count);
            builder = new SpannableStringBuilder(text);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_main_gray_light)), totalCount.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(DensityUtils.px2dp(context, 25.0F), true), totalCount.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder = new SpannableStringBuilder("");
        }

        return builder;
    }


    /**
     * 隐藏手机号中间四位
     */
    public static String maskPhone(String phone) {
        // Keeps the first three characters and everything from index 7 on, so "13812345678" gives
        // "138****5678". Input shorter than seven characters makes substring throw.
        String str = "";
        if (!StringUtil.isEmptyOrNull(phone)) {
            str = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        }

        return str;
    }

    public static String replaceDashWithUnderscore(String str) {
        if (StringUtil.isEmptyOrNull(str)) {
            return "";
        }
        // replaceAll takes a regex, but "-" has no special meaning outside a character class, so
        // every dash is replaced.
        return str.replaceAll("-", "_");
    }


    /**
     * Cuts at the first "?" and keeps what comes before it; a URL without a query comes back
     * unchanged.
     */
    public static String stripQuery(String url) {
        if (url == null)
            return null;
        int index = url.indexOf("?");
        if (index != -1) {
            url = url.substring(0, index);
        }
        return url;
    }

    /**
     * 构造人民币金额显示
     */
    public static SpannableStringBuilder buildRmbText(Context context, String price) {
        // Prefixes the RMB string resource and sizes only that prefix. getDimension returns
        // pixels, so the span is built without the dip flag. For example, "99" becomes the prefix
        // followed by "99".
        SpannableStringBuilder rmbPrice;
        if (!StringUtil.isEmptyOrNull(price)) {
            String RMB = context.getString(R.string.RMB);
            price = RMB + price;
            rmbPrice = new SpannableStringBuilder(price);
            rmbPrice.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.font_main_small)), 0, RMB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            rmbPrice = new SpannableStringBuilder("");
        }
        return rmbPrice;
    }

    /**
     * Mutates and returns the same map. A comma list "a,b" stores [a, b] under key, and an empty
     * or "null" list stores null. split drops trailing empty items but keeps inner ones, so "a,,b"
     * gives three entries.
     */
    public static HashMap<String, List<String>> buildMustListMap(String key, UserAttr.AttrList attrList, HashMap<String, List<String>> mustListMap) {
        String list = attrList.getMustList();
        if (!StringUtil.isEmptyOrNull(list)) {
            String[] str = list.split(",");
            List<String> mustList = new ArrayList<String>();
            for (int i = 0; i < str.length; i++) {
                mustList.add(str[i]);
            }
            mustListMap.put(key, mustList);
        } else {
            mustListMap.put(key, null);
        }
        return mustListMap;
    }

}
