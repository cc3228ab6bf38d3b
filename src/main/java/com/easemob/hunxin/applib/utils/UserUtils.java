/*
 * Checks and takes apart account names built from the shared prefix followed by a numeric user id.
 */
package com.easemob.hunxin.applib.utils;

import com.easemob.hunxin.applib.Const;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserUtils {

    public static boolean isValidUserId(String str) {

        // The whole string must be the prefix and then one or more digits; for example, prefix
        // plus "42" matches, while prefix plus "4a" does not.
        String pattern = String.format("^%s\\d+$", Const.HX_PREFIX);
        Pattern patter = Pattern.compile(pattern);
        Matcher mather = patter.matcher(str);
        return mather.find();

    }


    public static final String getUserIdFromHXUserName(String hxUserName) {


        // Returns everything after the first occurrence of the prefix, with no check that the rest
        // is numeric.
        return hxUserName.substring(
                hxUserName.indexOf(Const.HX_PREFIX) + Const.HX_PREFIX.length(),
                hxUserName.length());
    }
}
