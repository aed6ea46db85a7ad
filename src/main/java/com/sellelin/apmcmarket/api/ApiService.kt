/*
 * Declares the Retrofit endpoints, resolved as relative paths against ApiClient.BASE_URL. Each is
 * a suspend function returning Response, so HTTP error codes come back as unsuccessful responses
 * that callers must check, while network failures still throw. Every method takes a header map
 * that Retrofit adds as request headers, so the caller supplies any needed headers on each call.
 * Form endpoints send url-encoded fields, and product create and update send multipart bodies that
 * include an image part.
 */
package com.sellelin.apmcmarket.api

import com.sellelin.apmcmarket.models.AddproductResponse.AddProductResponse
import com.sellelin.apmcmarket.models.InactiveProducts.ActiveProductResponse
import com.sellelin.apmcmarket.models.InactiveProducts.InactiveProductsResponse
import com.sellelin.apmcmarket.models.addGrade.AddGradeResonse
import com.sellelin.apmcmarket.models.categories.AllCategoriesResponse
import com.sellelin.apmcmarket.models.deleteImage.DeleteImageResponse
import com.sellelin.apmcmarket.models.getProducts.ProductsResponse
import com.sellelin.apmcmarket.models.loginWithOtp.OtpResponse
import com.sellelin.apmcmarket.models.loginWithPassword.LoginWithPassword
import com.sellelin.apmcmarket.models.productBulkPriceUpdate.BulkUpdateResponse
import com.sellelin.apmcmarket.models.productHistory.ProductHistoryResponse
import com.sellelin.apmcmarket.models.register.RegisterResponse
import com.sellelin.apmcmarket.models.updateProfile.UpdateProfileResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit implements this interface at runtime through ApiClient.apiService. Each method's
 * annotations alone decide the HTTP method, the path and how the body is encoded.
 */
interface ApiService {

    // add category.
    @FormUrlEncoded
    @POST("category")
    suspend fun addCategory(
        @HeaderMap headers: Map<String, String>,
        @Field("category_name") category_name: String
    ): Response<AddProductResponse>

    // delete a category
    @DELETE("category/{id}")
    suspend fun delete(
        @HeaderMap headers: Map<String, String>,
        @Path("id") id: String
    ): Response<Unit?>


    // delete a grade
    @DELETE("productGrade/{id}")
    suspend fun deleteGrade(
        @HeaderMap headers: Map<String, String>,
        @Path("id") id: String
    ): Response<Unit?>

    // get all categories
    @GET("category")
    suspend fun getAllCategories(
        @HeaderMap headers: Map<String, String>
    ): Response<AllCategoriesResponse>

    // add grade
    @FormUrlEncoded
    @POST("productGrade")
    suspend fun addGrade(
        @HeaderMap headers: Map<String, String>,
        @Field("grade_name") grade_name: String
    ): Response<AddGradeResonse>

    // get Products Active.
    @GET("product")
    suspend fun getroducts(
        @HeaderMap headers: Map<String, String>,
        @Query("product_search_key") searchKey: String?
    ): Response<ProductsResponse>


    // get Products Inactive.
    @GET("inactiveProduct")
    suspend fun getinactiveProducts(
        @HeaderMap headers: Map<String, String>
    ): Response<InactiveProductsResponse>


    @Multipart
    @POST("product")
    suspend fun addProduct(
        @HeaderMap headers: Map<String, String>,
        @Part("product_name") product_name: RequestBody,
        @Part("product_price") product_price: RequestBody,
        @Part("product_unit") product_unit: RequestBody,
        @Part("category_name") category_name: RequestBody,
        @Part("grade_name") grade_name: RequestBody,
        @Part product_image: MultipartBody.Part
    ): Response<AddProductResponse>


    /**
     * The product id is sent twice: once as the Int path segment, converted to text, and once as a
     * product_id part. Unlike addProduct, no product_unit part is sent. The image part is
     * non-null, so every update must include one.
     */
    @Multipart
    @PUT("product/{id}")
    suspend fun updateProduct(
        @HeaderMap headers: Map<String, String>,
        @Path("id") id: Int,
        @Part("product_name") product_name: RequestBody,
        @Part("product_price") product_price: RequestBody,
        @Part("product_id") product_id: RequestBody,
        @Part("category_name") category_name: RequestBody,
        @Part("grade_name") grade_name: RequestBody,
        @Part product_image: MultipartBody.Part
    ): Response<AddProductResponse>


