/*
 * Posts a user's feedback text as a form field to that user's feedback path; the returned Call
 * does nothing until it is executed or enqueued.
 */
package bio.aimee.aimee.data.net.api.services;

import bio.aimee.aimee.data.net.api.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiSettingService {
    String API_FEEDBACK = "api/v1/user/{user_id}/feedback";


    @POST(API_FEEDBACK)
    @FormUrlEncoded
    Call<ApiResponse> submitFeedback(@Path("user_id") long userId,
                                     @Field("text") String text);


}
