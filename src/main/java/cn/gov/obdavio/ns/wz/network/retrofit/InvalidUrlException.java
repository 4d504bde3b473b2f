/*
 * Unchecked exception for a rejected URL. Its message substitutes a fixed placeholder when the URL
 * is null or empty.
 */
package cn.gov.obdavio.ns.wz.network.retrofit;

import android.text.TextUtils;

/**
 * 配置错误异常
 */
public class InvalidUrlException extends RuntimeException {

    public InvalidUrlException(String invalidUrl) {
        super("You've configured an invalid url : " + (TextUtils.isEmpty(invalidUrl) ? "EMPTY_OR_NULL_URL" : invalidUrl));
    }

}
