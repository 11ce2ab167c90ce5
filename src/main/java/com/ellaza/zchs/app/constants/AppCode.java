package com.ellaza.zchs.app.constants;

/**
 * 网络状态码
 */
public class AppCode {

    /** 网络操作成功 **/
    public static final int CODE_SUCCESS = 200;

    /** 有版本更新 **/
    public static final int CODE_NEW_VERSION = 129;

    /** 网络操作失败 **/
    public static final int CODE_ERROR = 201;

    /** URL不存在 **/
    public static final int CODE_NOTFOUND = 404;

}
