/*
 * Holds static checks and conversions. These cover blank tests, index letters for sorting names,
 * input validation by regular expressions, the app version, and turning picked-content Uris into
 * file paths. The Uri helpers all end in getDataColumn, which queries the DATA column of the first
 * matching row.
 */
package com.zhaojin.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.util.Collection;

public class StringUtils {

    /** GB2312 area-position codes where each initial starts (level-1 hanzi are in pinyin order). */
    private static final int[] PY_CODES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String PY_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public static boolean isNullOrBlanK(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        // Any other object counts as blank when its toString() is empty after trimming. An empty
        // Collection also counts as blank, even though its toString() is not empty.
        return value.toString().trim().length() == 0;
    }

    /**
     * The upper-case index letter of a name's first character: the pinyin initial of a hanzi, the
     * letter itself for a latin letter, "#" for anything else.
     */
    public static String getPYIndexStr(String str) {
        if (isNullOrBlanK(str)) {
            return "#";
        }
        char c = str.charAt(0);
        // ASCII characters are handled without any encoding: a letter is upper-cased, and digits,
        // spaces and symbols all give "#".
        if (c < 128) {
            return Character.isLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "#";
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            if (bytes.length == 2) {
                // Each GB2312 byte minus 160 gives the area and the position. For example, bytes
                // 0xB0 and 0xA1 give (176-160)*100 + (161-160) = 1601.
                int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
                for (int i = 0; i < PY_LETTERS.length(); i++) {
                    // The code falls in the slot whose start it reaches and whose next start it
                    // does not. With 1601 that is slot 0, so 'A'. Codes below the first start or
                    // at or after the last, and characters that do not encode to exactly two
                    // bytes, give "#".
                    if (code >= PY_CODES[i] && code < PY_CODES[i + 1]) {
                        return String.valueOf(PY_LETTERS.charAt(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "#";
    }

    /** 6 to 16 letters or digits. */
    public static boolean isGoodPWD(String pwd) {
        // Only ASCII letters and digits count, and the length must be 6 to 16, so "abc123" passes
        // while "abc12" and "abc 123" fail.
        return pwd != null && pwd.matches("[a-zA-Z0-9]{6,16}");
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isPhone(String phone) {
        // The number must start with 1 and be followed by exactly ten digits, with no spaces or
        // country prefix.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isSmsCode(String code) {
        return code != null && code.matches("\\d{4,6}");
    }

    /** True when the input holds a character other than a letter or a digit (input filters drop it). */
    public static boolean checkInput(CharSequence input) {
        // An empty input matches the pattern, so it returns false, and a null input also returns
        // false.
        return input != null && !input.toString().matches("[a-zA-Z0-9]*");
    }

    /** The app's versionName, or "" when it can't be read. */
    public static String getCurrentVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }

    /** The file path of a content:// or file:// Uri. */
    public static String getPath(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /** As getPath, also for the document Uris the 4.4+ picker returns. */
    @TargetApi(19)
    public static String getImageAbsolutePath(Activity context, Uri uri) {
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            // A document id has the form "type:value". The meaning of each half depends on the
            // providing authority below.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                if ("primary".equalsIgnoreCase(split[0])) {
                    // Only the primary volume is resolved here. Other volumes fall through to the
                    // null below.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // For the downloads provider, the id is numeric and is looked up in the public
                // downloads table.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(split[0]));
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(authority)) {
                Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // For the media provider, the id prefix picks the video, audio or images table.
                // Any other prefix falls back to images, and the row is looked up by its _ID.
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        return getPath(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection,
                    selectionArgs, null);
            // A missing cursor or an empty result gives null. The cursor is closed in every case,
            // including when getColumnIndexOrThrow throws.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
