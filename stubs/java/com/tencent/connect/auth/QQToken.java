// Stand-in for the Tencent QQ sign-in SDK's token: holds nothing, since no one signs in.
package com.tencent.connect.auth;

public class QQToken {
}
