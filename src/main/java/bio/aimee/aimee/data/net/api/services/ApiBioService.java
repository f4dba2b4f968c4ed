/*
 * Declares the REST endpoints for a user's bio as a Retrofit service: relative path templates held
 * as string constants, numeric section ids, and one annotated method per HTTP call. Retrofit
 * builds each request by putting the @Path arguments into the placeholders of the constant the
 * annotation names, and resolves the result against the base URL of the Retrofit instance that
 * created the service. Reads return model objects or lists parsed from the response. Writes send
 * either form-encoded fields or multipart parts, with files passed as prebuilt MultipartBody.Part
 * values. Nothing here holds state. Each returned Call must be executed or enqueued by the caller,
 * and it runs only once unless cloned.
 */
package bio.aimee.aimee.data.net.api.services;

import bio.aimee.aimee.data.models.Accomplishment;
import bio.aimee.aimee.data.models.ActivityType;
import bio.aimee.aimee.data.models.Award;
import bio.aimee.aimee.data.models.AwardType;
import bio.aimee.aimee.data.models.Conference;
import bio.aimee.aimee.data.models.CourseInfo;
import bio.aimee.aimee.data.models.EducationType;
import bio.aimee.aimee.data.models.EmploymentType;
import bio.aimee.aimee.data.models.Event;
import bio.aimee.aimee.data.models.Interest;
import bio.aimee.aimee.data.models.InterestCategory;
import bio.aimee.aimee.data.models.JobTitle;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.ServiceType;
import bio.aimee.aimee.data.models.UserActivity;
import bio.aimee.aimee.data.models.UserAward;
import bio.aimee.aimee.data.models.UserConference;
import bio.aimee.aimee.data.models.UserDailee;
import bio.aimee.aimee.data.models.UserEducation;
import bio.aimee.aimee.data.models.UserEmployment;
import bio.aimee.aimee.data.models.UserEntry;
import bio.aimee.aimee.data.models.UserInterest;
import bio.aimee.aimee.data.models.UserMembership;
import bio.aimee.aimee.data.models.UserVolunteering;
import bio.aimee.aimee.data.models.UserWriting;
import bio.aimee.aimee.data.models.WritingType;
import bio.aimee.aimee.data.net.api.ApiResponse;
import bio.aimee.aimee.data.net.api.ApiSuccess;
import bio.aimee.aimee.data.net.api.requests.ActivityMediaBody;
import bio.aimee.aimee.data.net.api.requests.FileTypesBody;
import bio.aimee.aimee.data.net.api.requests.MembershipBadgeBody;
import bio.aimee.aimee.data.net.api.requests.MultipleFilesBody;
import bio.aimee.aimee.data.net.api.requests.SetInterestsBody;
import bio.aimee.aimee.data.net.api.responses.InterestWrapper;
import bio.aimee.aimee.data.net.api.responses.PictureWrapper;
import bio.aimee.aimee.data.net.api.responses.ShareBioResponse;
import bio.aimee.aimee.data.net.api.responses.UserWrapper;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * Retrofit.create generates the implementation of this interface at runtime. Interface fields are
 * implicitly public static final compile-time constants, which is why the HTTP annotations below
 * can name them directly as their values.
 */
public interface ApiBioService {

    // constants
    String API_GET_COURSE_NAMES                 = "api/v1/outofschool/courses";
    /**
     * Each entry-detail path has the shape
     * api/v1/user/{user_id}/section/N/entry/{entry_id}/details/get, and only N changes. Here N is
     * 8, the same number as SECTION_TYPE_COURSES, so getCourse reads from the courses section.
     */
    String API_GET_COURSE_ENTRY                 = "api/v1/user/{user_id}/section/8/entry/{entry_id}/details/get";
    /**
     * A single POST path serves updateCourse. The record id travels as the "id" part in the body,
     * not in the URL, so the path does not say which course is being written.
     */
    String API_ADD_EDIT_COURSE                  = "api/v1/user/{user_id}/course";
    /**
     * Used by deleteCourse; {course_id} is filled from its courseId argument.
     */
    String API_DELETE_COURSE                    = "api/v1/user/{user_id}/course/{course_id}";
    /**
     * Target of updateUrlName, which posts a single form field "urlname".
     */
    String API_UPDATE_BIO_URLNAME               = "api/v1/user/{user_id}/urlname/edit";
    /**
     * Target of makeBioShareable, which posts the integer form field "isshared" and parses a
     * ShareBioResponse.
     */
    String API_MAKE_BIO_SHAREABLE               = "api/v1/user/{user_id}/share/bio";
    String API_GET_COURSE_TYPES                 = "api/v1/course/types";
    /**
     * Used by deleteEducation; the record id is the last path segment.
     */
    String API_DELETE_EDUCATION                 = "api/v1/user/{user_id}/education/{education_id}";

