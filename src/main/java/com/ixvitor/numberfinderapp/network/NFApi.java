/*
 * Retrofit declaration of the backend endpoints. Every call is a POST and returns an RxJava
 * Observable of BaseResponse wrapping the typed result, which is the type NFApiObserver observes.
 * The subscription, refresh-code, languages and countries calls send no body, and the rest send a
 * JSON request object. The register and countries calls let the caller set the X-Encrypted header,
 * which NetworkInterceptor reads to decide whether a POST body is encrypted.
 */
package com.ixvitor.numberfinderapp.network;

import com.ixvitor.numberfinderapp.network.request.ActivateRewardRequest;
import com.ixvitor.numberfinderapp.network.request.CertRequest;
import com.ixvitor.numberfinderapp.network.request.FeedbackRequest;
import com.ixvitor.numberfinderapp.network.request.InitRequest;
import com.ixvitor.numberfinderapp.network.request.LocalizationInfoRequest;
import com.ixvitor.numberfinderapp.network.request.RatingRequest;
import com.ixvitor.numberfinderapp.network.request.SearchRequest;
import com.ixvitor.numberfinderapp.network.request.SubscribeRequest;
import com.ixvitor.numberfinderapp.network.response.ActivateRewardResponse;
import com.ixvitor.numberfinderapp.network.response.BaseResponse;
import com.ixvitor.numberfinderapp.network.response.CaptchaResponse;
import com.ixvitor.numberfinderapp.network.response.CertResponse;
import com.ixvitor.numberfinderapp.network.response.CountryListResponse;
import com.ixvitor.numberfinderapp.network.response.FeedbackResponse;
import com.ixvitor.numberfinderapp.network.response.InitResponse;
import com.ixvitor.numberfinderapp.network.response.LanguagesResponse;
import com.ixvitor.numberfinderapp.network.response.LocalizationInfoResponse;
import com.ixvitor.numberfinderapp.network.response.RatingResponse;
import com.ixvitor.numberfinderapp.network.response.SearchResponse;
import com.ixvitor.numberfinderapp.network.response.SubscribeResponse;
import com.ixvitor.numberfinderapp.network.response.SubscriptionInfoResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface NFApi {
    /**
     * The body is encrypted and signed by NetworkInterceptor before sending, and the response
     * comes back already decrypted.
     */
    @POST("search")
    Observable<BaseResponse<SearchResponse>> search(@Body SearchRequest request);

    @POST("localization")
    Observable<BaseResponse<LocalizationInfoResponse>> getLocalization(@Body LocalizationInfoRequest request);

    @POST("subscribe")
    Observable<BaseResponse<SubscribeResponse>> subscribe(@Body SubscribeRequest request);

    @POST("init")
    Observable<BaseResponse<InitResponse>> init(@Body InitRequest request);

    /**
     * Same request and response types as init. A header value other than "1" overrides the
     * interceptor's default, so the body is sent unencrypted but is still signed.
     */
    @POST("register")
    Observable<BaseResponse<InitResponse>> register(@Body InitRequest request, @Header("X-Encrypted") String isEncrypted);

    /**
     * Sends no body, so the interceptor signs "{}" with the token appended; the caller is
     * identified only through headers.
     */
    @POST("subscription")
    Observable<BaseResponse<SubscriptionInfoResponse>> getSubscriptionInfo();

    @POST("refresh-code")
    Observable<BaseResponse<CaptchaResponse>> refreshCode();

    @POST("contactus")
    Observable<BaseResponse<FeedbackResponse>> sendFeedback(@Body FeedbackRequest request);

    @POST("rate")
    Observable<BaseResponse<RatingResponse>> rate(@Body RatingRequest request);

    @POST("languages")
    Observable<BaseResponse<LanguagesResponse>> languages();

    /**
     * The caller's header value replaces the interceptor's default of "1"; with no body, only the
     * signature and headers are affected.
     */
    @POST("countries")
    Observable<BaseResponse<CountryListResponse>> getCountryList(@Header("X-Encrypted") String isEncrypted);

    @POST("cert")
    Observable<BaseResponse<CertResponse>> cert(@Body CertRequest certRequest);

    /**
     * Its RewardResult-style data travels in ActivateRewardRequest, which is encrypted like every
     * other POST body when a token is stored.
     */
    @POST("activate-reward")
    Observable<BaseResponse<ActivateRewardResponse>> activateReward(@Body ActivateRewardRequest request);

}
