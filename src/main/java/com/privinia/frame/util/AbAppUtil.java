package com.privinia.frame.util;

import com.privinia.utils.NetWorkUtils;

/**
 * 同 NetWorkUtils：isNetworkAvailable(Context)
 */
public class AbAppUtil extends NetWorkUtils {
}
