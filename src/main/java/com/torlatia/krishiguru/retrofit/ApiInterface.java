/*
 * Declares the Retrofit endpoints the app calls for crop tools, chatbot history, questions to
 * experts, weather, traders, subscriptions and the pest-management tool, each returning an RxJava
 * Observable of a typed response. Retrofit turns each method into an HTTP request, and with the
 * RxJava adapter nothing is sent until the Observable is subscribed. Every method takes the
 * `apikey` as a query parameter, so callers must supply it each time. Form endpoints carry their
 * data as URL-encoded fields, one endpoint takes a JSON-like body list and one sends a multipart
 * upload.
 */
package com.torlatia.krishiguru.retrofit;

import com.torlatia.krishiguru.Weather.WeatherResponse;
import com.torlatia.krishiguru.awaskyakBiruwaSankhya.model.AwashyakBiruwaResponse;
import com.torlatia.krishiguru.baliPatro.model.BaliPatroResponse;
import com.torlatia.krishiguru.chabBot.adapter.DataToServer;
import com.torlatia.krishiguru.chabBot.adapter.TitleResponse;
import com.torlatia.krishiguru.chabBot.model.AskQuestionResponse;
import com.torlatia.krishiguru.chabBot.model.ChatHistoryResponse;
import com.torlatia.krishiguru.chabBot.model.ProductionListResponse;
import com.torlatia.krishiguru.chabBot.model.ProductionTechnologyResponse;
import com.torlatia.krishiguru.chabBot.model.SubscriptionTypeResponse;
import com.torlatia.krishiguru.chabBot.model.SubscriptionTypeResponseBot;
import com.torlatia.krishiguru.commonInterface.NormalResponse;
import com.torlatia.krishiguru.dashboard.model.ImportantNoticeResponse;
import com.torlatia.krishiguru.dashboard.model.NcellDataLoginResponse;
import com.torlatia.krishiguru.ipmTool.ImpToolDataResponse;
import com.torlatia.krishiguru.krishiFarm.model.DistrictListResponse;
import com.torlatia.krishiguru.krishiFarm.model.ProvinceListResponse;
import com.torlatia.krishiguru.krishiFarm.model.TradersContactResponse;
import com.torlatia.krishiguru.listPackageProduct.PackageProductResponse;
import com.torlatia.krishiguru.packages.PackagesResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiInterface {

    /**
     * The user id is put into the path with `encoded = true`, so Retrofit inserts it without
     * percent-escaping; for an int this makes no difference.
     */
    @POST("eligible/{user_id}/ask")
    Observable<NormalResponse> checkUserEligible(@Path(value = "user_id", encoded = true) int userId, @Query("apikey") String apikey);

    @GET("crop/calculator")
    Observable<AwashyakBiruwaResponse> getCropCalculatorResponse(@Query("apikey")String apikey);

    @GET("p_type")
    Observable<ProductionListResponse> getProductionForBuyTechnology(@Query("apikey")String apikey);

    @GET("p_type_ask")
    Observable<ProductionListResponse> getProductionTechnology(@Query("apikey")String apikey);

    /**
     * Same response type as `getTechnologyAsk` below, but a different path, so the two lists can
     * differ for the same production id.
     */
    @GET("technology/{production_id}/list")
    Observable<ProductionTechnologyResponse> getTechnology(@Path(value = "production_id", encoded = true)int productionId, @Query("apikey")String apikey);

    @GET("technology_ask/{production_id}/list")
    Observable<ProductionTechnologyResponse> getTechnologyAsk(@Path(value = "production_id", encoded = true)int productionId, @Query("apikey")String apikey);

    @FormUrlEncoded
    @POST("titles/{production_id}/list")
    Observable<TitleResponse> getTitles(@Path(value = "production_id", encoded = true)int productionId, @Query("apikey")String apikey, @Field("user_id") int user_id);

    @FormUrlEncoded
    @POST("subscription/{package_id}/title")
    Observable<SubscriptionTypeResponseBot> getSubscriptionType(@Path(value = "package_id", encoded = true)int subscriptionId, @Query("apikey")String apikey, @Field("user_id") int userId, @Field("production_id") int productionId);

    /**
     * The list is serialized as the whole request body by whatever converter the Retrofit instance
     * uses, so this method has no form fields.
     */
    @POST("bot/{user_id}/log")
    Observable<SubscriptionTypeResponse> syncToServer(@Path(value = "user_id", encoded = true)int user_id, @Query("apikey")String apikey, @Body List<DataToServer> dataToServers);

    @FormUrlEncoded
    @POST("log/{user_id}/history")
    Observable<ChatHistoryResponse> getChatHistory(@Path(value = "user_id", encoded = true)int user_id, @Query("apikey")String apikey, @Field("timestamp") Long timestamp);

    /**
     * Text-only form of the question request; `askToExpertWithImage` posts to the same path as
     * multipart and also sends `technology_id` and a file part.
     */
    @FormUrlEncoded
    @POST("ask/{package_id}/question")
    Observable<AskQuestionResponse> askToExpert(@Path(value = "package_id", encoded = true)int package_id, @Query("apikey")String apikey, @Field("user_id") int user_id, @Field("production_type_id") int productionTypeId, @Field("question") String question);

    /**
     * Each text value must be wrapped in a RequestBody by the caller, and the attachment part
     * carries its own name and file name in its headers.
     */
    @Multipart
    @POST("ask/{package_id}/question")
    Observable<AskQuestionResponse> askToExpertWithImage(
            @Path(value = "package_id", encoded = true) int packageId,
            @Query("apikey") String apiKey,
            @Part("user_id") RequestBody userId,
            @Part("production_type_id") RequestBody productionTypeId,
            @Part("technology_id") RequestBody technologyId,
            @Part("question") RequestBody question,
            @Part MultipartBody.Part attachment
    );


    /**
     * Here the user id is a String inserted unescaped because of `encoded = true`, so reserved
     * characters in it would change the path.
     */
    @GET("weather/{user_id}/forecast?")
    Observable<WeatherResponse> getWeather(@Path(value = "user_id", encoded = true)String user_id, @Query("apikey")String apikey, @Query("lat") String lat, @Query("lng") String lng);

    @GET("provinces")
    Observable<ProvinceListResponse> getProvinceList(@Query("apikey")String apikey);

    @GET("district_by_province")
    Observable<DistrictListResponse> getDistrict(@Query("apikey")String apikey, @Query("province_id") int province_id);

    @GET("market/traders")
    Observable<TradersContactResponse> getTradersContacts(@Query("apikey")String apikey, @Query("province_id") int province_id, @Query("district_id") int district_id);

    /**
     * The user id is sent as a String field here, while the subscribe and unsubscribe calls send
     * it as an int.
     */
    @FormUrlEncoded
    @POST("subscription/packages?")
    Observable<PackagesResponse> getPackageList(@Query("apikey")String apikey, @Field("user_id") String user_id);

    /**
     * The production id in this path is fixed in the annotation, so callers cannot choose it.
     */
    @FormUrlEncoded
    @POST("technology/18/list")
    Observable<PackageProductResponse> getPackageProduct(@Query("apikey")String apikey, @Field("user_id") String user_id);

    /**
     * Subscribe and unsubscribe share the `package/{package_id}` prefix but return different
     * response types.
     */
    @FormUrlEncoded
    @POST("package/{package_id}/subscribe")
    Observable<SubscriptionTypeResponse> subscribePackage(@Path(value = "package_id", encoded = true)int packageId, @Query("apikey")String apikey,@Field("user_id") int userId, @Field("production_id") int productionId);

    /**
     * Parameter order does not matter to Retrofit: the field goes to the body and the key to the
     * query string regardless of position.
     */
    @FormUrlEncoded
    @POST("package/{package_id}/unsubscribe")
    Observable<NormalResponse> unsubscribe(@Path(value = "package_id", encoded = true)int packageId, @Field("user_id") int userId, @Query("apikey")String apikey);

    @GET("crop/calendar")
    Observable<BaliPatroResponse> getBaliPatroResponse(@Query("apikey")String apikey);

    @GET("roadBlockNotification")
    Observable<ImportantNoticeResponse> checkForImportantNotice(@Query("apikey")String apikey);

    @GET("ipm/uglena")
    Observable<ImpToolDataResponse> getIpmCropList(@Query("apikey")String apikey);

    /**
     * Five methods post to `ipm/tool`; the `type` field plus which extra fields are sent select
     * what the server returns, and all share one response type.
     */
    @FormUrlEncoded
    @POST("ipm/tool")
    Observable<ImpToolDataResponse> sendSymptomsOptions(@Query("apikey")String apikey, @Field("type") int type, @Field("id") int id, @Field("symptom_ids") String symptom_ids);

    @FormUrlEncoded
    @POST("ipm/tool")
    Observable<ImpToolDataResponse> sendOptions(@Query("apikey")String apikey, @Field("type") int type, @Field("id") int id);

    @FormUrlEncoded
    @POST("ipm/tool")
    Observable<ImpToolDataResponse> getSolutions(@Query("apikey")String apikey, @Field("type") int type, @Field("id") int id, @Field("pest_disease_id") int pest_disease_id, @Field("severity_id") int severity_id);

    /**
     * Unlike `getSolutions`, this variant sends `open_or_tunnel` and a String `severity_level`
     * instead of an int `severity_id`.
     */
    @FormUrlEncoded
    @POST("ipm/tool")
    Observable<ImpToolDataResponse> getIPMItems(
            @Query("apikey")String apikey,
            @Field("type") int type,
            @Field("id") int id,
            @Field("pest_disease_id") int pest_disease_id,
            @Field("open_or_tunnel") int open_or_tunnel,
            @Field("severity_level") String severity_level
    );

    @FormUrlEncoded
    @POST("ipm/tool")
    Observable<ImpToolDataResponse> getControlMeasure(@Query("apikey")String apikey, @Field("type") int type, @Field("id") int id, @Field("pest_disease_id") int pest_disease_id);


    /**
     * Takes only the key and carries no user data, so the server's answer depends on the request
     * itself.
     */
    @GET("ncell/data")
    Observable<NcellDataLoginResponse> checkIfNcellData(@Query("apikey")String apikey);

}
