/*
 * Retrofit interface for login, logout, password, sign-up, verification and push-token calls. Each
 * path constant is relative to the Retrofit base URL, and each {user_id} placeholder is filled
 * from the matching @Path argument. Form calls send their @Field arguments URL-encoded in the POST
 * body, and Retrofit leaves out any field whose value is null.
 */
package bio.aimee.aimee.data.net.api.services;

import bio.aimee.aimee.data.models.UserAuth;
import bio.aimee.aimee.data.net.api.ApiResponse;
import bio.aimee.aimee.data.net.api.ApiSuccess;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiAuthService {

    String API_LOGIN = "api/v1/user/login";
    String API_LOGOUT = "api/v1/user/{user_id}/logout";
    String API_LOGIN_SOCIAL = "api/v1/user/login/socialmedia";
    String API_FORGOT = "api/v1/password/forgot";
    String API_RESET = "api/v1/password/reset";
    String API_CHANGE_PASSWORD = "api/v1/user/{user_id}/password/change";
    String API_REGISTER = "api/v1/signup";
    String API_VERIFY_EMAIL = "api/v1/user/{user_id}/verify/email";
    String API_VERIFY_CODE = "api/v1/user/{user_id}/verify/code";
    String API_RESEND_EMAIL = "api/v1/user/{user_id}/verify/email/resend";
    String API_VERIFY_PHONE = "api/v1/user/{user_id}/verify/phonenumber";
    String API_RESEND_PHONE = "api/v1/user/{user_id}/verify/phonenumber/resend";
    String API_SET_TOKEN = "api/v1/user/{user_id}/device";

    /**
     * Posts email and username together; a null one is omitted from the form.
     */
    @FormUrlEncoded
    @POST(API_LOGIN)
    Call<UserAuth> login(@Field("email") String email,
                         @Field("username") String username,
                         @Field("password") String password);

    /**
     * Neither form-encoded nor given fields, so the user id in the path is the only argument sent.
     */
    @POST(API_LOGOUT)
    Call<Void> logout(@Path("user_id") long userId);

    /**
     * userType and socialMediaId are int ids, sent as their decimal text.
     */
    @FormUrlEncoded
    @POST(API_LOGIN_SOCIAL)
    Call<UserAuth> loginSocial(@Field("firstname") String firstName,
                               @Field("familyname") String familyName,
                               @Field("usertype_id") int userType,
                               @Field("email") String email,
                               @Field("socialmediaaccount") String socialAuth,
                               @Field("socialmedia_id") int socialMediaId);

    @FormUrlEncoded
    @POST(API_FORGOT)
    Call<UserAuth> forgotPassword(@Field("email") String email,
                                  @Field("username") String username);

    /**
     * Posts the new password together with a token and a code, alongside email and username.
     */
    @FormUrlEncoded
    @POST(API_RESET)
    Call<UserAuth> resetPassword(@Field("email") String email,
                                 @Field("username") String username,
                                 @Field("password") String password,
                                 @Field("token") String token,
                                 @Field("code") String code);

    /**
     * The new password comes first and the current one second; swapping them at a call site sends
     * each under the other's key.
     */
    @FormUrlEncoded
    @POST(API_CHANGE_PASSWORD)
    Call<ApiResponse> changePassword(@Path("user_id") long userId,
                                     @Field("new_password") String newPassword,
                                     @Field("current_password") String oldPassword);

    /**
     * birthDate is sent exactly as the caller formats it; no conversion happens here.
     */
    @FormUrlEncoded
    @POST(API_REGISTER)
    Call<UserAuth> register(@Field("firstname") String firstName,
                            @Field("familyname") String familyName,
                            @Field("usertype_id") int userType,
                            @Field("dateofbirth") String birthDate,
                            @Field("email") String email,
                            @Field("username") String username,
                            @Field("password") String password);

    @FormUrlEncoded
    @POST(API_VERIFY_EMAIL)
    Call<UserAuth> verifyEmail(@Path("user_id") long user_id,
                               @Field("email") String email);

    /**
     * type is an int the caller supplies; verifyCodePhone posts to this same path with phonenumber
     * in place of email.
     */
    @FormUrlEncoded
    @POST(API_VERIFY_CODE)
    Call<Void> verifyCode(@Path("user_id") long user_id,
                          @Field("type") int signup,
                          @Field("email") String email,
                          @Field("token") String token,
                          @Field("code") String code);

    @FormUrlEncoded
    @POST(API_RESEND_EMAIL)
    Call<UserAuth> resendCode(@Path("user_id") long user_id,
                              @Field("email") String email,
                              @Field("token") String token);

    @FormUrlEncoded
    @POST(API_VERIFY_PHONE)
    Call<UserAuth> verifyPhone(@Path("user_id") long user_id,
                               @Field("phonenumber") String phonenumber);

    @FormUrlEncoded
    @POST(API_VERIFY_CODE)
    Call<Void> verifyCodePhone(@Path("user_id") long user_id,
                               @Field("type") int signup,
                               @Field("phonenumber") String phonenumber,
                               @Field("token") String token,
                               @Field("code") String code);

    /**
     * The argument named email is sent as the phonenumber field.
     */
    @FormUrlEncoded
    @POST(API_RESEND_PHONE)
    Call<UserAuth> resendCodePhone(@Path("user_id") long user_id,
                                   @Field("phonenumber") String email,
                                   @Field("token") String token);

    /**
     * Same path and devicetoken field as ApiNotificationsService.sendPushToken, but the reply is
     * parsed as ApiSuccess rather than ignored.
     */
    @FormUrlEncoded
    @POST(API_SET_TOKEN)
    Call<ApiSuccess> setPushToken(@Path("user_id") long user_id,
                                  @Field("devicetoken") String token);
}