    /**
     * Not scoped to a user; getAwardNames reads the whole list of Award objects from here.
     */
    String API_GET_AWARD_NAMES                  = "api/v1/awards";
    /**
     * Posted to by updateAward for both its id part and its file part; deleteAward uses the
     * sibling path below it.
     */
    String API_ADD_EDIT_AWARD                   = "api/v1/user/{user_id}/academic/award";
    String API_DELETE_AWARD                     = "api/v1/user/{user_id}/academic/award/{award_id}";
    /**
     * Target of updateEducation, the only add/edit call in this interface sent as a form rather
     * than as multipart.
     */
    String API_ADD_EDIT_EDUCATION               = "api/v1/user/{user_id}/education";
    String API_ADD_EDIT_PUBLICATION_BY_USER     = "api/v1/user/{user_id}/publication";
    String API_ADD_EDIT_EMPLOYMENT_BY_USER      = "api/v1/user/{user_id}/employment";
    String API_ADD_EDIT_MEMBERSHIP_BY_USER      = "api/v1/user/{user_id}/membership";
    String API_ADD_EDIT_COMMUNITY_SERVICE_BY_USER   = "api/v1/user/{user_id}/communityservice";
    String API_ADD_EDIT_ACTIVITY_BY_USER        = "api/v1/user/{user_id}/activity";

    /**
     * Stories are written with a POST here. Pin, unpin and archive are PUTs on per-story
     * sub-paths, and delete is a DELETE on the story's own path.
     */
    String API_UPDATE_STORY_BY_USER             = "api/v1/user/{user_id}/story";
    String API_PIN_STORIES_BY_USER              = "api/v1/user/{user_id}/story/{story_id}/pin";
    String API_UNPIN_STORIES_BY_USER            = "api/v1/user/{user_id}/story/{story_id}/unpin";
    String API_ARCHIVE_STORIES_BY_USER          = "api/v1/user/{user_id}/story/{story_id}/archive";
    String API_DELETE_STORY_BY_USER             = "api/v1/user/{user_id}/story/{story_id}";

    String API_DELETE_PUBLICATION_BY_USER       = "api/v1/user/{user_id}/publication/{publication_id}";
    String API_DELETE_EMPLOYMENT_BY_USER        = "api/v1/user/{user_id}/employment/{employment_id}";
    String API_DELETE_MEMBERSHIP_BY_USER        = "api/v1/user/{user_id}/membership/{membership_id}";
    String API_DELETE_ACTIVITY_BY_USER          = "api/v1/user/{user_id}/activity/{activity_id}";

    /**
     * The same string as API_GET_BIO_ENTRIES. Both getEntries and getEntriesByUser bind to this
     * constant, so they issue the same request.
     */
    String API_GET_ENTRIES_BY_USER              = "api/v1/user/{user_id}/entries";
    String API_GET_BIO_ENTRIES                  = "api/v1/user/{user_id}/entries";
    /**
     * Read by getUserEvents, which returns a list of Event.
     */
    String API_GET_USER_EVENTS                  = "api/v1/user/{user_id}/page/events/get";

    String API_DELETE_COMMUNITY_SERVICE_BY_USER = "api/v1/user/{user_id}/communityservice/{community_service_id}";
    /**
     * Receives a single multipart file from updateUserCoverPic; the reply is parsed as a
     * PictureWrapper.
     */
    String API_USER_UPDATE_COVER_PIC            = "api/v1/user/{user_id}/coverpic";
    /**
     * Target of the form-encoded updateUser, which parses its reply as a UserWrapper.
     */
    String API_USER_UPDATE                      = "api/v1/user/{user_id}/update";
    String API_USER_UPDATE_PROFILE_PIC          = "api/v1/user/{user_id}/profilepic";

    String API_GET_COURSES_BY_USER              = "api/v1/user/{user_id}/courses";
    String API_GET_AWARDS_BY_USER               = "api/v1/user/{user_id}/academic/awards";
    String API_GET_EDUCATIONS_BY_USER           = "api/v1/user/{user_id}/educations";
    String API_GET_PUBLICATIONS_BY_USER         = "api/v1/user/{user_id}/publications";
    String API_GET_EMPLOYMENTS_BY_USER          = "api/v1/user/{user_id}/employments";
    String API_GET_MEMBERSHIPS_BY_USER          = "api/v1/user/{user_id}/memberships";
    String API_GET_COMMUNITY_SERVICE_BY_USER    = "api/v1/user/{user_id}/communityservices";
    String API_GET_ACTIVITIES_BY_USER           = "api/v1/user/{user_id}/activities";
    /**
     * The singular path receives setInterests' form POST. The plural paths below are reads: one
     * returns UserInterest rows, and the sorted one returns plain Interest objects.
     */
    String API_SET_INTERESTS_BY_USER            = "api/v1/user/{user_id}/interest";
    String API_GET_INTERESTS_BY_USER            = "api/v1/user/{user_id}/interests";
    String API_GET_INTERESTS_SORTED_BY_USER     = "api/v1/user/{user_id}/interests/sorted";

