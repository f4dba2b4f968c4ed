package bio.aimee.aimee.data.net.google;

import android.text.TextUtils;

import bio.aimee.aimee.BuildConfig;
import bio.aimee.aimee.composites.Picker;
import bio.aimee.aimee.data.models.City;
import bio.aimee.aimee.data.models.School;
import bio.aimee.aimee.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Place suggestions for typed text from the places autocomplete endpoint:
 * GET {API_URL}places/autocomplete?input=…&types=locations|cities|schools[&country=…], answered
 * with {"predictions":[{"description":"…"}]} (city predictions also carry their "id"). Calls are
 * synchronous, so callers run them off the main thread. Any failure gives an empty list.
 */
public class AutoComplete {

    private static final String URL = BuildConfig.API_URL + "places/autocomplete";
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Gson sGson = new Gson();

    /**
     * A place given only by its text, e.g. "Paris, France".
     */
    public static class Location implements Picker.PickerData {
        private String mText;

        public Location(String text) {
            mText = text;
        }

        public String getText() {
            return mText;
        }

        @Override
        public String getDisplayText() {
            return mText;
        }
    }

    public static List<Location> locationsFiltered(String input) {
        List<Location> locations = new ArrayList<>();
        for (JsonObject prediction : predictions(input, "locations", null)) {
            locations.add(new Location(prediction.get("description").getAsString()));
        }
        return locations;
    }

    /**
     * country is a country short name; empty means any country.
     */
    public static List<City> citiesByCountry(String input, String country) {
        List<City> cities = new ArrayList<>();
        for (JsonObject prediction : predictions(input, "cities", country)) {
            // City is read from JSON as the API sends it, with the description as its name.
            JsonObject city = new JsonObject();
            city.add("id", prediction.get("id"));
            city.add("name", prediction.get("description"));
            cities.add(sGson.fromJson(city, City.class));
        }
        return cities;
    }

    public static List<School> schoolsByCountry(String input, String country) {
        List<School> schools = new ArrayList<>();
        for (JsonObject prediction : predictions(input, "schools", country)) {
            School school = new School();
            school.setName(prediction.get("description").getAsString());
            schools.add(school);
        }
        return schools;
    }

    private static List<JsonObject> predictions(String input, String types, String country) {
        HttpUrl.Builder url = HttpUrl.parse(URL).newBuilder()
                .addQueryParameter("input", input)
                .addQueryParameter("types", types);
        if (!TextUtils.isEmpty(country)) url.addQueryParameter("country", country);

        List<JsonObject> predictions = new ArrayList<>();
        Response response = null;
        try {
            response = sClient.newCall(new Request.Builder().url(url.build()).build()).execute();
            if (response.isSuccessful()) {
                JsonObject body = sGson.fromJson(response.body().charStream(), JsonObject.class);
                for (JsonElement prediction : body.getAsJsonArray("predictions")) {
                    predictions.add(prediction.getAsJsonObject());
                }
            }
        } catch (IOException | RuntimeException e) {
            // Unreachable server or malformed answer.
            LogUtils.log("AutoComplete", e.toString());
        } finally {
            if (response != null) response.close();
        }
        return predictions;
    }
}
