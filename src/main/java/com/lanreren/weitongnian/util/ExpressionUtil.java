/*
 * Builds a SpannableString in which each match of a pattern the caller gives is drawn as an image.
 * The drawable is found by name through reflection on the generated R.drawable class.
 */
package com.lanreren.weitongnian.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.tianwan.app.weitongnian.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtil {

    /**
     * Shows each emoji code matching regex, e.g. "[_012]", as the drawable of that name ("_012").
     */
    public static SpannableString getExpressionString(Context context, String text, String regex) {
        SpannableString spannableString = new SpannableString(text);
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            String code = matcher.group();
            try {
                // The drawable name is the match minus its first and last character. A missing
                // field, or a match shorter than two characters, throws and is caught, so that
                // part of the text stays plain.
                int resId = R.drawable.class.getDeclaredField(code.substring(1, code.length() - 1)).getInt(null);
                spannableString.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spannableString;
    }
}
