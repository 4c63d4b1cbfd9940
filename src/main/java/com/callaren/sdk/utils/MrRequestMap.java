package com.callaren.sdk.utils;

import java.util.HashMap;

/**
 * 请求参数集：参数名 -> 参数值
 */
public class MrRequestMap extends HashMap<String, String> {
}
