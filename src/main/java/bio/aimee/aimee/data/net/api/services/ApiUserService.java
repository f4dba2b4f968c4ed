/*
 * Declares Retrofit calls for user data: loading a bio, changing a password, registering a device
 * token for push messages, and searching. Paths are relative constants whose {user_id} is filled
 * from the @Path argument. Request data goes in form fields, and search terms go in the query
 * string. getUserById and getUserConnectionById hit the same path and differ only in the model the
 * response is parsed into.
 */
package bio.aimee.aimee.data.net.api.services;

import bio.aimee.aimee.data.models.SearchResult;
import bio.aimee.aimee.data.models.User;
import bio.aimee.aimee.data.models.UserConnections;
import bio.aimee.aimee.data.net.api.ApiResponse;
import bio.aimee.aimee.data.net.api.ApiSuccess;
import bio.aimee.aimee.data.net.api.responses.DataWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiUserService {

    String API_GET_USER_BY_ID = "api/v1/user/{user_id}/bio";
    String API_CHANGE_PASSWORD = "api/v1/user/{user_id}/password/change";
    String API_SET_TOKEN = "api/v1/user/{user_id}/device";
    String API_SEARCH = "api/v1/user/{user_id}/search";

    /******************
     *
     * Profile Related
     *
     ******************/

    @GET(API_GET_USER_BY_ID)
    Call<User> getUserById(@Path("user_id") long user_id);

    @GET(API_GET_USER_BY_ID)
    Call<UserConnections> getUserConnectionById(@Path("user_id") long user_id);

    @POST(API_CHANGE_PASSWORD)
    @FormUrlEncoded
    Call<ApiResponse> changePassword(@Path("user_id") int userId,
                                     @Field("new_password") String newPassword,
                                     @Field("current_password") String currentPassword);

    /**
     * The token is registered under the user id in the path and sent as the devicetoken form
     * field.
     */
    @POST(API_SET_TOKEN)
    @FormUrlEncoded
    Call<ApiSuccess> setPushToken(@Path("user_id") long user_id,
                                  @Field("devicetoken") String devicetoken);


    /**
     * The result list arrives wrapped in DataWrapper, which callers must unwrap. q and type_id
     * become query parameters: userId 3, query "ann" and type_id 1 give
     * api/v1/user/3/search?q=ann&type_id=1. A null query is left out of the URL.
     */
    @GET(API_SEARCH)
    Call<DataWrapper<List<SearchResult>>> search(@Path("user_id") long userId,
                                                 @Query("q") String query,
                                                 @Query("type_id") int type_id);
}
