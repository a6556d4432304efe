/*
 * Declares the Retrofit service for the user account endpoints. Each of the four methods POSTs a
 * caller-built JSON RequestBody to a relative path and returns an Observable of the response
 * wrapped in BaseResponseBean. Three methods carry a LoginResponseBean payload and one carries a
 * String. No request is sent until something subscribes, and composing RxHelper.rxSchedulerHelper
 * moves that request off the main thread.
 */
package mellario.com.digitalclockdomo.http;

import io.reactivex.Observable;

import mellario.com.digitalclockdomo.http.bean.BaseResponseBean;
import mellario.com.digitalclockdomo.http.bean.LoginResponseBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The base URL comes from the Retrofit instance that builds this interface, and the Headers
 * annotations mark every call as JSON, so callers must pass a body that is already JSON.
 */
public interface Api {
    /**
     * 用token登录,获取解锁相关数据
     */
    @Headers({ "Content-Type: application/json", "Accept: application/json" })
    @POST("appPay/api/user/info/tokenLogin")
    Observable<BaseResponseBean<LoginResponseBean>> getUnLockedData(@Body RequestBody jsonObj);

    /**
     * 获取用户剩余使用次数
     */
    @Headers({ "Content-Type: application/json", "Accept: application/json" })
    @POST("appPay/api/user/info/checkeUseNumber")
    Observable<BaseResponseBean<String>> getUnlockedTimes(@Body RequestBody jsonObj);

    /**
     * 奖励一天vip
     */
    @Headers({ "Content-Type: application/json", "Accept: application/json" })
    @POST("appPay/api/user/info/unlockVip")
    Observable<BaseResponseBean<LoginResponseBean>> rewardOneDayVip(@Body RequestBody jsonObj);

    /**
     * 解锁素材
     */
    @Headers({ "Content-Type: application/json", "Accept: application/json" })
    @POST("appPay/api/user/info/unlockTheSkin")
    Observable<BaseResponseBean<LoginResponseBean>> unlockMaterial(@Body RequestBody jsonObj);
}