    /**
     * Shared by getAccomplishments (GET) and setAccomplishment (POST). Only the HTTP verb tells
     * the two calls apart.
     */
    String API_ACCOMPLISHMENT                   = "api/v1/user/{user_id}/onboarding/accomplishment";
    /**
     * hideInterest POSTs here with no arguments other than the two path ids.
     */
    String API_HIDE_INTEREST                    = "api/v1/user/{user_id}/interest/{interest_id}/hide";

    /**
     * updatePrivacy sends a PUT here with the form field "ispublic".
     */
    String API_UPDATE_PRIVACY                   = "api/v1/user/{user_id}/bio/privacy";
    String API_GET_AWARD_TYPES                  = "api/v1/award/types";

    String API_GET_STORIES_BY_USER              = "api/v1/user/{user_id}/stories";
    /**
     * The catalog paths from here down carry no {user_id}, so they return the same lists whichever
     * user is signed in.
     */
    String API_GET_INTERESTS_CATEGORIES         = "api/v1/categories";
    String API_GET_INTERESTS_BY_CATEGORY        = "api/v1/category/{category_id}/interests";
    String API_GET_ALL_INTERESTS                = "api/v1/interests";
    String API_GET_POPULAR_INTERESTS            = "api/v1/interests/popular";
    String API_GET_COMMUNITY_SERVICE_TYPE       = "api/v1/communityservice/types";

    String API_GET_STORIES_JOURNAL_BY_USER      = "api/v1/user/{user_id}/stories/journal";
    String API_GET_PUBLICATION_TYPES            = "api/v1/publication/types";

    String API_GET_ASSOCIATIONS_BY_TYPE        = "api/v1/associations/type/{association_type_id}/find";
    String API_GET_ASSOCIATIONS_TYPES           = "api/v1/associations/types";

    String API_GET_JOB_TITLES                   = "api/v1/job/titles";
    String API_GET_EMPLOYMENT_TYPES             = "api/v1/employment/types";
    String API_GET_EDUCATION_PAGES              = "api/v1/education/{education_type_id}/pages";
    String API_GET_EDUCATION_TYPES              = "api/v1/education/types";

    String API_GET_ACTIVITY_TYPES               = "api/v1/activity/types";
    /**
     * Entry detail for activities. N is 10 here and matches SECTION_TYPE_ACTIVITIES, just as the
     * award, community service, education, employment, membership and publication paths below use
     * 9, 5, 11, 7, 4 and 6.
     */
    String API_GET_ACTIVITY_ENTRY               = "api/v1/user/{user_id}/section/10/entry/{entry_id}/details/get";
    String API_GET_AWARD_ENTRY                  = "api/v1/user/{user_id}/section/9/entry/{entry_id}/details/get";
    String API_GET_COMMUNITY_SERVICE_ENTRY      = "api/v1/user/{user_id}/section/5/entry/{entry_id}/details/get";
    String API_GET_EDUCATION_ENTRY              = "api/v1/user/{user_id}/section/11/entry/{entry_id}/details/get";
    String API_GET_EMPLOYMENT_ENTRY             = "api/v1/user/{user_id}/section/7/entry/{entry_id}/details/get";
    String API_GET_MEMBERSHIP_ENTRY             = "api/v1/user/{user_id}/section/4/entry/{entry_id}/details/get";
    String API_GET_PUBLICATION_ENTRY            = "api/v1/user/{user_id}/section/6/entry/{entry_id}/details/get";

    String API_GET_CONFERENCES                  = "api/v1/conferences";


    /**
     * Differs from API_GET_PAGE_AWARDS only in the type segment: 1 here for getBadgesByPage, 2
     * there for getAwardsByPage. Both parse into the same Award list.
     */
    String API_GET_PAGE_BADGES                  = "api/v1/page/{page_id}/awards/type/1/get";

    String API_GET_PAGE_AWARDS                  = "api/v1/page/{page_id}/awards/type/2/get";

