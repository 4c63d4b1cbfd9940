package com.callaren.sdk.entity;

/**
 * 游戏初始化参数（游戏配置均来自 manifest meta-data）
 */
public class MrInitEntity {
}
