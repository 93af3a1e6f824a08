package app.network.retrofit;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 网络接口
 */
public interface ApiService {
    /**
     * userMobileAuth.do 免账号登录
     */
    @FormUrlEncoded
    @POST("login/userMobileAuth.do")
    Call<ResponseBody> userMobileAuth(@FieldMap Map<String, String> params);

    /**
     * port/googleAddUserLoginGameForMobile.do 谷歌登录
     */
    @FormUrlEncoded
    @POST("port/googleAddUserLoginGameForMobile.do")
    Call<ResponseBody> googleAddUserLogin(@FieldMap Map<String, String> params);

    /**
     * iapGc/v2/getProductID.do 获取支付信息
     */
    @FormUrlEncoded
    @POST("iapGc/v2/getProductID.do")
    Call<ResponseBody> getProductId(@FieldMap Map<String, String> params);

    /**
     * iapGc/v2/setReceipt.do 验证订单
     */
    @FormUrlEncoded
    @POST("iapGc/v2/setReceipt.do")
    Call<ResponseBody> setReceipt(@FieldMap Map<String, String> params);

    /**
     * gpcc/googleplay_change.do 切换账号
     */
    @FormUrlEncoded
    @POST("gpcc/googleplay_change.do")
    Call<ResponseBody> googlePlayChange(@FieldMap Map<String, String> params);

    /**
     * login/getPasswdStep1.do 获取重置密码验证码
     */
    @FormUrlEncoded
    @POST("login/getPasswdStep1.do")
    Call<ResponseBody> getPasswordStep1(@FieldMap Map<String, String> params);

    /**
     * login/userLogin.do 普通登录
     */
    @FormUrlEncoded
    @POST("login/userLogin.do")
    Call<ResponseBody> userLogin(@FieldMap Map<String, String> params);

    /**
     * login/getUserInfo.do 获取用户信息
     */
    @FormUrlEncoded
    @POST("login/getUserInfo.do")
    Call<ResponseBody> getUserInfo(@FieldMap Map<String, String> params);

    /**
     * login/userFastLogin.do 快速登录
     */
    @FormUrlEncoded
    @POST("login/userFastLogin.do")
    Call<ResponseBody> userFastLogin(@FieldMap Map<String, String> params);

    /**
     * login/userChangePassword.do 更改密码
     */
    @FormUrlEncoded
    @POST("login/userChangePassword.do")
    Call<ResponseBody> changePassword(@FieldMap Map<String, String> params);

    /**
     * switchSDK/goEvaluation.do 游戏评分
     */
    @FormUrlEncoded
    @POST("switchSDK/goEvaluation.do")
    Call<ResponseBody> goEvaluation(@FieldMap Map<String, String> params);

    /**
     * login/userRegister.do 用户注册
     */
    @FormUrlEncoded
    @POST("login/userRegister.do")
    Call<ResponseBody> userRegister(@FieldMap Map<String, String> params);

    /**
     * login/userUpgradeAccount.do 游客升级
     */
    @FormUrlEncoded
    @POST("login/userUpgradeAccount.do")
    Call<ResponseBody> upgradeAccount(@FieldMap Map<String, String> params);

    /**
     * iapGc/v2/googlePayFeedBack.do 支付验证发送服务器
     */
    @FormUrlEncoded
    @POST("iapGc/v2/googlePayFeedBack.do")
    Call<ResponseBody> googlePayFeedback(@FieldMap Map<String, String> params);

    /**
     * iapGc/v2/initPayToGameGooglePay.do 支付回调接口
     */
    @FormUrlEncoded
    @POST("iapGc/v2/initPayToGameGooglePay.do")
    Call<ResponseBody> initPayToGameGooglePay(@FieldMap Map<String, String> params);

    /**
     * port/fbuserLoginForMobile.do FaceBook登录
     */
    @FormUrlEncoded
    @POST("port/fbuserLoginForMobile.do")
    Call<ResponseBody> fbUserLogin(@FieldMap Map<String, String> params);

    /**
     * GET请求任意地址
     */
    @GET
    Call<ResponseBody> getUrl(@Url String host);
}
