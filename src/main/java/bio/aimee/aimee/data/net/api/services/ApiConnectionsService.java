/*
 * Retrofit interface for listing and changing connections between users. Each change addresses a
 * connection by the user id and connection id in its path, and the replies are parsed as
 * ApiResponse.
 */
package bio.aimee.aimee.data.net.api.services;

import bio.aimee.aimee.data.models.Connection;
import bio.aimee.aimee.data.net.api.ApiResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ApiConnectionsService {

    String API_GET_CONNECTION_REQUESTS = "api/v1/user/{user_id}/connections";
    String API_ACCEPT_CONNECTION_REQUEST = "api/v1/user/{user_id}/connection/{connection_id}/accept";
    String API_REJECT_CONNECTION_REQUEST = "api/v1/user/{user_id}/connection/{connection_id}/reject";
    String API_CANCEL_CONNECTION_REQUEST = "api/v1/user/{user_id}/connection/{connection_id}/cancel";
    String API_DISCONNECT_CONNECTION = "api/v1/user/{user_id}/connection/{connection_id}";
    String API_SEND_CONNECTION_REQUEST = "api/v1/user/{user_id_from}/connect/{user_id_to}";

    /**
     * The reply is a bare JSON array parsed into a list of Connection.
     */
    @GET(API_GET_CONNECTION_REQUESTS)
    Call<List<Connection>> getConnectionRequests(@Path("user_id") long user_id);

    /**
     * Accept, reject and cancel are PUTs with no body; only the last path segment tells them
     * apart.
     */
    @PUT(API_ACCEPT_CONNECTION_REQUEST)
    Call<ApiResponse> acceptConnectionRequest(@Path("user_id") long user_id,
                                              @Path("connection_id") long connection_id);

    @PUT(API_REJECT_CONNECTION_REQUEST)
    Call<ApiResponse> rejectConnectionRequest(@Path("user_id") long user_id,
                                              @Path("connection_id") long connection_id);










    @PUT(API_CANCEL_CONNECTION_REQUEST)
    Call<ApiResponse> cancelConnectionRequest(@Path("user_id") long user_id,
                                              @Path("connection_id") long connection_id);


    /**
     * Disconnect uses DELETE on the bare connection path, without an action segment.
     */
    @DELETE(API_DISCONNECT_CONNECTION)
    Call<ApiResponse> disconnectConnection(@Path("user_id") long user_id,
                                           @Path("connection_id") long connection_id);

    /**
     * Takes two user ids instead of a connection id; the first fills user_id_from and the second
     * user_id_to, so their order at the call site matters.
     */
    @POST(API_SEND_CONNECTION_REQUEST)
    Call<ApiResponse> sendConnectionRequest(@Path("user_id_from") long user_id_from,
                                            @Path("user_id_to") long user_id_to);

}
