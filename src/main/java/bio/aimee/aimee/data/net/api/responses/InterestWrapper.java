package bio.aimee.aimee.data.net.api.responses;

import bio.aimee.aimee.data.net.api.ApiResponse;

/**
 * The reply of setInterests. Callers only wait for success and read nothing from it.
 */
public class InterestWrapper extends ApiResponse {
}
