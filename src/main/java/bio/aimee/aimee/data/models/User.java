/*
 * Holds one user profile as Gson reads it from JSON, carries it between Android components as a
 * Parcelable, and keeps a single process-wide current user. The static getCurrentUser and
 * setCurrentUser pass through to a lazily created UserManager. On creation, UserManager reads the
 * cached user JSON from private SharedPreferences through UserStore; afterwards it writes or
 * removes that JSON each time a new user is set. Each change of current user, including the first
 * load from the cache, is announced by a local broadcast carrying the old and new users. The
 * Parcel constructor and writeToParcel must use the same field order and types, and the nested
 * EntryCount follows the same rule.
 */
package bio.aimee.aimee.data.models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import bio.aimee.aimee.AppContext;
import bio.aimee.aimee.helpers.Validate;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User implements Parcelable {

    // Local broadcast messages for changes in current user
    public final static String ACTION_CURRENT_USER_CHANGED = "bio.aimee.aimee.ACTION_CURRENT_USER_CHANGED";
    /**
     * Intent extra keys for the previous and the new current user. They are private, so a receiver
     * of ACTION_CURRENT_USER_CHANGED elsewhere has to repeat these same strings to read the users.
     */
    private final static String EXTRA_OLD_USER = "bio.aimee.aimee.EXTRA_OLD_USER";
    private final static String EXTRA_NEW_USER = "bio.aimee.aimee.EXTRA_NEW_USER";

    /**
     * Gson builds instances through the no-arg constructor, so a key missing from the JSON leaves
     * a primitive field at 0. For every primitive field below, 0 therefore also stands for an
     * absent value.
     */
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("firstname")
    private String firstName;
    @Expose
    @SerializedName("middlename")
    private String middleName;
    @Expose
    @SerializedName("familyname")
    private String familyName;
    @Expose
    @SerializedName("motto")
    private String motto;
    @Expose
    @SerializedName("usertype_id")
    private int userTypeId;
    @Expose
    @SerializedName("dateofbirth")
    private String dateOfBirth;
    @Expose
    @SerializedName("gender_id")
    private int genderId;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("isemailverified")
    private int isEmailVerified;
    /**
     * Boxed, so a JSON null or a missing key stays null rather than turning into 0. The Parcel
     * code uses writeValue and readValue to keep that null.
     */
    @Expose
    @SerializedName("isemailprivate")
    private Integer isEmailPrivate;
    @Expose
    @SerializedName("socialmedia_id")
    private String socialMediaId;
    @Expose
    @SerializedName("socialmediaaccount")
    private String socialMediaAccount;
    @Expose
    @SerializedName("phonenumber")
    private String phoneNumber;
    @Expose
    @SerializedName("isphoneprivate")
    private int isPhonePrivate;
    /**
     * Boxed like isEmailPrivate, so "no country" stays null instead of 0.
     */
    @Expose
    @SerializedName("country_id")
    private Long countryId;
    @Expose
    @SerializedName("parentvalidation")
    private int parentValidation;
    @Expose
    @SerializedName("summary")
    private String summary;
    @Expose
    @SerializedName("isactive")
    private int isActive;
    /**
     * Unlike countryId this is a primitive, so a null or missing city_id reads as 0.
     */
    @Expose
    @SerializedName("city_id")
    private long cityId;
    @Expose
    @SerializedName("verification_code")
    private String verificationCode;
    @Expose
    @SerializedName("isverified")
    private int isVerified;
    @Expose
    @SerializedName("ispublic")
    private int isPublic;
    @Expose
    @SerializedName("isphoneverified")
    private int isPhoneVerified;
    @Expose
    @SerializedName("login_attempts")
    private long loginAttempts;
    @Expose
    @SerializedName("isPrivate")
    private int isPrivate;
    @Expose
    @SerializedName("data_path")
    private String dataPath;
    @Expose
    @SerializedName("chat_token")
    private String chatToken;
    @Expose
    @SerializedName("mottoPrivacyMode")
    private int mottoPrivacyMode;
    @Expose
    @SerializedName("gender_idPrivacyMode")
    private int genderIdPrivacyMode;
    @Expose
    @SerializedName("usernamePrivacyMode")
    private int usernamePrivacyMode;
    @Expose
    @SerializedName("emailPrivacyMode")
    private int emailPrivacyMode;
    @Expose
    @SerializedName("phonenumberPrivacyMode")
    private int phoneNumberPrivacyMode;
    @Expose
    @SerializedName("country_idPrivacyMode")
    private int countryIdPrivacyMode;
    @Expose
    @SerializedName("city_idPrivacyMode")
    private int cityIdPrivacyMode;
    @Expose
    @SerializedName("summaryPrivacyMode")
    private int summaryPrivacyMode;
    @Expose
    @SerializedName("schoolPrivacyMode")
    private int schoolPrivacyMode;
    @Expose
    @SerializedName("schoolCityPrivacyMode")
    private int schoolCityPrivacyMode;
    @Expose
    @SerializedName("schoolCountryPrivacyMode")
    private int schoolCountryPrivacyMode;
    @Expose
    @SerializedName("schoolGradePrivacyMode")
    private int schoolGradePrivacyMode;
    @Expose
    @SerializedName("schoolProgramPrivacyMode")
    private int schoolProgramPrivacyMode;
    @Expose
    @SerializedName("club_view")
    private int clubView;
    @Expose
    @SerializedName("isminibio")
    private int isMiniBio;
    @Expose
    @SerializedName("interests_count")
    private int interestsCount;
    /**
     * Nested JSON object. getEntriesCount reads its count and falls back to 0 when the object is
     * absent.
     */
    @Expose
    @SerializedName("entrycount")
    private EntryCount entryCount;
    @Expose
    @SerializedName("connections_count")
    private int connectionsCount;
    @Expose
    @SerializedName("number_followings")
    private int followingCount;
    @Expose
    @SerializedName("socialpicture")
    private String socialPicture;
    @Expose
    @SerializedName("token")
    private String token;
    /**
     * The server key isShared lands here. isShareable treats only the value 1 as true.
     */
    @Expose
    @SerializedName("isShared")
    private int isShareable;
    @Expose
    @SerializedName("urlname")
    private String urlName;
    @Expose
    @SerializedName("education")
    private UserEducation education;
    @Expose
    @SerializedName("profilepicture")
    private UserPicture profilePicture;
    /**
     * Starts as null, not as an empty list, and stays null when the JSON has no interests key. The
     * Parcel round trip keeps that null.
     */
    @Expose
    @SerializedName("interests")
    private List<UserInterest> interests = null;
    @Expose
    @SerializedName("usertype")
    private UserType userType;
    @Expose
    @SerializedName("gender")
    private Gender gender;
    @Expose
    @SerializedName("country")
    private Country country;
    @Expose
    @SerializedName("city")
    private City city;
    @Expose
    @SerializedName("coverpicture")
    private UserPicture coverPicture;
    @Expose
    @SerializedName("connection")
    private Connection connection;
    @Expose
    @SerializedName("membership_filled")
    private int membershipFilled;
    @Expose
    @SerializedName("activity_filled")
    private int activityFilled;
    @Expose
    @SerializedName("award_filled")
    private int awardFilled;
    @Expose
    @SerializedName("volunteering_filled")
    private int volunteeringFilled;
    @Expose
    @SerializedName("employment_filled")
    private int employmentFilled;
    /**
     * Read through isProfileComplete, where only 1 counts as complete. setProfileComplete writes
     * back 1 or 0.
     */
    @Expose
    @SerializedName("profile_complete")
    private int profileComplete;

    /**
     * Three public accomplishment codes, ordered from not valid (0) through not checked (1) to
     * checked (2).
     */
    public final static int ACCOMPLISHMENT_NOT_VALID = 0;
    public final static int ACCOMPLISHMENT_NOT_CHECKED = 1;
    public final static int ACCOMPLISHMENT_CHECKED = 2;

    // Parcelable Implementation

    @SuppressWarnings("WeakerAccess")
    public final static Creator<User> CREATOR = new Creator<User>() {
        // Passes the Parcel to the protected constructor, which reads the fields back in the order
        // writeToParcel wrote them.
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        // Called by the framework when unparceling arrays of users. The returned slots start as
        // null and are filled afterwards.
        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Gson uses this constructor, so field initializers such as interests = null and the primitive
     * defaults apply before any JSON value is set.
     */
    public User() {

    }

    /**
     * Rebuilds a User in exactly the sequence writeToParcel produced. Adding, removing or
     * reordering a field on only one side shifts every later read and leaves every field after it
     * holding the wrong value.
     */
    protected User(Parcel in) {

        id = in.readLong();
        firstName = in.readString();
        middleName = in.readString();
        familyName = in.readString();
        motto = in.readString();
        userTypeId = in.readInt();
        dateOfBirth = in.readString();
        genderId = in.readInt();
        username = in.readString();
        email = in.readString();
        isEmailVerified = in.readInt();
        // readValue restores either the Integer or the null written by writeValue, keeping "not
        // given" distinct from 0.
        isEmailPrivate = (Integer) in.readValue(Integer.class.getClassLoader());
        socialMediaId = in.readString();
        socialMediaAccount = in.readString();
        phoneNumber = in.readString();
        isPhonePrivate = in.readInt();
        // Same typed-value read as isEmailPrivate, so a null countryId survives the round trip.
        countryId = (Long) in.readValue(Long.class.getClassLoader());
        parentValidation = in.readInt();
        summary = in.readString();
        isActive = in.readInt();
        cityId = in.readLong();
        verificationCode = in.readString();
        isVerified = in.readInt();
        isPublic = in.readInt();
        isPhoneVerified = in.readInt();
        loginAttempts = in.readLong();
        isPrivate = in.readInt();
        dataPath = in.readString();
        chatToken = in.readString();
        mottoPrivacyMode = in.readInt();
        genderIdPrivacyMode = in.readInt();
        usernamePrivacyMode = in.readInt();
        emailPrivacyMode = in.readInt();
        phoneNumberPrivacyMode = in.readInt();
        countryIdPrivacyMode = in.readInt();
        cityIdPrivacyMode = in.readInt();
        summaryPrivacyMode = in.readInt();
        schoolPrivacyMode = in.readInt();
        schoolCityPrivacyMode = in.readInt();
        schoolCountryPrivacyMode = in.readInt();
        schoolGradePrivacyMode = in.readInt();
        schoolProgramPrivacyMode = in.readInt();
        clubView = in.readInt();
        isMiniBio = in.readInt();
        interestsCount = in.readInt();
        // Nested objects are read with their own class loader. readParcelable returns null when
        // null was written, so absent sub-objects stay absent.
        entryCount = in.readParcelable(EntryCount.class.getClassLoader());
        connectionsCount = in.readInt();
        followingCount = in.readInt();
        socialPicture = in.readString();
        token = in.readString();
        isShareable = in.readInt();
        urlName = in.readString();
        education = in.readParcelable((UserEducation.class.getClassLoader()));
        profilePicture = in.readParcelable(UserPicture.class.getClassLoader());
        // Returns null when writeTypedList was given null, otherwise a new list of UserInterest
        // built through its CREATOR.
        interests = in.createTypedArrayList(UserInterest.CREATOR);
        userType = in.readParcelable(UserType.class.getClassLoader());
        gender = in.readParcelable(Gender.class.getClassLoader());
        country = in.readParcelable(Country.class.getClassLoader());
        city = in.readParcelable(City.class.getClassLoader());
        coverPicture = in.readParcelable(UserPicture.class.getClassLoader());

        // connection is the last object field. The six int progress flags follow it, matching the
        // tail of writeToParcel.
        connection = in.readParcelable(Connection.class.getClassLoader());

        membershipFilled = in.readInt();
        activityFilled = in.readInt();
        awardFilled = in.readInt();
        volunteeringFilled = in.readInt();
        employmentFilled = in.readInt();
        profileComplete = in.readInt();
    }

    @SuppressLint("DefaultLocale")
    public String getFullName() {
        // Joins first and family name with one space and leaves out the middle name. String.format
        // prints a null part as the text "null", so first name "Ana" with no family name gives
        // "Ana null".
        return String.format("%1$s %2$s", getFirstName(), getFamilyName());
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return the firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName the firstName to set
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return the middleName
     */
    public String getMiddleName() {
        return middleName;
    }

    /**
     * @param middleName the middleName to set
     */
    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    /**
     * @return the familyName
     */
    public String getFamilyName() {
        return familyName;
    }

    /**
     * @param familyName the familyName to set
     */
    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * @return the motto
     */
    public String getMotto() {
        return motto;
    }

    /**
     * @param motto the motto to set
     */
    public void setMotto(String motto) {
        this.motto = motto;
    }

    /**
     * @return the userTypeId
     */
    public int getUserTypeId() {
        return userTypeId;
    }

    /**
     * @param userTypeId the userTypeId to set
     */
    public void setUserTypeId(int userTypeId) {
        this.userTypeId = userTypeId;
    }

    /**
     * @return the dateOfBirth
     */
    public String getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * @param dateOfBirth the dateOfBirth to set
     */
    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * @return the genderId
     */
    public int getGenderId() {
        return genderId;
    }

    /**
     * @param genderId the genderId to set
     */
    public void setGenderId(int genderId) {
        this.genderId = genderId;
    }

    /**
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return stored value
     */
    public int getIsEmailVerified() {
        return isEmailVerified;
    }

    /**
     * @return the isEmailVerified
     */
    public boolean isEmailVerified() {
        // Only the value 1 counts as verified; 0, 2 or any other number gives false.
        // getIsEmailVerified returns the raw int for callers that need it.
        return isEmailVerified == 1;
    }

    /**
     * @param isEmailVerified the isEmailVerified to set
     */
    public void setIsEmailVerified(int isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    /**
     * @return the isEmailPrivate
     */
    public Integer getIsEmailPrivate() {
        // Can return null, unlike the primitive flags, when the server did not send
        // isemailprivate.
        return isEmailPrivate;
    }

    /**
     * @param isEmailPrivate the isEmailPrivate to set
     */
    public void setIsEmailPrivate(Integer isEmailPrivate) {
        this.isEmailPrivate = isEmailPrivate;
    }

    /**
     * @return the socialMediaId
     */
    public String getSocialMediaId() {
        return socialMediaId;
    }

    /**
     * @param socialMediaId the socialMediaId to set
     */
    public void setSocialMediaId(String socialMediaId) {
        this.socialMediaId = socialMediaId;
    }

    /**
     * @return the socialMediaAccount
     */
    public String getSocialMediaAccount() {
        return socialMediaAccount;
    }

    /**
     * @param socialMediaAccount the socialMediaAccount to set
     */
    public void setSocialMediaAccount(String socialMediaAccount) {
        this.socialMediaAccount = socialMediaAccount;
    }

    public String getSocialPicture() {
        return socialPicture;
    }

    public void setSocialPicture(String socialPicture) {
        this.socialPicture = socialPicture;
    }

    /**
     * @param isPublic the isPublic to set
     */
    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    /**
     * @return the isPublic
     */
    public int getIsPublic() {
        return isPublic;
    }

    /**
     * @return the phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * @param phoneNumber the phoneNumber to set
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * @return the isPhonePrivate
     */
    public int getIsPhonePrivate() {
        return isPhonePrivate;
    }

    /**
     * @param isPhonePrivate the isPhonePrivate to set
     */
    public void setIsPhonePrivate(int isPhonePrivate) {
        this.isPhonePrivate = isPhonePrivate;
    }

    /**
     * @return the countryId
     */
    public Long getCountryId() {
        // Can return null, so unboxing the result into a long without a check throws
        // NullPointerException.
        return countryId;
    }

    /**
     * @param countryId the countryId to set
     */
    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    /**
     * @return the parentValidation
     */
    public int getParentValidation() {
        return parentValidation;
    }

    /**
     * @param parentValidation the parentValidation to set
     */
    public void setParentValidation(int parentValidation) {
        this.parentValidation = parentValidation;
    }

    /**
     * @return the summary
     */
    public String getSummary() {
        return summary;
    }

    /**
     * @param summary the summary to set
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * @return the isActive
     */
    public int getIsActive() {
        return isActive;
    }

    /**
     * @param isActive the isActive to set
     */
    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    /**
     * @return the cityId
     */
    public long getCityId() {
        // Returns 0 when no city_id was present, because the field is a primitive long.
        return cityId;
    }

    /**
     * @param cityId the cityId to set
     */
    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    /**
     * @param country the country to set
     */
    public void setCountry(Country country) {
        this.country = country;
    }

    /**
     * @return the country
     */
    public Country getCountry() {
        return country;
    }

    /**
     * @return the verificationCode
     */
    public String getVerificationCode() {
        return verificationCode;
    }

    /**
     * @param verificationCode the verificationCode to set
     */
    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    /**
     * @return the isVerified
     */
    public int getIsVerified() {
        return isVerified;
    }

    /**
     * @param isVerified the isVerified to set
     */
    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    /**
     * @return the isPhoneVerified
     */
    public int getIsPhoneVerified() {
        return isPhoneVerified;
    }

    /**
     * @param isPhoneVerified the isPhoneVerified to set
     */
    public void setIsPhoneVerified(int isPhoneVerified) {
        this.isPhoneVerified = isPhoneVerified;
    }

    /**
     * @return the loginAttempts
     */
    public long getLoginAttempts() {
        return loginAttempts;
    }

    /**
     * @param loginAttempts the loginAttempts to set
     */
    public void setLoginAttempts(long loginAttempts) {
        this.loginAttempts = loginAttempts;
    }

    /**
     * @return the isPrivate
     */
    public int getIsPrivate() {
        return isPrivate;
    }

    /**
     * @param isPrivate the isPrivate to set
     */
    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * @return the dataPath
     */
    public String getDataPath() {
        return dataPath;
    }

    /**
     * @param dataPath the dataPath to set
     */
    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    /**
     * @return the chatToken
     */
    public String getChatToken() {
        return chatToken;
    }

    /**
     * @param chatToken the chatToken to set
     */
    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    /**
     * @return the mottoPrivacyMode
     */
    public int getMottoPrivacyMode() {
        return mottoPrivacyMode;
    }

    /**
     * @param mottoPrivacyMode the mottoPrivacyMode to set
     */
    public void setMottoPrivacyMode(int mottoPrivacyMode) {
        this.mottoPrivacyMode = mottoPrivacyMode;
    }

    /**
     * @return the genderIdPrivacyMode
     */
    public int getGenderIdPrivacyMode() {
        return genderIdPrivacyMode;
    }

    /**
     * @param genderIdPrivacyMode the genderIdPrivacyMode to set
     */
    public void setGenderIdPrivacyMode(int genderIdPrivacyMode) {
        this.genderIdPrivacyMode = genderIdPrivacyMode;
    }

    /**
     * @return the usernamePrivacyMode
     */
    public int getUsernamePrivacyMode() {
        return usernamePrivacyMode;
    }

    /**
     * @param usernamePrivacyMode the usernamePrivacyMode to set
     */
    public void setUsernamePrivacyMode(int usernamePrivacyMode) {
        this.usernamePrivacyMode = usernamePrivacyMode;
    }

    /**
     * @return the emailPrivacyMode
     */
    public int getEmailPrivacyMode() {
        return emailPrivacyMode;
    }

    /**
     * @param emailPrivacyMode the emailPrivacyMode to set
     */
    public void setEmailPrivacyMode(int emailPrivacyMode) {
        this.emailPrivacyMode = emailPrivacyMode;
    }

    /**
     * @return the phoneNumberPrivacyMode
     */
    public int getPhoneNumberPrivacyMode() {
        return phoneNumberPrivacyMode;
    }

    /**
     * @param phoneNumberPrivacyMode the phoneNumberPrivacyMode to set
     */
    public void setPhoneNumberPrivacyMode(int phoneNumberPrivacyMode) {
        this.phoneNumberPrivacyMode = phoneNumberPrivacyMode;
    }

    /**
     * @return the countryIdPrivacyMode
     */
    public int getCountryIdPrivacyMode() {
        return countryIdPrivacyMode;
    }

    /**
     * @param countryIdPrivacyMode the countryIdPrivacyMode to set
     */
    public void setCountryIdPrivacyMode(int countryIdPrivacyMode) {
        this.countryIdPrivacyMode = countryIdPrivacyMode;
    }

    /**
     * @return the cityIdPrivacyMode
     */
    public int getCityIdPrivacyMode() {
        return cityIdPrivacyMode;
    }

    /**
     * @param cityIdPrivacyMode the cityIdPrivacyMode to set
     */
    public void setCityIdPrivacyMode(int cityIdPrivacyMode) {
        this.cityIdPrivacyMode = cityIdPrivacyMode;
    }

    /**
     * @return the summaryPrivacyMode
     */
    public int getSummaryPrivacyMode() {
        return summaryPrivacyMode;
    }

    /**
     * @param summaryPrivacyMode the summaryPrivacyMode to set
     */
    public void setSummaryPrivacyMode(int summaryPrivacyMode) {
        this.summaryPrivacyMode = summaryPrivacyMode;
    }

    /**
     * @return the schoolPrivacyMode
     */
    public int getSchoolPrivacyMode() {
        return schoolPrivacyMode;
    }

    /**
     * @param schoolPrivacyMode the schoolPrivacyMode to set
     */
    public void setSchoolPrivacyMode(int schoolPrivacyMode) {
        this.schoolPrivacyMode = schoolPrivacyMode;
    }

    /**
     * @return the schoolCityPrivacyMode
     */
    public int getSchoolCityPrivacyMode() {
        return schoolCityPrivacyMode;
    }

    /**
     * @param schoolCityPrivacyMode the schoolCityPrivacyMode to set
     */
    public void setSchoolCityPrivacyMode(int schoolCityPrivacyMode) {
        this.schoolCityPrivacyMode = schoolCityPrivacyMode;
    }

    /**
     * @return the schoolCountryPrivacyMode
     */
    public int getSchoolCountryPrivacyMode() {
        return schoolCountryPrivacyMode;
    }

    /**
     * @param schoolCountryPrivacyMode the schoolCountryPrivacyMode to set
     */
    public void setSchoolCountryPrivacyMode(int schoolCountryPrivacyMode) {
        this.schoolCountryPrivacyMode = schoolCountryPrivacyMode;
    }

    /**
     * @return the schoolGradePrivacyMode
     */
    public int getSchoolGradePrivacyMode() {
        return schoolGradePrivacyMode;
    }

    /**
     * @param schoolGradePrivacyMode the schoolGradePrivacyMode to set
     */
    public void setSchoolGradePrivacyMode(int schoolGradePrivacyMode) {
        this.schoolGradePrivacyMode = schoolGradePrivacyMode;
    }

    /**
     * @return the schoolProgramPrivacyMode
     */
    public int getSchoolProgramPrivacyMode() {
        return schoolProgramPrivacyMode;
    }

    /**
     * @param schoolProgramPrivacyMode the schoolProgramPrivacyMode to set
     */
    public void setSchoolProgramPrivacyMode(int schoolProgramPrivacyMode) {
        this.schoolProgramPrivacyMode = schoolProgramPrivacyMode;
    }

    /**
     * @return the clubView
     */
    public int getClubView() {
        return clubView;
    }

    /**
     * @param clubView the clubView to set
     */
    public void setClubView(int clubView) {
        this.clubView = clubView;
    }

    /**
     * @return the isMiniBio
     */
    public int getIsMiniBio() {
        return isMiniBio;
    }

    /**
     * @param isMiniBio the isMiniBio to set
     */
    public void setIsMiniBio(int isMiniBio) {
        this.isMiniBio = isMiniBio;
    }

    /**
     * @return the interestsCount
     */
    public int getInterestsCount() {
        return interestsCount;
    }

    /**
     * @param interestsCount the interestsCount to set
     */
    public void setInterestsCount(int interestsCount) {
        this.interestsCount = interestsCount;
    }

    /**
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * @param token the token to set
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @return the connectionsCount
     */
    public int getConnectionsCount() {
        return connectionsCount;
    }

    /**
     * @return the followingCount
     */
    public int getFollowingCount() {
        return followingCount;
    }

    /**
     * @param followingCount the followingCount to set
     */
    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    /**
     * @return the education
     */
    public UserEducation getEducation() {
        return education;
    }

    /**
     * @param education the education to set
     */
    public void setEducation(UserEducation education) {
        this.education = education;
    }

    /**
     * @return the entryCount
     */
    public EntryCount getEntryCount() {
        return entryCount;
    }

    /**
     * @return the entriesCount
     */
    public int getEntriesCount() {
        // Returns 0 when the JSON had no entrycount object instead of failing on null. Otherwise
        // it returns the nested count, e.g. an entrycount of {"count": 7} gives 7.
        return entryCount == null ? 0 : entryCount.getCount();
    }

    /**
     * @param connectionsCount the connectionsCount to set
     */
    public void setConnectionsCount(int connectionsCount) {
        this.connectionsCount = connectionsCount;
    }

    /**
     * @param entryCount the entryCount to set
     */
    public void setEntryCount(EntryCount entryCount) {
        this.entryCount = entryCount;
    }

    /**
     * @return the profilePicture
     */
    public UserPicture getProfilePicture() {
        return profilePicture;
    }

    public String getProfilePic() {
        // Returns an empty string rather than null when no profile picture object exists.
        // Otherwise it returns the picture name held by that object.
        return (profilePicture == null) ? "" : profilePicture.getPictureName();
    }

    /**
     * @param profilePicture the profilePicture to set
     */
    public void setProfilePicture(UserPicture profilePicture) {
        this.profilePicture = profilePicture;
    }

    /**
     * @return the interests
     */
    public List<UserInterest> getInterests() {
        // Can return null, because the field starts null and Gson leaves it that way when the
        // interests key is missing.
        return interests;
    }

    /**
     * @param interests the interests to set
     */
    public void setInterests(List<UserInterest> interests) {
        this.interests = interests;
    }

    /**
     * @return the userType
     */
    public UserType getUserType() {
        return userType;
    }

    /**
     * @param userType the userType to set
     */
    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    /**
     * @return the gender
     */
    public Gender getGender() {
        return gender;
    }

    /**
     * @param gender the gender to set
     */
    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * @return the city
     */
    public City getCity() {
        return city;
    }

    /**
     * @param city the city to set
     */
    public void setCity(City city) {
        this.city = city;
    }

    /**
     * @return the coverPicture
     */
    public UserPicture getCoverPicture() {
        return coverPicture;
    }

    public String getCoverPic() {
        // Same rule as getProfilePic, for the cover picture: an empty string when none is set.
        return coverPicture == null ? "" : coverPicture.getPictureName();
    }

    /**
     * @param coverPicture the coverPicture to set
     */
    public void setCoverPicture(UserPicture coverPicture) {
        this.coverPicture = coverPicture;
    }

    /**
     * @return the connection
     */
    public Connection getConnection() {
        return connection;
    }

    /**
     * @param connection the connection to set
     */
    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public boolean isShareable() {
        // Only the stored value 1 means shareable; any other number gives false.
        return this.isShareable == 1;
    }

    public void setShareable(boolean shareable) {
        // Writes the boolean back in the server's int form: true as 1, false as 0.
        this.isShareable = shareable ? 1 : 0;
    }

    /**
     * @return the urlName
     */
    public String getUrlName() {
        return urlName;
    }

    /**
     * @param urlName the urlName to set
     */
    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    /**
     * @return the membershipFilled
     */
    public int getMembershipFilled() {
        return membershipFilled;
    }

    /**
     * @param membershipFilled the membershipFilled to set
     */
    public void setMembershipFilled(int membershipFilled) {
        this.membershipFilled = membershipFilled;
    }

    /**
     * @return the activityFilled
     */
    public int getActivityFilled() {
        return activityFilled;
    }

    /**
     * @param activityFilled the activityFilled to set
     */
    public void setActivityFilled(int activityFilled) {
        this.activityFilled = activityFilled;
    }

    /**
     * @return the awardFilled
     */
    public int getAwardFilled() {
        return awardFilled;
    }

    /**
     * @param awardFilled the awardFilled to set
     */
    public void setAwardFilled(int awardFilled) {
        this.awardFilled = awardFilled;
    }

    /**
     * @return the volunteeringFilled
     */
    public int getVolunteeringFilled() {
        return volunteeringFilled;
    }

    /**
     * @param volunteeringFilled the volunteeringFilled to set
     */
    public void setVolunteeringFilled(int volunteeringFilled) {
        this.volunteeringFilled = volunteeringFilled;
    }

    /**
     * @return the employmentFilled
     */
    public int getEmploymentFilled() {
        return employmentFilled;
    }

    /**
     * @param employmentFilled the employmentFilled to set
     */
    public void setEmploymentFilled(int employmentFilled) {
        this.employmentFilled = employmentFilled;
    }

    /**
     * @return the profileComplete
     */
    public boolean isProfileComplete() {
        // Only 1 counts as complete, so a missing key, which leaves 0, reads as incomplete.
        return profileComplete == 1;
    }

    /**
     * @param profileComplete the profileComplete to set
     */
    public void setProfileComplete(boolean profileComplete) {
        // Stores true as 1 and false as 0, the same form the JSON carries.
        this.profileComplete = profileComplete ? 1 : 0;
    }

    private String toJSONString() {
        // A default Gson instance serializes every non-static, non-transient field, including
        // nested objects, so @Expose does not narrow the output here. The keys come from
        // @SerializedName, which lets fromJSONString read the text back.
        return new Gson().toJson(this);
    }

    private static User fromJSONString(String JSONString) {
        // Parses text written by toJSONString. Malformed text makes Gson throw, and UserStore.load
        // catches that and returns null instead.
        return new Gson().fromJson(JSONString, User.class);
    }

    public static User getCurrentUser() {
        // The first call creates UserManager, which loads any cached user from SharedPreferences
        // and sends a change broadcast. Later calls return the in-memory user, which is null when
        // none was set or cached.
        return UserManager.getInstance().getCurrentUser();
    }

    public static void setCurrentUser(User user) {
        // Replaces the current user and saves its JSON, or removes the cache when user is null,
        // then broadcasts. There is no equality check, so setting the same user again still
        // rewrites the cache and sends a broadcast.
        UserManager.getInstance().setCurrentUser(user);
    }

    @Override
    public int describeContents() {
        // 0 because no field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Must mirror the Parcel constructor one to one: writeLong pairs with readLong,
        // writeString with readString, writeValue with readValue, writeParcelable with
        // readParcelable.
        dest.writeLong(id);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(familyName);
        dest.writeString(motto);
        dest.writeInt(userTypeId);
        dest.writeString(dateOfBirth);
        dest.writeInt(genderId);
        dest.writeString(username);
        dest.writeString(email);
        dest.writeInt(isEmailVerified);
        // writeValue records the value's type tag, so a null Integer can be read back as null.
        dest.writeValue(isEmailPrivate);
        dest.writeString(socialMediaId);
        dest.writeString(socialMediaAccount);
        dest.writeString(phoneNumber);
        dest.writeInt(isPhonePrivate);
        dest.writeValue(countryId);
        dest.writeInt(parentValidation);
        dest.writeString(summary);
        dest.writeInt(isActive);
        dest.writeLong(cityId);
        dest.writeString(verificationCode);
        dest.writeInt(isVerified);
        dest.writeInt(isPublic);
        dest.writeInt(isPhoneVerified);
        dest.writeLong(loginAttempts);
        dest.writeInt(isPrivate);
        dest.writeString(dataPath);
        dest.writeString(chatToken);
        dest.writeInt(mottoPrivacyMode);
        dest.writeInt(genderIdPrivacyMode);
        dest.writeInt(usernamePrivacyMode);
        dest.writeInt(emailPrivacyMode);
        dest.writeInt(phoneNumberPrivacyMode);
        dest.writeInt(countryIdPrivacyMode);
        dest.writeInt(cityIdPrivacyMode);
        dest.writeInt(summaryPrivacyMode);
        dest.writeInt(schoolPrivacyMode);
        dest.writeInt(schoolCityPrivacyMode);
        dest.writeInt(schoolCountryPrivacyMode);
        dest.writeInt(schoolGradePrivacyMode);
        dest.writeInt(schoolProgramPrivacyMode);
        dest.writeInt(clubView);
        dest.writeInt(isMiniBio);
        dest.writeInt(interestsCount);
        // writeParcelable writes the class name before the content, or a null marker, and
        // readParcelable uses that to pick the creator or return null.
        dest.writeParcelable(entryCount, flags);
        dest.writeInt(connectionsCount);
        dest.writeInt(followingCount);
        dest.writeString(socialPicture);
        dest.writeString(token);
        dest.writeInt(isShareable);
        dest.writeString(urlName);
        dest.writeParcelable(education, flags);
        dest.writeParcelable(profilePicture, flags);
        // writeTypedList writes a length of -1 for a null list, which createTypedArrayList reads
        // back as null.
        dest.writeTypedList(interests);
        dest.writeParcelable(userType, flags);
        dest.writeParcelable(gender, flags);
        dest.writeParcelable(country, flags);
        dest.writeParcelable(city, flags);
        dest.writeParcelable(coverPicture, flags);
        dest.writeParcelable(connection, flags);

        dest.writeInt(membershipFilled);
        dest.writeInt(activityFilled);
        dest.writeInt(awardFilled);
        dest.writeInt(volunteeringFilled);
        dest.writeInt(employmentFilled);
        dest.writeInt(profileComplete);
    }

    /**
     * Implementation of the 'EntryCount' retrieved with the user data
     */
    private static class EntryCount implements Parcelable {

        /**
         * Gson fills id and count from the entrycount object. User reads only count, through
         * getEntriesCount.
         */
        @Expose
        @SerializedName("id")
        private long id;
        @Expose
        @SerializedName("count")
        private int count;

        /**
         * @return the id
         */
        public long getId() {
            return id;
        }

        /**
         * @param id the id to set
         */
        public void setId(long id) {
            this.id = id;
        }

        /**
         * @return the count
         */
        public int getCount() {
            return count;
        }

        /**
         * @param count the count to set
         */
        public void setCount(int count) {
            this.count = count;
        }

        // Parcelable Implementation

        @SuppressWarnings("unused")
        public final static Parcelable.Creator<EntryCount> CREATOR = new Parcelable.Creator<EntryCount>() {
            @Override
            public EntryCount createFromParcel(Parcel in) {
                return new EntryCount(in);
            }

            @Override
            public EntryCount[] newArray(int size) {
                return new EntryCount[size];
            }
        };

        public EntryCount() {
        }

        /**
         * Reads id then count, the same order writeToParcel below uses.
         */
        protected EntryCount(Parcel in) {
            id = in.readLong();
            count = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeInt(count);
        }
    }

    /**
     * Stores the current user as one JSON string under a single key in a private SharedPreferences
     * file. UserManager is its only caller in this file.
     */
    private static final class UserStore {
        static final String SHARED_PREFERENCES_NAME = "bio.aimee.aimee.UserStore.SharedPreferences";
        static final String CACHED_USER_KEY = "bio.aimee.aimee.UserStore.CachedUser";

        private final SharedPreferences sharedPreferences;

        UserStore() {
            // Opens the preferences through AppContext.getInstance(), so this singleton has to be
            // available the first time a UserManager is built.
            sharedPreferences = AppContext.getInstance().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }

        User load() {
            // The null default separates "never saved" from any stored text.
            String userJsonString = sharedPreferences.getString(CACHED_USER_KEY, null);
            if (userJsonString != null) {
                try {
                    // Returns null both when nothing was saved and when the saved text fails to
                    // parse. A parse failure is only printed, and the bad entry remains until the
                    // next save or clear.
                    return User.fromJSONString(userJsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        void save(User user) {
            Validate.notNull(user, "user");
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after this sees the new JSON. setCurrentUser only calls
            // this with a non-null user; null goes to clear instead.
            sharedPreferences.edit().putString(CACHED_USER_KEY, user.toJSONString()).apply();
        }

        void clear() {
            // Removes only the cached user key; any other keys in the same file are left as they
            // are.
            sharedPreferences.edit().remove(CACHED_USER_KEY).apply();
        }
    }

    /**
     * Process-wide holder of the current user, reached only through getInstance. It owns the
     * broadcaster and the store it persists to.
     */
    private static final class UserManager {

        /**
         * volatile so that the double-checked locking in getInstance publishes a fully constructed
         * manager to other threads.
         */
        private static volatile UserManager instance;

        private final LocalBroadcastManager localBroadcastManager;
        private User currentUser;
        private UserStore userStore;

        /**
         * Double-checked locking: the outer null test skips the lock once the manager exists, and
         * the inner test stops two threads that both saw null from building two managers.
         */
        static UserManager getInstance() {
            if (instance == null) {
                synchronized (UserManager.class) {
                    if (instance == null) {
                        AppContext appContext = AppContext.getInstance();
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
                        // The constructor itself loads the cached user and broadcasts. That
                        // happens once, inside this lock, on whichever thread asks first.
                        instance = new UserManager(localBroadcastManager, new UserStore());
                    }
                }
            }
            return instance;
        }

        User getCurrentUser() {
            return currentUser;
        }

        /**
         * Restores the cached user without writing it back (persist false) but still broadcasts,
         * with null as the old user. Returns whether a cached user was found.
         */
        boolean loadCurrentUser() {
            User user = userStore.load();
            if (user != null) {
                setCurrentUser(user, false);
                return true;
            }
            return false;
        }

        void setCurrentUser(User currentUser) {
            // The public path always persists: a user is saved, null clears the cache.
            setCurrentUser(currentUser, true);
        }

        /**
         * Swaps the in-memory user first, then saves or clears the store, then broadcasts.
         * Receivers that call getCurrentUser therefore see the new user. The old user is captured
         * before the swap so the broadcast can carry both.
         */
        private void setCurrentUser(User currentUser, boolean persist) {
            User oldUser = this.currentUser;
            this.currentUser = currentUser;
            if (persist) {
                if (currentUser != null) {
                    userStore.save(currentUser);
                } else {
                    userStore.clear();
                }
            }
            sendCurrentUserChangedBroadcast(oldUser, currentUser);
        }

        private void sendCurrentUserChangedBroadcast(User oldUser, User newUser) {
            Intent intent = new Intent(ACTION_CURRENT_USER_CHANGED);
            // Either extra can be null: the old user is null on the first load or first set, and
            // the new user is null after setCurrentUser(null).
            intent.putExtra(EXTRA_OLD_USER, oldUser);
            intent.putExtra(EXTRA_NEW_USER, newUser);
            // LocalBroadcastManager delivers the intent only to receivers registered with it
            // inside this app process.
            localBroadcastManager.sendBroadcast(intent);
        }

        /**
         * Both fields must be assigned before loadCurrentUser runs, because loading calls
         * setCurrentUser, which uses the broadcaster and may use the store.
         */
        UserManager(LocalBroadcastManager localBroadcastManager, UserStore userStore) {
            this.localBroadcastManager = localBroadcastManager;
            this.userStore = userStore;
            loadCurrentUser();
        }
    }

    @Nullable
    public School getSchool() {
        // Returns null in every case, as @Nullable warns, so callers must handle a missing school
        // themselves.
        return null;
    }
}