    /**
     * These numbers match the section segment hard-coded in the entry-detail paths above (for
     * example SECTION_TYPE_MEMBERSHIPS = 4 and section/4 in API_GET_MEMBERSHIP_ENTRY). Changing a
     * value here does not change those URLs, so the two must be kept in step by hand.
     */
    int SECTION_TYPE_USER_INFO = 1; // User info
    int SECTION_TYPE_INTERESTS = 2; // Interests
    int SECTION_TYPE_STORIES = 3; // Journal Stories
    int SECTION_TYPE_MEMBERSHIPS = 4; // Membership
    int SECTION_TYPE_COMMUNITY_SERVICES = 5; // Community Service
    int SECTION_TYPE_PUBLICATIONS = 6; // Publications
    int SECTION_TYPE_EMPLOYMENTS = 7; // Employments
    int SECTION_TYPE_COURSES = 8; // Out of School
    int SECTION_TYPE_AWARDS = 9; // School
    int SECTION_TYPE_ACTIVITIES = 10; // Activities
    int SECTION_TYPE_EDUCATIONS = 11; // Education


    // Service functions
    @GET(API_ACCOMPLISHMENT)
    Call<List<Accomplishment>> getAccomplishments(
            @Path("user_id") long userId
    );

    /**
     * Takes no arguments; the request is a plain GET of the category catalog.
     */
    @GET(API_GET_INTERESTS_CATEGORIES)
    Call<List<InterestCategory>> getInterestCategories();

    /**
     * The long categoryId is turned into text with toString and placed in {category_id}. For
     * example, 12 gives api/v1/category/12/interests.
     */
    @GET(API_GET_INTERESTS_BY_CATEGORY)
    Call<List<Interest>> getInterestsByCategory(
            @Path("category_id") long categoryId
    );

    @GET(API_GET_ALL_INTERESTS)
    Call<List<Interest>> getAllInterests();

    @GET(API_GET_POPULAR_INTERESTS)
    Call<List<Interest>> getPopularInterests();

    /**
     * Returns the user's UserInterest records, while getInterestsSortedByUser below returns
     * Interest objects from the sorted path.
     */
    @GET(API_GET_INTERESTS_BY_USER)
    Call<List<UserInterest>> getInterestsByUser(
            @Path("user_id") long userId
    );

    @GET(API_GET_INTERESTS_SORTED_BY_USER)
    Call<List<Interest>> getInterestsSortedByUser(
            @Path("user_id") long userId
    );

    /**
     * The plain stories list and the journal list below both parse into UserDailee and differ only
     * in path.
     */
    @GET(API_GET_STORIES_BY_USER)
    Call<List<UserDailee>> getStoriesByUser(
            @Path("user_id") long userId
    );
    @GET(API_GET_STORIES_JOURNAL_BY_USER)
    Call<List<UserDailee>> getStoriesJournalByUser(
            @Path("user_id") long userId
    );

    /**
     * Returns every UserAward of the user. getAward below fetches one entry by id from section 9.
     */
    @GET(API_GET_AWARDS_BY_USER)
    Call<List<UserAward>> getAwardsByUser(
            @Path("user_id") long userId
    );
    @GET(API_GET_AWARD_ENTRY)
    Call<UserAward> getAward(
            @Path("user_id") long userId,
            @Path("entry_id") long entryId
    );

    /**
     * Catalog read with no path parameters.
     */
    @GET(API_GET_CONFERENCES)
    Call<List<Conference>> getConferences();

    /**
     * A POST with no body parameters. Retrofit sends an empty request body for it, so all the
     * information is in the two path ids.
     */
    @POST(API_HIDE_INTEREST)
    Call<ApiSuccess> hideInterest(
            @Path("user_id") long userId,
            @Path("interest_id") long interestId
    );


    /**
     * List read. getEducation below reads one entry through the section 11 detail path.
     */
    @GET(API_GET_EDUCATIONS_BY_USER)
    Call<List<UserEducation>> getEducationsByUser(
            @Path("user_id") long userId
    );
    @GET(API_GET_EDUCATION_ENTRY)
    Call<UserEducation> getEducation(
            @Path("user_id") long userId,
            @Path("entry_id") long entryId
    );

    /**
     * List read. getEmployment below reads one entry through the section 7 detail path.
     */
    @GET(API_GET_EMPLOYMENTS_BY_USER)
    Call<List<UserEmployment>> getEmploymentsByUser(
            @Path("user_id") long userId
    );
    @GET(API_GET_EMPLOYMENT_ENTRY)
    Call<UserEmployment> getEmployment(
            @Path("user_id") long userId,
            @Path("entry_id") long entryId
    );

    /**
     * Publications parse into UserWriting, both in this list and in the single-entry call below,
     * which reads section 6.
     */
    @GET(API_GET_PUBLICATIONS_BY_USER)
    Call<List<UserWriting>> getPublicationsByUser(
            @Path("user_id") long userId
    );
    @GET(API_GET_PUBLICATION_ENTRY)
    Call<UserWriting> getPublication(
            @Path("user_id") long userId,
            @Path("entry_id") long entryId
    );

