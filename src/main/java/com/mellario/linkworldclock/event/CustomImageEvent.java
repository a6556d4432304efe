package com.mellario.linkworldclock.event;

/**
 * 功能：从自定义图片入口关闭会员中心时发送
 */

public class CustomImageEvent {
}
