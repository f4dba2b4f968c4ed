/*
 * Builds the Retrofit clients behind each API service interface against BASE_URL, with Gson
 * conversion and results posted to the main thread. Every factory call creates a new Retrofit,
 * Gson and OkHttpClient, so services share no connection pool or dispatcher. Each request passes
 * through HeaderInterceptor, which appends client and device details and, when signed in, the
 * access token as query parameters, and then through body logging in debug builds. An optional
 * positive limit caps how many requests one client runs at once.
 */
package bio.aimee.aimee.data.net.api;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import bio.aimee.aimee.AppContext;
import bio.aimee.aimee.BuildConfig;
import bio.aimee.aimee.data.cache.AuthStore;
import bio.aimee.aimee.data.net.api.services.ApiAuthService;
import bio.aimee.aimee.data.net.api.services.ApiBioService;
import bio.aimee.aimee.data.net.api.services.ApiConnectionsService;
import bio.aimee.aimee.data.net.api.services.ApiDataService;
import bio.aimee.aimee.data.net.api.services.ApiFeedService;
import bio.aimee.aimee.data.net.api.services.ApiNotificationsService;
import bio.aimee.aimee.data.net.api.services.ApiPageService;
import bio.aimee.aimee.data.net.api.services.ApiSettingService;
import bio.aimee.aimee.data.net.api.services.ApiUserService;
import bio.aimee.aimee.helpers.Utilities;
import bio.aimee.aimee.utils.SystemUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiProxy {

    public static final String BASE_URL_DEV = "https://dev.app.example/";
    public static final String BASE_URL_PROD = "https://www.app.example/";
    /**
     * The base URL comes from the build configuration rather than from either constant above.
     */
    public static final String BASE_URL = BuildConfig.API_URL;

    private static Retrofit getRetrofit() {
        // -1 means no limit is set, so the client keeps OkHttp's default dispatcher.
        return getRetrofit(-1);
    }

    private static Retrofit getRetrofit(int maxConcurrentRequests) {
        Gson gson = new GsonBuilder()
                .create();

        // Results are delivered on the main thread, as Retrofit does on a device, on any host.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .callbackExecutor(mainHandler::post)
                .client(getHttpClient(maxConcurrentRequests))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * APIs
     */

    public static ApiBioService newApiBioService() {
        return getRetrofit().create(ApiBioService.class);
    }

    public static ApiSettingService newApiSettingService() {
        return getRetrofit().create(ApiSettingService.class);
    }

    public static ApiAuthService newApiAuthService() {
        return getRetrofit().create(ApiAuthService.class);
    }

    /**
     * Used by Api for the single-request user service; the cap passes straight through to
     * getHttpClient.
     */
    public static ApiUserService newApiUserService(int maxConcurrentRequests) {
        return getRetrofit(maxConcurrentRequests).create(ApiUserService.class);
    }

    public static ApiUserService newApiUserService() {
        return getRetrofit().create(ApiUserService.class);
    }

    public static ApiConnectionsService newApiConnectionsService() {
        return getRetrofit().create(ApiConnectionsService.class);
    }

    public static ApiDataService newApiDataService() {
        return getRetrofit().create(ApiDataService.class);
    }

    public static ApiNotificationsService newApiNotificationsService() {
        return getRetrofit().create(ApiNotificationsService.class);
    }

    public static ApiFeedService newApiFeedService() {
        return getRetrofit().create(ApiFeedService.class);
    }

    public static ApiPageService newApiPageService() {
        return getRetrofit().create(ApiPageService.class);
    }

    private static OkHttpClient getHttpClient(int maxConcurrentRequests) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Reads and connects time out after 60 seconds; a request body may take up to 300 seconds
        // to send.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor());

        // the logged URLs carry the access token, so only log in debug builds
        if (BuildConfig.DEBUG) {
            // Added after HeaderInterceptor, so by application-interceptor order the logger sees
            // the rewritten URL with all the added parameters.
            httpClientBuilder.addInterceptor(loggingInterceptor);
        }

        // The limit applies to enqueued calls; e.g. 1 makes this client start each request only
        // after the previous one finishes, while zero or a negative value leaves the default.
        if (maxConcurrentRequests > 0) {
            Dispatcher dispatcher = new Dispatcher();
            dispatcher.setMaxRequests(maxConcurrentRequests);
            httpClientBuilder.dispatcher(dispatcher);
        }

        return httpClientBuilder.build();
    }

    /**
     * Runs for every request on every client built here, rebuilding the URL with extra query
     * parameters before passing it on.
     */
    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();

            // ANDROID_ID is read on each request and sent as uuid.
            String androidId = Settings.Secure.getString(AppContext.getInstance().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // Stays empty when the package lookup fails, so appVersion is then sent with no value.
            String appVersion = "";
            try {
                appVersion = AppContext.getInstance().getPackageManager()
                        .getPackageInfo(AppContext.getInstance().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String osVersion = Build.VERSION.RELEASE;
            // deviceModel is sent the manufacturer, while deviceName and currentdevicename both
            // get Build.MODEL and currentdevicemodel gets SystemUtils.getDeviceName().
            String model = Build.MANUFACTURER;
            String deviceName = Build.MODEL;
            String currentDeviceModel = SystemUtils.getDeviceName();

            // The device clock's time at send, formatted down to seconds.
            String currentDateTime = Utilities.dateToStr(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss");

            HttpUrl.Builder builder = originalRequest.url()
                    .newBuilder()
                    .addEncodedQueryParameter("client", "Android")
                    .addEncodedQueryParameter("uuid", androidId)
                    .addEncodedQueryParameter("appVersion", appVersion)
                    .addEncodedQueryParameter("sandbox", "0")
                    .addEncodedQueryParameter("osVersion", osVersion)
                    .addEncodedQueryParameter("deviceModel", model)
                    .addEncodedQueryParameter("deviceName", deviceName)
                    .addEncodedQueryParameter("currentdevicename", deviceName)
                    .addEncodedQueryParameter("currentdevicemodel", currentDeviceModel)
                    .addEncodedQueryParameter("currentDateTime", currentDateTime);

            // The token is appended only when AuthStore holds a non-empty one, so signed-out
            // requests go without it.
            String accessToken = AuthStore.getAccessToken();
            if (!TextUtils.isEmpty(accessToken)) {
                builder.addEncodedQueryParameter("token", accessToken);
            }

            HttpUrl httpUrl = builder.build();

            Request newRequest = originalRequest
                    .newBuilder()
                    .url(httpUrl)
                    .build();

            // The original request's method, headers and body are kept; only the URL differs.
            return chain.proceed(newRequest);
        }
    }
}
