/*
 * Retrofit interface for fetching notifications, registering a device push token and marking a
 * notification as clicked.
 */
package bio.aimee.aimee.data.net.api.services;

import bio.aimee.aimee.data.models.Announcement;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ApiNotificationsService {

    String API_GET_NOTIFICATIONS = "api/v1/user/{user_id}/notifications";
    /**
     * Same path and devicetoken field as ApiAuthService.API_SET_TOKEN.
     */
    String API_SEND_PUSH_TOKEN = "api/v1/user/{user_id}/device";
    String API_SET_NOTIFICATION_CLICKED = "api/v1/user/{user_id}/notification/{notification_id}/markAsClicked";

    @GET(API_GET_NOTIFICATIONS)
    Call<List<Announcement>> getNotifications(@Path("user_id") long user_id);

    @FormUrlEncoded
    @POST(API_SEND_PUSH_TOKEN)
    Call<Void> sendPushToken(@Path("user_id") long user_id,
                             @Field("devicetoken") String token);

    /**
     * The notification id is a String here, while the other ids in these services are long.
     */
    @PUT(API_SET_NOTIFICATION_CLICKED)
    Call<Void> setNotificationClicked(@Path("user_id") long user_id,
                                      @Path("notification_id") String notificationId);
}
