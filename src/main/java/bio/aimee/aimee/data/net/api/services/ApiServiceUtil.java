/*
 * Holds the shared API path prefix and the base address for shared bio links.
 */
package bio.aimee.aimee.data.net.api.services;

public interface ApiServiceUtil {

    String API_PREFIX = "api/v1/";

    String URL_SHARE_BIO = "https://www.bio-share.example/app#/bio/";
}
