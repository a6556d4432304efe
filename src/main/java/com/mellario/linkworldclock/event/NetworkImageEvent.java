package com.mellario.linkworldclock.event;

/**
 * 功能：从网络图片入口关闭会员中心时发送
 */

public class NetworkImageEvent {
}
