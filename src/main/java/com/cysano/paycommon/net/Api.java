package com.cysano.paycommon.net;

import com.cysano.paycommon.bean.AliUserinfoBean;
import com.cysano.paycommon.bean.LoginBean;
import com.cysano.paycommon.bean.WbLoginInfoBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The third-party login requests: the maker's account server, Alipay's user info and Weibo's user
 * profile.
 */
public interface Api {

    @POST("appPay/api/user/info/login")
    Observable<LoginBean> toLogin(@Body RequestBody body);

    @POST("gateway.do")
    Observable<AliUserinfoBean> toAliUserinfo(@Body RequestBody body);

    @GET("2/users/show.json")
    Observable<WbLoginInfoBean> toWbUserInfo(@Query("access_token") String accessToken, @Query("uid") String uid);
}