    // Generate otp
    @FormUrlEncoded
    @POST("getloginOTP")
    suspend fun generateOtp(
        @HeaderMap headers: Map<String, String>,
        @Field("mobile_no") mobile_no: String
    ): Response<OtpResponse>

    // Generate otp
    @FormUrlEncoded
    @POST("getloginOTP")
    suspend fun getOtp(
        @HeaderMap headers: Map<String, String>,
        @Field("mobile_no") mobile_no: String
    ): Response<OtpResponse>


    /**
     * Same endpoint and fields as verifyOtp, but name, password and email are nullable. Retrofit
     * leaves out any form field whose value is null, so passing only mobile_no and otp sends just
     * those two.
     */
    @FormUrlEncoded
    @POST("loginWithOTP")
    suspend fun verify(
        @HeaderMap headers: Map<String, String>,
        @Field("name") name: String?,
        @Field("mobile_no") mobile_no: String,
        @Field("otp") otp: String,
        @Field("password") password: String?,
        @Field("email") email: String?
    ): Response<LoginWithPassword>

    // Verify the otp
    @FormUrlEncoded
    @POST("loginWithOTP")
    suspend fun verifyOtp(
        @HeaderMap headers: Map<String, String>,
        @Field("name") name: String,
        @Field("mobile_no") mobile_no: String,
        @Field("otp") otp: String,
        @Field("password") password: String,
        @Field("email") email: String
    ): Response<LoginWithPassword>


    // login after verification.
    @FormUrlEncoded
    @POST("loginWithPassword")
    suspend fun login(
        @HeaderMap headers: Map<String, String>,
        @Field("user_name") user_name: String,
        @Field("password") password: String,
        @Field("device_type") device_type: String = "Android"
    ): Response<LoginWithPassword>


    /**
     * All five fields are non-null, so each is always sent, c_password included alongside
     * password.
     */
    @FormUrlEncoded
    @POST("register_new")
    suspend fun register(
        @HeaderMap headers: Map<String, String>,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("name") name: String,
        @Field("c_password") c_password: String,
        @Field("mobile_no") mobile_no: String
    ): Response<RegisterResponse>


    /**
     * password is nullable: null drops it from the form body, while user_id, name and email are
     * always sent.
     */
    @FormUrlEncoded
    @POST("updateProfile")
    suspend fun updateProfile(
        @HeaderMap headers: Map<String, String>,
        @Field("user_id") user_id: String,
        @Field("name") name: String,
        @Field("password") password: String?,
        @Field("email") email: String
    ):Response<UpdateProfileResponse>


    /**
     * Takes the product id as a String form field, whereas updateProduct and deleteProduct take an
     * Int path id.
     */
    @FormUrlEncoded
    @POST("productHistory")
    suspend fun productHistory(
        @HeaderMap headers: Map<String, String>,
        @Field("product_id") product_id: String
    ):Response<ProductHistoryResponse>

    /**
     * status is sent verbatim as a string, and nothing here limits which values are accepted.
     */
    @FormUrlEncoded
    @POST("productActiveInactive")
    suspend fun activeProduct(
        @HeaderMap headers: Map<String, String>,
        @Field("product_id") product_id: String,
        @Field("status") status: String
    ):Response<ActiveProductResponse>

    /**
     * The Int id is written into the path as decimal text; for example, 42 requests DELETE
     * product/42 under BASE_URL. The body is read as Unit, unlike the nullable Unit used by delete
     * and deleteGrade.
     */
    @DELETE("product/{id}")
    suspend fun deleteProduct(
        @HeaderMap headers: Map<String, String>,
        @Path("id") id: Int
    ):Response<Unit>

    /**
     * The image is identified by both product_id and the product_image string, and both are sent
     * as form fields.
     */
    @FormUrlEncoded
    @POST("deleteImage")
    suspend fun deleteImage(
        @HeaderMap headers: Map<String, String>,
       @Field("product_id") product_id: String,
        @Field("product_image") product_image: String
    ):Response<DeleteImageResponse>



    /**
     * The whole batch travels as one products string, which the caller must serialize before
     * calling. Form url-encoding then percent-escapes any reserved characters in it.
     */
    @FormUrlEncoded
    @POST("productBulkUpdate")
    suspend fun bulkUpdate(
        @HeaderMap headers: Map<String, String>,
        @Field("products") products: String
    ):Response<BulkUpdateResponse>

}