    /**
     * Courses parse into UserConference. getCourse below reads a single entry through the section
     * 8 path.
     */
    @GET(API_GET_COURSES_BY_USER)
    Call<List<UserConference>> getCoursesByUser(
            @Path("user_id") long userId
    );
    @GET(API_GET_COURSE_ENTRY)
    Call<UserConference> getCourse(
            @Path("user_id") long userId,
            @Path("entry_id") long entryId
    );

    /**
     * Community service parses into UserVolunteering. getService reads a single entry through the
     * section 5 path.
     */
    @GET(API_GET_COMMUNITY_SERVICE_BY_USER)
    Call<List<UserVolunteering>> getCommunityServiceByUser(
            @Path("user_id") long userId
    );
    @GET(API_GET_COMMUNITY_SERVICE_ENTRY)
    Call<UserVolunteering> getService(
            @Path("user_id") long userId,
            @Path("entry_id") long entryId
    );

    /**
     * pageId fills {page_id}, and the path fixes type 1.
     */
    @GET(API_GET_PAGE_BADGES)
    Call<List<Award>> getBadgesByPage(
            @Path("page_id") long pageId
    );

    /**
     * Same page path as getBadgesByPage, but type 2.
     */
    @GET(API_GET_PAGE_AWARDS)
    Call<List<Award>> getAwardsByPage(
            @Path("page_id") long pageId
    );

    /**
     * List read. getMembership below reads one entry through the section 4 path.
     */
    @GET(API_GET_MEMBERSHIPS_BY_USER)
    Call<List<UserMembership>> getMembershipByUser(
            @Path("user_id") long userId
    );
    @GET(API_GET_MEMBERSHIP_ENTRY)
    Call<UserMembership> getMembership(
            @Path("user_id") long userId,
            @Path("entry_id") long entryId
    );
    /**
     * Removes one membership. Both ids go into the path, and the reply is parsed as an
     * ApiResponse.
     */
    @DELETE (API_DELETE_MEMBERSHIP_BY_USER)
    Call<ApiResponse> deleteMembership(
            @Path("user_id") long userId,
            @Path("membership_id") long membershipId
    );
    /**
     * educationTypeId fills {education_type_id} and returns the list of Page objects for that
     * type.
     */
    @GET(API_GET_EDUCATION_PAGES)
    Call<List<Page>> getEducationPages(
            @Path("education_type_id") long educationTypeId
    );


    @Multipart
    @POST (API_ADD_EDIT_MEMBERSHIP_BY_USER)
    Call<ApiResponse> updateMembership(
            @Path("user_id") long userId,
            @Part("id") RequestBody id,
            @Part("description") RequestBody description,
            @Part("position") RequestBody position,
            @Part("interest_id") RequestBody interestId,
            @Part("interestname") RequestBody interestName,
            @Part("page_id") RequestBody page_idN,
            @Part("pagename") RequestBody pagename,
            @Part("fromdate") RequestBody fromdate,
            @Part("todate") RequestBody todate,
            @Part("filetype_id") RequestBody filetypeId,
            @Part MultipartBody.Part file,
            @PartMap MembershipBadgeBody membershipBadges
            );


    /**
     * getEntries and getEntriesByUser share API_GET_ENTRIES_BY_USER and the same return type, so
     * either one gives the same result.
     */
    @GET(API_GET_ENTRIES_BY_USER)
    Call<List<UserEntry>> getEntries(
            @Path("user_id") long userId
    );

    @GET(API_GET_ENTRIES_BY_USER)
    Call<List<UserEntry>> getEntriesByUser(
            @Path("user_id") long userId
    );



    /**
     * Single GET keyed only by user id.
     */
    @GET(API_GET_USER_EVENTS)
    Call<List<Event>> getUserEvents(
            @Path("user_id") long userId
    );

    /**
     * The only part carries no annotation name, so the MultipartBody.Part passed in must already
     * have its form name and filename set. If it is null, Retrofit sends the request without the
     * file part.
     */
    @Multipart
    @POST (API_USER_UPDATE_COVER_PIC)
    Call<PictureWrapper> updateUserCoverPic(
            @Path("user_id") long userId,
            @Part MultipartBody.Part file
    );

    /**
     * Form fields are URL-encoded by Retrofit. String and Long arguments that are null are left
     * out of the body. genderId is a primitive int, so gender_id is always sent. For example,
     * schoolId = null with schoolname = "X" sends schoolname but no school_id.
     */
    @FormUrlEncoded
    @POST (API_USER_UPDATE)
    Call<UserWrapper> updateUser(
            @Path("user_id") long userId,
            @Field("firstname") String firstname,
            @Field("familyname") String familyname,
            @Field("summary") String summary,
            @Field("motto") String motto,
            @Field("dateofbirth") String dateofbirth,
            @Field("gender_id") int genderId,
            @Field("school_id") Long schoolId,
            @Field("schoolname") String schoolname,
            @Field("city_id") Long cityId,
            @Field("cityname") String cityname,
            @Field("country_id") Long countryId
    );

