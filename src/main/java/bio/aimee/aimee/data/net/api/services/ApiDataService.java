/*
 * Retrofit interface of GET calls for reference lists such as countries, cities, genders, user
 * types and pages; none of them takes a user id.
 */
package bio.aimee.aimee.data.net.api.services;

import bio.aimee.aimee.data.models.City;
import bio.aimee.aimee.data.models.Gender;
import bio.aimee.aimee.data.models.Page;
import bio.aimee.aimee.data.models.UserType;
import bio.aimee.aimee.data.net.api.ApiResponse;
import bio.aimee.aimee.data.net.api.responses.CountriesWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiDataService {

    String API_GET_USER_TYPES = "api/v1/usertypes";
    String API_GET_GENDERS = "api/v1/genders";
    String API_GET_ALL_PAGES = "api/v1/pages/all";
    String API_GET_COUNTRIES = "api/v1/countries";
    String API_GET_CITIES_BY_COUNTRY = "api/v1/country/{country_id}/cities";
    String API_GET_FIELDS = "api/v1/fields";

    /**
     * Countries come wrapped in an object under "countries", so this call returns CountriesWrapper
     * where the other list calls return a bare List.
     */
    @GET(API_GET_COUNTRIES)
    Call<CountriesWrapper> getCountries();

    @GET(API_GET_USER_TYPES)
    Call<List<UserType>> getUserTypes();

    @GET(API_GET_GENDERS)
    Call<List<Gender>> getGenders();

    @GET(API_GET_ALL_PAGES)
    Call<List<Page>> getAllPages();

    /**
     * country_id is the only path argument in this interface.
     */
    @GET(API_GET_CITIES_BY_COUNTRY)
    Call<List<City>> getCitiesByCountry(@Path("country_id") long countryId);

    @GET(API_GET_FIELDS)
    Call<ApiResponse> getFields();
}
