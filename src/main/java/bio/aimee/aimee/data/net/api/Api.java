/*
 * Hands out one shared instance of each API service interface, built lazily through ApiProxy on
 * the first getter call and cached in a static field for every later caller. Each instance comes
 * from its own Retrofit and HTTP client, so settings such as the request limit behind
 * getUserServiceSingleRequest apply only to calls made through that instance.
 */
package bio.aimee.aimee.data.net.api;

import bio.aimee.aimee.data.net.api.services.ApiAuthService;
import bio.aimee.aimee.data.net.api.services.ApiBioService;
import bio.aimee.aimee.data.net.api.services.ApiConnectionsService;
import bio.aimee.aimee.data.net.api.services.ApiDataService;
import bio.aimee.aimee.data.net.api.services.ApiFeedService;
import bio.aimee.aimee.data.net.api.services.ApiNotificationsService;
import bio.aimee.aimee.data.net.api.services.ApiPageService;
import bio.aimee.aimee.data.net.api.services.ApiSettingService;
import bio.aimee.aimee.data.net.api.services.ApiUserService;

public class Api {

    /**
     * These fields live as long as the class is loaded, so one service object is shared across all
     * screens.
     */
    private static ApiBioService bioService;
    private static ApiSettingService settingService;
    private static ApiAuthService authService;
    private static ApiUserService userService;
    /**
     * Kept apart from userService because it is built over a client that runs one request at a
     * time.
     */
    private static ApiUserService userServiceSingleRequest;
    private static ApiDataService dataService;
    private static ApiConnectionsService connectionsService;
    private static ApiNotificationsService notificationsService;
    private static ApiFeedService feedService;
    private static ApiPageService pageService;

    /**
     * Every getter follows this pattern: null means not built yet, so the service is created once
     * and then reused.
     */
    public static ApiBioService getBioService() {
        if (bioService == null) {
            bioService = ApiProxy.newApiBioService();
        }
        return bioService;
    }

    public static ApiSettingService getSettingService() {
        if (settingService == null) {
            settingService = ApiProxy.newApiSettingService();
        }
        return settingService;
    }

    public static ApiAuthService getAuthService() {
        if (authService == null) {
            authService = ApiProxy.newApiAuthService();
        }
        return authService;
    }

    public static ApiUserService getUserService() {
        if (userService == null) {
            userService = ApiProxy.newApiUserService();
        }
        return userService;
    }

    public static ApiUserService getUserServiceSingleRequest() {
        if (userServiceSingleRequest == null) {
            // The 1 becomes the dispatcher limit in ApiProxy, so enqueued calls on this instance
            // wait for the previous one to finish, while calls through getUserService run in
            // parallel.
            userServiceSingleRequest = ApiProxy.newApiUserService(1);
        }
        return userServiceSingleRequest;
    }

    public static ApiDataService getDataService() {
        if (dataService == null) {
            dataService = ApiProxy.newApiDataService();
        }
        return dataService;
    }

    public static ApiConnectionsService getConnectionsService() {
        if (connectionsService == null) {
            connectionsService = ApiProxy.newApiConnectionsService();
        }
        return connectionsService;
    }

    public static ApiNotificationsService getNotificationService() {
        if (notificationsService == null) {
            notificationsService = ApiProxy.newApiNotificationsService();
        }
        return notificationsService;
    }

    public static ApiFeedService getFeedService() {
        if (feedService == null) {
            feedService = ApiProxy.newApiFeedService();
        }
        return feedService;
    }

    public static ApiPageService getPageService() {
        if (pageService == null) {
            pageService = ApiProxy.newApiPageService();
        }
        return pageService;
    }
}
