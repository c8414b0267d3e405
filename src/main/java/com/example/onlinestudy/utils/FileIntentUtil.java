package com.example.onlinestudy.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 打开文件：按扩展名选出 MIME 类型，交给能处理该类型的应用打开。
 */
public class FileIntentUtil {

    /**
     * The types of the files a meeting hands out (documents, slides, sheets, media, archives).
     * Extensions not listed here are asked of MimeTypeMap.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("xls", "application/vnd.ms-excel");
        MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("htm", "text/html");
        MIME_TYPES.put("html", "text/html");
        MIME_TYPES.put("chm", "application/x-chm");
        MIME_TYPES.put("jpg", "image/*");
        MIME_TYPES.put("jpeg", "image/*");
        MIME_TYPES.put("png", "image/*");
        MIME_TYPES.put("gif", "image/*");
        MIME_TYPES.put("bmp", "image/*");
        MIME_TYPES.put("mp3", "audio/*");
        MIME_TYPES.put("wav", "audio/*");
        MIME_TYPES.put("amr", "audio/*");
        MIME_TYPES.put("mp4", "video/*");
        MIME_TYPES.put("3gp", "video/*");
        MIME_TYPES.put("avi", "video/*");
        MIME_TYPES.put("zip", "application/zip");
        MIME_TYPES.put("rar", "application/x-rar-compressed");
        MIME_TYPES.put("apk", "application/vnd.android.package-archive");
    }

    private FileIntentUtil() {
    }

    /**
     * An ACTION_VIEW intent for the file at filePath, typed by its extension (case does not
     * matter): "/sdcard/StudyDownload/a.PDF" gets "application/pdf". A file with an unknown or no
     * extension gets any type, and the system lets the user pick an app. The intent starts a new
     * task, because the download service that opens the file has no screen of its own.
     */
    public static Intent getOpenFileIntent(String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), getMimeType(file.getName()));
        return intent;
    }

    private static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return "*/*";
        }
        String extension = fileName.substring(dot + 1).toLowerCase(Locale.US);
        String type = MIME_TYPES.get(extension);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type == null ? "*/*" : type;
    }
}