    /**
     * Same shape as updateUserCoverPic, sent to the profile picture path.
     */
    @Multipart
    @POST (API_USER_UPDATE_PROFILE_PIC)
    Call<PictureWrapper> updateUserProfilePic(
            @Path("user_id") long userId,
            @Part MultipartBody.Part file
    );

    /**
     * A publication has a single "date" part instead of the fromdate/todate pair used by
     * memberships and employments. It also takes pageurl and organizationname as well as
     * page_id/pagename.
     */
    @Multipart
    @POST (API_ADD_EDIT_PUBLICATION_BY_USER)
    Call<ApiResponse> updatePublication(
            @Path("user_id") long userId,
            @Part("id") RequestBody id,
            @Part("publicationtype_id") RequestBody pubTypeId,
            @Part("publicationtypename") RequestBody pubTypeName,
            @Part("name") RequestBody name,
            @Part("description") RequestBody description,
            @Part("interest_id") RequestBody interestId,
            @Part("interestname") RequestBody interestName,
            @Part("pageurl") RequestBody pageUrl,
            @Part("organizationname") RequestBody organizationName,
            @Part("page_id") RequestBody pageId,
            @Part("pagename") RequestBody pageName,
            @Part("date") RequestBody date,
            @Part("filetype_id") RequestBody fileTypeID,
            @Part MultipartBody.Part file
    );

    /**
     * Each reference carries both an id and a name: employment type, job title, organization, page
     * and interest. Any of them may be null, in which case Retrofit leaves that part out.
     */
    @Multipart
    @POST (API_ADD_EDIT_EMPLOYMENT_BY_USER)
    Call<ApiResponse> updateEmployment(
            @Path("user_id") long userId,
            @Part("id") RequestBody id,
            @Part("employmenttype_id") RequestBody employmentTypeId,
            @Part("employmenttypename") RequestBody employmentTypeName,
            @Part("jobtitle_id") RequestBody jobTitleId,
            @Part("jobtitlename") RequestBody jobTitleName,
            @Part("organization_id") RequestBody organizationId,
            @Part("organizationname") RequestBody organizationName,
            @Part("page_id") RequestBody page_idN,
            @Part("pagename") RequestBody pagename,
            @Part("description") RequestBody description,
            @Part("interest_id") RequestBody interestId,
            @Part("interestname") RequestBody interestName,
            @Part("fromdate") RequestBody fromdate,
            @Part("todate") RequestBody todate,
            @Part("filetype_id") RequestBody filetypeId,
            @Part MultipartBody.Part file
    );


    /**
     * id, educationTypeId, pageId and visibility are primitives, so they are always in the form,
     * even when 0. Only the String fields can be left out, by passing null. For example, pageId =
     * 0 still sends page_id=0.
     */
    @FormUrlEncoded
    @POST (API_ADD_EDIT_EDUCATION)
    Call<ApiResponse> updateEducation(
            @Path("user_id") long userId,
            @Field("id") long id,
            @Field("educationtype_id") long educationTypeId,
            @Field("fromdate") String fromDate,
            @Field("todate") String toDate,
            @Field("visibility") int visibility,
            @Field("page_id") long pageId,
            @Field("pagename") String pageName,
            @Field("fieldname") String fieldName,
            @Field("gradename") String gradeName,
            @Field("degreename") String degreeName,
            @Field("description") String description
    );




    @Multipart
    @POST (API_ADD_EDIT_ACTIVITY_BY_USER)
    Call<ApiResponse> updateActivity(
            @Path("user_id") long userId,
            @Part("id") RequestBody id,
            @Part("activitytype_id") RequestBody activityTypeId,
            @Part("description") RequestBody description,
            @Part("name") RequestBody name,
            @Part("location") RequestBody location,
            @Part("page_id") RequestBody page_idN,
            @Part("pagename") RequestBody pagename,
            @Part("interest_id") RequestBody interestId,
            @Part("interestname") RequestBody interestName,

            @Part("entity_id") RequestBody entityId,
            @Part("section_id") RequestBody sectionId,

            @Part("fromdate") RequestBody fromdate,
            @Part("todate") RequestBody todate,

            @PartMap ActivityMediaBody activityMediaBody,
            @PartMap MultipleFilesBody multiFiles,
            @PartMap FileTypesBody fileTypeBody
    );


