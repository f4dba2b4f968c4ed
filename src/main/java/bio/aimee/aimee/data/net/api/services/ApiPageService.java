/*
 * Declares the Retrofit contract for page features: viewing a page and its sections, following it,
 * editing its profile, and managing its events, members, groups and awards. Each method pairs one
 * of the relative path constants below with an HTTP verb. It fills the {placeholders} from @Path
 * arguments and sends the rest as form fields or multipart parts. Every method returns an
 * unexecuted Call that the caller must execute or enqueue. Several methods share the view path and
 * differ only in the model that the same response body is parsed into.
 */
package bio.aimee.aimee.data.net.api.services;

import bio.aimee.aimee.data.models.Award;
import bio.aimee.aimee.data.models.AwardType;
import bio.aimee.aimee.data.models.Event;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.PageAward;
import bio.aimee.aimee.data.models.PageAwards;
import bio.aimee.aimee.data.models.PageEvents;
import bio.aimee.aimee.data.models.PageFollowers;
import bio.aimee.aimee.data.models.PageGroup;
import bio.aimee.aimee.data.models.PageGroups;
import bio.aimee.aimee.data.models.PageMembers;
import bio.aimee.aimee.data.models.PagePosts;
import bio.aimee.aimee.data.models.PageType;
import bio.aimee.aimee.data.net.api.ApiMessage;
import bio.aimee.aimee.data.net.api.ApiSuccess;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiPageService {

    String API_VIEW_PAGE = "api/v1/user/{user_id}/page/{page_id}/view";
    String API_GET_PAGE_TYPES = "api/v1/page/types";
    String API_ADD_UPDATE_PAGE = "api/v1/page/add";
    String API_ADD_EVENT = "api/v1/user/{user_id}/page/event/add";
    String API_REMOVE_EVENT = "api/v1/user/{user_id}/page/{page_id}/event/{event_id}/remove";
    String API_INVITE_PAGE_MEMBER = "api/v1/page/{page_id}/invite/individual";
    String API_REMOVE_PAGE_MEMBER = "api/v1/page/{page_id}/membership/remove";
    String API_MAKE_AS_ADMIN = "api/v1/page/{page_id}/admin/add";
    String API_FOLLOW_PAGE = "api/v1/user/{user_id}/page/follow";
    String API_ADD_PAGE_GROUP = "api/v1/page/{page_id}/group/add";
    String API_ASSIGN_MEMBER_TO_GROUP = "api/v1/page/{page_id}/group/members/add";
    String API_DELETE_PAGE_GROUP = "api/v1/page/{page_id}/group/{group_id}/deactivate";
    String API_GET_AWARD_TYPES = "api/v1/page/award/types";
    String API_ADD_AWARD = "api/v1/page/{page_id}/award/add";
    String API_REMOVE_AWARD = "api/v1/page/{page_id}/award/{award_id}/remove";
    /**
     * The type segment is fixed inside the path, so getPageAwards cannot request another award
     * type without a new constant.
     */
    String API_GET_PAGE_AWARDS = "api/v1/page/{page_id}/awards/type/2/get";
    String API_GET_AWARDS_PER_PAGE = "api/v1/page/{page_id}/awards";
    String API_GET_OWN_PAGES = "api/v1/user/{user_id}/pages";

    /******************
     *
     * Profile Related
     *
     ******************/

    @GET(API_VIEW_PAGE)
    Call<Page> getPageById(@Path("user_id") long user_id,
                           @Path("page_id") long page_id);

    /**
     * This is the same GET as getPageById; only the declared return model differs, so the one view
     * response is parsed as PageEvents instead. The sibling methods below do the same for posts,
     * members, followers, awards and groups, and each one costs a full page fetch.
     */
    @GET(API_VIEW_PAGE)
    Call<PageEvents> getPageEventsByPageId(@Path("user_id") long user_id,
                           @Path("page_id") long page_id);

    @GET(API_VIEW_PAGE)
    Call<PagePosts> getPagePostsByPageId(@Path("user_id") long user_id,
                                         @Path("page_id") long page_id);

    @GET(API_VIEW_PAGE)
    Call<PageMembers> getPageMembersByPageId(@Path("user_id") long user_id,
                                             @Path("page_id") long page_id);

    @GET(API_VIEW_PAGE)
    Call<PageFollowers> getPageFollowersByPageId(@Path("user_id") long user_id,
                                             @Path("page_id") long page_id);
    @GET(API_VIEW_PAGE)
    Call<PageAwards> getPageAwardsByPageId(@Path("user_id") long user_id,
                                                 @Path("page_id") long page_id);
    @GET(API_VIEW_PAGE)
    Call<PageGroups> getPageGroupsByPageId(@Path("user_id") long user_id,
                                               @Path("page_id") long page_id);

    /**
     * The page id travels in the form body, while the user id fills the path.
     */
    @POST(API_FOLLOW_PAGE)
    @FormUrlEncoded
    Call<ApiMessage> followPage(@Path("user_id") long user_id,
                                @Field("page_id") long page_id);

    @GET(API_GET_PAGE_TYPES)
    Call<List<PageType>> getPageTypes();

    @Multipart
    @POST(API_ADD_UPDATE_PAGE)
    Call<Page> updatePage(@Part("id") RequestBody pageId,
                              @Part("name") RequestBody name,
                              @Part("pagetype_id") RequestBody pageTypeId,
                              @Part("slogan") RequestBody slogan,
                              @Part("abbreviation") RequestBody abbreviation,
                              @Part("description") RequestBody description,
                              @Part("pageurl") RequestBody pageUrl,
                              @Part("contact_email") RequestBody contactEmail,
                              @Part("contact_mobile") RequestBody contactMobile,
                              @Part("contact_telephone") RequestBody contactTelephone,
                              @Part("city_id") RequestBody cityId,
                              @Part("cityname") RequestBody cityName,
                              @Part("country_id") RequestBody countryId,
                              @Part("address") RequestBody address,
                              @Part MultipartBody.Part logo,
                              @Part MultipartBody.Part cover);

    /**
     * The user id goes in the URL, but the page id is sent as a multipart field. deleteEvent
     * differs: it needs both ids in the path.
     */
    @Multipart
    @POST(API_ADD_EVENT)
    Call<Event> addOrUpdateEvent(@Path("user_id") long userId,
                                 @Part("id") RequestBody id,
                                 @Part("page_id") RequestBody pageId,
                                 @Part("name") RequestBody name,
                                 @Part("fromdate") RequestBody fromdate,
                                 @Part("todate") RequestBody todate,
                                 @Part("description") RequestBody description,
                                 @Part("location") RequestBody location,
                                 @Part("recurrence") RequestBody recurrence,
                                 @Part("pageprivacytype_id") RequestBody pageprivacytypeId,
                                 @Part MultipartBody.Part image);

    @DELETE(API_REMOVE_EVENT)
    Call<ApiSuccess> deleteEvent(@Path("user_id") long userId,
                                 @Path("page_id") long pageId,
                                 @Path("event_id") long eventId);

    /**
     * The invite is addressed by email, carries isadmin as an int form field, and is tied to a
     * single group id.
     */
    @POST(API_INVITE_PAGE_MEMBER)
    @FormUrlEncoded
    Call<ApiSuccess> invitePageMember(@Path("page_id") long pageId,
                                @Field("email") String email,
                                @Field("isadmin") int isadmin,
                                @Field("group_id") long group_id);

    @POST(API_MAKE_AS_ADMIN)
    @FormUrlEncoded
    Call<ApiSuccess> makeAsAdmin(@Path("page_id") long pageId,
                                @Field("user_id") long user_id);

    /**
     * A membership id, not a user id, selects the entry to remove; makeAsAdmin above takes the
     * user id instead.
     */
    @POST(API_REMOVE_PAGE_MEMBER)
    @FormUrlEncoded
    Call<ApiSuccess> deletePageMember(@Path("page_id") long pageId,
                                    @Field("mermbership_id") long membership_id);


    /**
     * The caller names status when building that MultipartBody.Part, while id and name get their
     * form names from the annotations here.
     */
    @Multipart
    @POST(API_ADD_PAGE_GROUP)
    Call<PageGroup> addOrUpdatePageGroup(@Path("page_id") long pageId,
                           @Part("id") RequestBody id,
                           @Part("name") RequestBody name,
                           @Part MultipartBody.Part status);

    /**
     * assignment is a single String field, so whatever members it covers must be encoded into that
     * one string by the caller.
     */
    @POST(API_ASSIGN_MEMBER_TO_GROUP)
    @FormUrlEncoded
    Call<ApiSuccess> assignMemberToGroup(@Path("page_id") long pageId,
                                        @Field("group_id") long groupId,
                                        @Field("assignment") String assignment);

    /**
     * This sends a DELETE with no body to a path ending in deactivate, with both ids carried in
     * the URL.
     */
    @DELETE(API_DELETE_PAGE_GROUP)
    Call<ApiSuccess> deletePageGroup(@Path("page_id") long pageId,
                                 @Path("group_id") long groupId);

    @GET(API_GET_AWARD_TYPES)
    Call<List<AwardType>> getAwardTypes();

    /**
     * The file part is a prebuilt MultipartBody.Part that the caller names; the other five fields
     * are RequestBody parts named here.
     */
    @Multipart
    @POST(API_ADD_AWARD)
    Call<Award> addOrUpdateAward(@Path("page_id") long pageId,
                                       @Part("id") RequestBody id,
                                       @Part("name") RequestBody name,
                                       @Part("description") RequestBody description,
                                       @Part("pageawardtype_id") RequestBody pageawardtype_id,
                                       @Part("childView") RequestBody childView,
                                       @Part MultipartBody.Part multipart);

    @DELETE(API_REMOVE_AWARD)
    Call<ApiSuccess> deleteAward(@Path("page_id") long pageId,
                               @Path("award_id") long award_id);

    /**
     * Unlike getAwardsByPage, which parses Award models from the general awards path, this reads
     * the fixed-type path and yields PageAward items.
     */
    @GET(API_GET_PAGE_AWARDS)
    Call<List<PageAward>> getPageAwards(@Path("page_id") long pageId);

    @GET(API_GET_AWARDS_PER_PAGE)
    Call<List<Award>> getAwardsByPage(@Path("page_id") long pageId);

    /*********************
     *
     * Global Page Related
     *
     **********************/
    @GET(API_GET_OWN_PAGES)
    Call<List<Page>> getOwnPages(@Path("user_id") long user_id);

}
