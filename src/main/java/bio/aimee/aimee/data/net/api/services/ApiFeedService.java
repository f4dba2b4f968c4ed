/*
 * Retrofit interface for the news feed, single posts, reactions, comments, adding and deleting
 * posts, and suggestions. Posts and bio updates have parallel reaction and comment paths, and the
 * bio ones add a section_id field. Calls returning Void give the caller only the HTTP status.
 */
package bio.aimee.aimee.data.net.api.services;

import bio.aimee.aimee.data.models.NewsFeed;
import bio.aimee.aimee.data.models.Suggestion;
import bio.aimee.aimee.data.models.v2.PostData;
import bio.aimee.aimee.data.net.api.ApiResponse;
import bio.aimee.aimee.data.net.api.requests.FileTypesBody;
import bio.aimee.aimee.data.net.api.requests.MultipleFilesBody;
import bio.aimee.aimee.data.net.api.responses.CommentWrapper;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiFeedService {

    String API_GET_NEWS_FEED = "api/v1/user/{user_id}/newsfeed/get";
    String API_GET_NEWS_POST = "api/v1/user/{user_id}/newsfeed/post/{post_id}/get";
    String API_SET_POST_REACTION = "api/v1/user/{user_id}/post/{post_id}/reaction";
    String API_SET_BIO_UPDATE_REACTION = "api/v1/user/{user_id}/bio/{post_id}/reaction";
    String API_ADD_POST_COMMENT = "api/v1/user/{user_id}/post/{post_id}/comment";
    String API_ADD_BIO_UPDATE_COMMENT = "api/v1/user/{user_id}/bio/{post_id}/comment";
    String API_ADD_USER_POST = "api/v1/user/{user_id}/post/add";
    String API_DELETE_POST = "api/v1/user/{user_id}/post/{post_id}/remove";
    String API_GET_USER_SUGGESTIONS = "api/v1/user/{user_id}/suggestions/users";
    String API_GET_PAGES_SUGGESTIONS = "api/v1/user/{user_id}/suggestions/pages";
    String API_REMOVE_USER_SUGGESTION = "api/v1/user/{user_id}/remove/suggestion/user";
    String API_REMOVE_PAGE_SUGGESTION = "api/v1/user/{user_id}/remove/suggestion/page";
    String API_GET_DAILEES = "api/v1/user/{user_id}/newsfeed/dailees";

    /**
     * lastdate goes in the query string; Retrofit drops a null query value, so passing null sends
     * the request without it.
     */
    @GET(API_GET_NEWS_FEED)
    Call<NewsFeed> getNewsFeed(@Path("user_id") long user_id, @Query("lastdate") String lastdate);

    /**
     * The reply is parsed as PostData from the v2 models, while the feed calls return NewsFeed.
     */
    @GET(API_GET_NEWS_POST)
    Call<PostData> getNewsPost(@Path("user_id") long user_id, @Path("post_id") long post_id);

    @GET(API_GET_DAILEES)
    Call<NewsFeed> getDailees(@Path("user_id") long user_id);

    @FormUrlEncoded
    @POST(API_SET_POST_REACTION)
    Call<Void> setPostReaction(@Path("user_id") long user_id,
                               @Path("post_id") long post_id,
                               @Field("reaction_id") long reaction_id);

    /**
     * Same shape as setPostReaction, plus a section_id field.
     */
    @FormUrlEncoded
    @POST(API_SET_BIO_UPDATE_REACTION)
    Call<Void> setBioUpdateReaction(@Path("user_id") long user_id,
                                    @Path("post_id") long post_id,
                                    @Field("section_id") long section_id,
                                    @Field("reaction_id") long reaction_id);

    /**
     * Only the post comment returns a CommentWrapper body; the bio update comment below returns
     * Void.
     */
    @FormUrlEncoded
    @POST(API_ADD_POST_COMMENT)
    Call<CommentWrapper> addPostComment(@Path("user_id") long user_id,
                                        @Path("post_id") long post_id,
                                        @Field("text") String commentText);

    @FormUrlEncoded
    @POST(API_ADD_BIO_UPDATE_COMMENT)
    Call<Void> addBioUpdateComment(@Path("user_id") long user_id,
                                   @Path("post_id") long post_id,
                                   @Field("section_id") long section_id,
                                   @Field("text") String commentText);

    /**
     * Multipart request with the text part and two part maps, one of files and one of
     * filetype_ids; both must be built from the same MediaFile list so that index i in each refers
     * to the same file.
     */
    @Multipart
    @POST(API_ADD_USER_POST)
    Call<ApiResponse> addPost(@Path("user_id") long user_id,
                              @Part("text") RequestBody textPart,
                              @PartMap MultipleFilesBody mediaFiles,
                              @PartMap FileTypesBody types);

    /**
     * Uses DELETE on a path that also ends in remove.
     */
    @DELETE(API_DELETE_POST)
    Call<Void> deletePost(@Path("user_id") long user_id,
                          @Path("post_id") long post_id);

    @GET(API_GET_USER_SUGGESTIONS)
    Call<List<Suggestion>> getUserSuggestions(@Path("user_id") long user_id);

    @GET(API_GET_PAGES_SUGGESTIONS)
    Call<List<Suggestion>> getPagesSuggestions(@Path("user_id") long user_id);

    /**
     * The suggestion to drop is named in the form body, by userb_id here and page_id below, not in
     * the path.
     */
    @FormUrlEncoded
    @POST(API_REMOVE_USER_SUGGESTION)
    Call<Void> removeUserSuggestion(@Path("user_id") long user_id,
                                    @Field("userb_id") long userb_id);

    @FormUrlEncoded
    @POST(API_REMOVE_PAGE_SUGGESTION)
    Call<Void> removePageSuggestion(@Path("user_id") long user_id,
                                    @Field("page_id") long page_id);
}