    /**
     * numberofhours is sent as a RequestBody part like the text fields, so its format is whatever
     * the caller writes into that body.
     */
    @Multipart
    @POST (API_ADD_EDIT_COMMUNITY_SERVICE_BY_USER)
    Call<ApiResponse> updateService(
            @Path("user_id") long userId,
            @Part("id") RequestBody id,
            @Part("communityservicetype_id") RequestBody communityservicetype_id,
            @Part("communityservicetypename") RequestBody communityservicetypename,
            @Part("description") RequestBody description,
            @Part("position") RequestBody position,
            @Part("interest_id") RequestBody interest_id,
            @Part("interestname") RequestBody interestname,
            @Part("organization_id") RequestBody organization_id,
            @Part("organizationname") RequestBody organizationname,
            @Part("page_id") RequestBody page_id,
            @Part("pagename") RequestBody pagename,
            @Part("fromdate") RequestBody fromdate,
            @Part("todate") RequestBody todate,
            @Part("numberofhours") RequestBody numberofhours,
            @Part("filetype_id") RequestBody fileTypeId,
            @Part MultipartBody.Part file
    );


    /**
     * Story write. isarchived is sent as a part, while archiveStoryByUser below archives through
     * its own PUT path.
     */
    @Multipart
    @POST (API_UPDATE_STORY_BY_USER)
    Call<ApiResponse> updateStory(
            @Path("user_id") long userId,
            @Part("id") RequestBody id,
            @Part("description") RequestBody description,
            @Part("isarchived") RequestBody isarchived,
            @Part("interest_id") RequestBody interest_id,
            @Part("interestname") RequestBody interestname,
            @Part("filetype_id") RequestBody filetypeId,
            @Part MultipartBody.Part file
    );

    /**
     * PUT with only path ids. Retrofit supplies an empty body, as it also does for the pin and
     * unpin calls below.
     */
    @PUT(API_ARCHIVE_STORIES_BY_USER)
    Call<ApiResponse> archiveStoryByUser(
            @Path("user_id") long userId,
            @Path("story_id") long storyId
    );
    @PUT(API_UNPIN_STORIES_BY_USER)
    Call<ApiResponse> unpinStoryByUser(
            @Path("user_id") long userId,
            @Path("story_id") long storyId
    );
    @PUT(API_PIN_STORIES_BY_USER)
    Call<ApiResponse> pinStoryByUser(
            @Path("user_id") long userId,
            @Path("story_id") long storyId
    );
    /**
     * Removes one story from the user's stories.
     */
    @DELETE(API_DELETE_STORY_BY_USER)
    Call<ApiResponse> deleteStoryByUser(
            @Path("user_id") long userId,
            @Path("story_id") long storyId
    );

    @GET(API_GET_ACTIVITIES_BY_USER)
    Call<List<UserActivity>> getActivitiesByUser(
            @Path("user_id") long userId
    );

    /**
     * Catalog of ActivityType with no parameters.
     */
    @GET(API_GET_ACTIVITY_TYPES)
    Call<List<ActivityType>> getActivityTypes();
    
    /**
     * Single activity read through the section 10 detail path.
     */
    @GET(API_GET_ACTIVITY_ENTRY)
    Call<UserActivity> getActivity(
            @Path("user_id") long userId,
            @Path("entry_id") long entryId
    );


    @FormUrlEncoded
    @POST(API_SET_INTERESTS_BY_USER)
    Call<InterestWrapper> setInterests(
            @Path("user_id") long userId,
            @FieldMap SetInterestsBody interestsBody
    );

    /**
     * Like updatePublication, a course has a single "date" part plus location, organizationname
     * and an optional file.
     */
    @Multipart
    @POST (API_ADD_EDIT_COURSE)
    Call<ApiResponse> updateCourse(
            @Path("user_id") long userId,
            @Part("id") RequestBody id,
            @Part("coursetype_id") RequestBody coursetype_id,
            @Part("name") RequestBody name,
            @Part("description") RequestBody description,
            @Part("interest_id") RequestBody interest_id,
            @Part("interestname") RequestBody interestname,
            @Part("location") RequestBody location,
            @Part("organizationname") RequestBody organizationname,
            @Part("page_id") RequestBody page_id,
            @Part("pagename") RequestBody pagename,
            @Part("date") RequestBody date,
            @Part("filetype_id") RequestBody fileTypeId,
            @Part MultipartBody.Part file
    );

    /**
     * {course_id} is filled from courseId.
     */
    @DELETE(API_DELETE_COURSE)
    Call<ApiResponse> deleteCourse(
            @Path("user_id") long userId,
            @Path("course_id") long courseId
    );


    /**
     * The lookups from here to getEducationTypes take no arguments and each parse a typed catalog
     * list.
     */
    @GET(API_GET_AWARD_TYPES)
    Call<List<AwardType>> getAwardTypes();

    /**
     * getCourseNames and getCourseTypes both return CourseInfo lists but read different paths:
     * out-of-school courses here, course types below.
     */
    @GET(API_GET_COURSE_NAMES)
    Call<List<CourseInfo>> getCourseNames();

