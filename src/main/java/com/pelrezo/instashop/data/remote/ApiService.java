/*
 * Retrofit interface for the shop backend's form-encoded POST endpoints. Retrofit builds the
 * implementation, and each method only returns an unstarted Call, which the caller runs once with
 * execute or enqueue. Most calls send app_type, user_id and token together. Each reply is parsed
 * into the type given in its Call, and Retrofit leaves any null field out of the form.
 */
package com.pelrezo.instashop.data.remote;

import com.pelrezo.instashop.data.remote.callbacks.AuthCallback;
import com.pelrezo.instashop.data.remote.callbacks.BalanceCallback;
import com.pelrezo.instashop.data.remote.callbacks.BaseCallback;
import com.pelrezo.instashop.data.remote.callbacks.CheckOffCodeCallback;
import com.pelrezo.instashop.data.remote.callbacks.GatewaysCallback;
import com.pelrezo.instashop.data.remote.callbacks.HomeCallback;
import com.pelrezo.instashop.data.remote.callbacks.LoginGoogleCallback;
import com.pelrezo.instashop.data.remote.callbacks.MessageAddCallback;
import com.pelrezo.instashop.data.remote.callbacks.MessagesCallback;
import com.pelrezo.instashop.data.remote.callbacks.OrderAddCallback;
import com.pelrezo.instashop.data.remote.callbacks.OrdersCallback;
import com.pelrezo.instashop.data.remote.callbacks.PayCallback;
import com.pelrezo.instashop.data.remote.callbacks.PayStartCallback;
import com.pelrezo.instashop.data.remote.callbacks.PaysCallback;
import com.pelrezo.instashop.data.remote.callbacks.ProductsCallback;
import com.pelrezo.instashop.data.remote.callbacks.SendOtpCallback;
import com.pelrezo.instashop.data.remote.callbacks.ServicesCallback;
import com.pelrezo.instashop.data.remote.callbacks.SplashCallback;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The shop backend. Every request is a form POST to the path named as its method; the reply is
 * a JSON body whose "status" is "ok" on success (see ResponseHandler).
 */
public interface ApiService {

    /**
     * Sends device facts: version_code and sdk as ints, model and market as text. The reply is
     * parsed as SplashCallback.
     */
    @FormUrlEncoded
    @POST("launchRequest")
    Call<SplashCallback> launchRequest(@Field("app_type") String appType, @Field("user_id") long userId,
            @Field("token") String token, @Field("version_code") int versionCode, @Field("sdk") int sdk,
            @Field("model") String model, @Field("market") String market);

    /**
     * Needs only the three common fields. If token is null, Retrofit leaves it out of the form.
     */
    @FormUrlEncoded
    @POST("getHome")
    Call<HomeCallback> getHome(@Field("app_type") String appType, @Field("user_id") long userId,
            @Field("token") String token);

    /**
     * Sends the FCM token in its own fcm_token field, separate from the session token field.
     */
    @FormUrlEncoded
    @POST("registerPushToken")
    Call<BaseCallback> registerPushToken(@Field("app_type") String appType, @Field("user_id") long userId,
            @Field("token") String token, @Field("fcm_token") String fcmToken);

    /**
     * Repeats the fields sendOtp takes except type and fcm_token, and adds device_id and otp, both
     * sent as text.
     */
    @FormUrlEncoded
    @POST("register")
    Call<AuthCallback> register(@Field("name") String name, @Field("email") String email,
            @Field("password") String password, @Field("password_confirm") String passwordConfirm,
            @Field("device_id") String deviceId, @Field("otp") String otp);

    /**
     * Takes the same credential fields as register plus type and fcm_token. The reply is
     * SendOtpCallback, not AuthCallback.
     */
    @FormUrlEncoded
    @POST("sendOtp")
    Call<SendOtpCallback> sendOtp(@Field("name") String name, @Field("email") String email,
            @Field("password") String password, @Field("password_confirm") String passwordConfirm,
            @Field("type") String type, @Field("fcm_token") String fcmToken);

    /**
     * The only call here that sends just email and password, with no app_type, user_id or token.
     */
    @FormUrlEncoded
    @POST("login")
    Call<AuthCallback> login(@Field("email") String email, @Field("password") String password);

    /**
     * Shares AuthCallback with login and register, so all three replies parse the same way.
     */
    @FormUrlEncoded
    @POST("resetPassword")
    Call<AuthCallback> resetPassword(@Field("email") String email, @Field("password") String password,
            @Field("password_confirm") String passwordConfirm, @Field("otp") String otp);

    /**
     * Sends the Google id_token with app_type only, and the reply is parsed as
     * LoginGoogleCallback.
     */
    @FormUrlEncoded
    @POST("loginWithGoogle")
    Call<LoginGoogleCallback> loginWithGoogle(@Field("app_type") String appType, @Field("id_token") String idToken);

