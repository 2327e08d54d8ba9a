/*
 * Maps a file extension to the drawable used as its chat file icon, checking a list of archive
 * extensions first and then the FileType constants, with an unknown-file icon as fallback.
 */
package com.chat.utils;

import android.annotation.SuppressLint;

import com.jalrovik.meetingkit.distribution.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChatFileUtils {

    /**
     * Archive extensions are matched case-insensitively before the switch, and any of them yields
     * the zip icon.
     */
    private static final String zipsRes[] = {"rar", "zip", "cab", "arj", "lzh", "ace", "7-zip", "tar", "gzip", "uue",
            "bz2", "jar", "iso", "z", "tgz"};

    /**
     * Every dot is stripped first, so ".pdf" and "pdf" both match, while ".tar.gz" becomes
     * "targz", which is in neither list and gets the unknown icon. The switch compares exactly, so
     * "PDF" falls through to the unknown icon while "ZIP" still gets the zip icon through
     * isZipType. A null type throws at the replace call.
     */
    @SuppressLint("NonConstantResourceId")
    public static int getFileIconByType(@FileType String type) {
        //去掉点
        type = type.replace(".", "");
        int defaultIcon = R.drawable.xy_ic_file_unknow;
        //压缩文件类型比较多 比较特殊 需要单独判断
        if (isZipType(type)) {
            return R.drawable.xy_ic_file_zip;
        }
        switch (type) {
            case FileType.PDF:
                return R.drawable.xy_ic_file_chat_pdf;
            case FileType.DOC:
            case FileType.DOCX:
                return R.drawable.xy_ic_file_word;
            case FileType.XLS:
            case FileType.XLSX:
                return R.drawable.xy_ic_file_excel;
            case FileType.PPT:
            case FileType.PPTX:
                return R.drawable.xy_ic_file_ppt;
            case FileType.NUMBER:
                return R.drawable.xy_ic_file_number;
            case FileType.PAGE:
                return R.drawable.xy_ic_file_pages;
            case FileType.MP3:
                return R.drawable.xy_ic_file_music;
            case FileType.ZIP:
                return R.drawable.xy_ic_file_zip;
        }
        return defaultIcon;
    }

    private static boolean isZipType(String type) {
        for (String res : zipsRes) {
            if (type.equalsIgnoreCase(res)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Source-only marker that limits getFileIconByType's argument to these values for lint; the
     * constants also serve as the switch labels.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FileType {
        String ZIP = "zip";
        String PDF = "pdf";
        String DOC = "doc";
        String DOCX = "docx";
        String XLS = "xls";
        String XLSX = "xlsx";
        String PPT = "ppt";
        String PPTX = "pptx";
        String NUMBER = "numbers";
        String PAGE = "pages";
        String MP3 = "mp3";

    }
}