    /**
     * Award names are parsed into Award, the same type getBadgesByPage and getAwardsByPage return.
     */
    @GET(API_GET_AWARD_NAMES)
    Call<List<Award>> getAwardNames();

    @GET(API_GET_COURSE_TYPES)
    Call<List<CourseInfo>> getCourseTypes();

    @GET(API_GET_COMMUNITY_SERVICE_TYPE)
    Call<List<ServiceType>> getCommunityServiceTypes();

    @GET(API_GET_PUBLICATION_TYPES)
    Call<List<WritingType>> getPublicationTypes();


    @GET(API_GET_EMPLOYMENT_TYPES)
    Call<List<EmploymentType>> getEmploymentTypes();

    @GET(API_GET_JOB_TITLES)
    Call<List<JobTitle>> getJobTitles();

    @GET(API_GET_EDUCATION_TYPES)
    Call<List<EducationType>> getEducationTypes();

    /**
     * Posts two form fields to the accomplishment path: section as a String and response as a
     * primitive int. response is therefore always sent, while a null section is left out.
     */
    @FormUrlEncoded
    @POST (API_ACCOMPLISHMENT)
    Call<ApiSuccess> setAccomplishment(
            @Path("user_id") long userId,
            @Field("section") String section,
            @Field("response") int response
    );


    /**
     * Besides awardtype_id, the request names the award by award_id and by awardname. entity_id
     * and section_id travel as named parts, as in updateActivity. A null file part is left out.
     */
    @Multipart
    @POST (API_ADD_EDIT_AWARD)
    Call<ApiResponse> updateAward(
            @Path("user_id") long userId,
            @Part("id") RequestBody id,
            @Part("awardtype_id") RequestBody awardtype_id,
            @Part("award_id") RequestBody award_id,
            @Part("awardname") RequestBody awardname,
            @Part("description") RequestBody description,
            @Part("interest_id") RequestBody interest_id,
            @Part("interestname") RequestBody interestname,
            @Part("location") RequestBody location,
            @Part("organizationname") RequestBody organizationname,
            @Part("page_id") RequestBody page_id,
            @Part("pagename") RequestBody pagename,
            @Part("date") RequestBody date,
            @Part("entity_id") RequestBody entityId,
            @Part("section_id") RequestBody sectionId,
            @Part("filetype_id") RequestBody fileTypeId,
            @Part MultipartBody.Part file
    );


    /**
     * {award_id} is filled from awardId.
     */
    @DELETE(API_DELETE_AWARD)
    Call<ApiResponse> deleteAward(
            @Path("user_id") long userId,
            @Path("award_id") long awardId
    );

    /**
     * Removes one education record by its id.
     */
    @DELETE(API_DELETE_EDUCATION)
    Call<ApiResponse> deleteEducation(
            @Path("user_id") long userId,
            @Path("education_id") long educationId
    );

    /**
     * The delete calls from here down share one shape: DELETE with the user id and a record id in
     * the path, and an ApiResponse reply.
     */
    @DELETE(API_DELETE_PUBLICATION_BY_USER)
    Call<ApiResponse> deletePublication(
            @Path("user_id") long userId,
            @Path("publication_id") long publicationId
    );

    @DELETE(API_DELETE_EMPLOYMENT_BY_USER)
    Call<ApiResponse> deleteEmployment(
            @Path("user_id") long userId,
            @Path("employment_id") long employmentId
    );
    @DELETE(API_DELETE_ACTIVITY_BY_USER)
    Call<ApiResponse> deleteActivity(
            @Path("user_id") long userId,
            @Path("activity_id") long activityId
    );
    @DELETE(API_DELETE_COMMUNITY_SERVICE_BY_USER)
    Call<ApiResponse> deleteCommunityService(
            @Path("user_id") long userId,
            @Path("community_service_id") long communityServiceId
    );

    /**
     * A single form field. Passing null for urlName leaves the field out, so the body is empty.
     */
    @FormUrlEncoded
    @POST (API_UPDATE_BIO_URLNAME)
    Call<ApiResponse> updateUrlName(
            @Path("user_id") long userId,
            @Field("urlname") String urlName
    );

    /**
     * isShared is a primitive int, so isshared is always sent. The reply is a ShareBioResponse
     * rather than the generic ApiResponse.
     */
    @FormUrlEncoded
    @POST (API_MAKE_BIO_SHAREABLE)
    Call<ShareBioResponse> makeBioShareable(
            @Path("user_id") long userId,
            @Field("isshared") int isShared
    );

    /**
     * A form-encoded PUT. ispublic is a primitive int and is always present in the body.
     */
    @FormUrlEncoded
    @PUT(API_UPDATE_PRIVACY)
    Call<ApiResponse> updatePrivacy(
            @Path("user_id") long userId,
            @Field("ispublic") int isPublic
            );


}