    /**
     * Sends category_id as a long and ids as a single string that the caller builds.
     */
    @FormUrlEncoded
    @POST("getServices")
    Call<ServicesCallback> getServices(@Field("app_type") String appType, @Field("user_id") long userId,
            @Field("token") String token, @Field("category_id") long categoryId, @Field("ids") String ids);

    /**
     * Sends a single token field with no app_type or user_id. The reply is a GatewaysCallback.
     */
    @FormUrlEncoded
    @POST("setToken")
    Call<GatewaysCallback> setToken(@Field("token") String token);

    /**
     * amount is sent as a String, formatted by the caller, next to transaction_id and market.
     */
    @FormUrlEncoded
    @POST("setGooglePayment")
    Call<PayCallback> setGooglePayment(@Field("app_type") String appType, @Field("user_id") long userId,
            @Field("token") String token, @Field("transaction_id") String transactionId,
            @Field("market") String market, @Field("amount") String amount);

    /**
     * Sends only the three common fields, and its reply is parsed as ProductsCallback.
     */
    @FormUrlEncoded
    @POST("setPayment")
    Call<ProductsCallback> setPayment(@Field("app_type") String appType, @Field("user_id") long userId,
            @Field("token") String token);

    /**
     * Paged by the int page field, like messagesRequest.
     */
    @FormUrlEncoded
    @POST("getPays")
    Call<PaysCallback> getPays(@Field("app_type") String appType, @Field("user_id") long userId,
            @Field("token") String token, @Field("page") int page);

    /**
     * Lists token before user_id, and Retrofit writes the fields in parameter order. status is
     * sent as a string.
     */
    @FormUrlEncoded
    @POST("getOrders")
    Call<OrdersCallback> getOrders(@Field("app_type") String appType, @Field("token") String token,
            @Field("user_id") long userId, @Field("status") String status);

    /**
     * Paged by page like getPays; the reply is parsed as MessagesCallback.
     */
    @FormUrlEncoded
    @POST("messagesRequest")
    Call<MessagesCallback> messagesRequest(@Field("app_type") String appType, @Field("user_id") long userId,
            @Field("token") String token, @Field("page") int page);

    /**
     * Takes the same four fields as updateFcmToken and registerPushToken and differs only in its
     * path.
     */
    @FormUrlEncoded
    @POST("sendTestNotification")
    Call<BaseCallback> sendTestNotification(@Field("app_type") String appType, @Field("user_id") long userId,
            @Field("token") String token, @Field("fcm_token") String fcmToken);

    /**
     * Sends the same four fields as registerPushToken, posted to updateFcmToken instead.
     */
    @FormUrlEncoded
    @POST("updateFcmToken")
    Call<BaseCallback> updateFcmToken(@Field("app_type") String appType, @Field("user_id") long userId,
            @Field("token") String token, @Field("fcm_token") String fcmToken);

    /** Places an order for a service (DetailActivity); off_code may be empty. */
    @FormUrlEncoded
    @POST("addOrder")
    Call<OrderAddCallback> addOrder(@Field("app_type") String appType, @Field("user_id") long userId,
            @Field("token") String token, @Field("service_id") long serviceId, @Field("link") String link,
            @Field("count") String count, @Field("comments") String comments, @Field("off_code") String offCode);

    /** Checks an off code for a service; the reply carries the discount percent. */
    @FormUrlEncoded
    @POST("checkOffCode")
    Call<CheckOffCodeCallback> checkOffCode(@Field("app_type") String appType, @Field("user_id") long userId,
            @Field("token") String token, @Field("service_id") long serviceId, @Field("off_code") String offCode);

    /** Sends one support message; the reply carries the stored message. */
    @FormUrlEncoded
    @POST("sendMessage")
    Call<MessageAddCallback> sendMessage(@Field("app_type") String appType, @Field("user_id") long userId,
            @Field("token") String token, @Field("text") String text);

    /** Reads the user's wallet balance. */
    @FormUrlEncoded
    @POST("getBalance")
    Call<BalanceCallback> getBalance(@Field("app_type") String appType, @Field("user_id") long userId,
            @Field("token") String token);

    /** Starts a gateway payment of amount; the reply carries the page to pay on. */
    @FormUrlEncoded
    @POST("payStart")
    Call<PayStartCallback> payStart(@Field("app_type") String appType, @Field("user_id") long userId,
            @Field("token") String token, @Field("gateway_id") long gatewayId, @Field("amount") String amount);

    /** Sends the review dialog's rating and text. */
    @FormUrlEncoded
    @POST("sendReview")
    Call<BaseCallback> sendReview(@Field("app_type") String appType, @Field("user_id") long userId,
            @Field("token") String token, @Field("rating") float rating, @Field("text") String text);
}
