/*
 * Part of the stand-in API server (see StubServer): a user's bio entries (education, employment, volunteering, memberships, writing, conferences, awards, activities, interests, dailees, accomplishments) and their reference lists.
 */
package bio.aimee.server;

final class BioEndpoints {
    private BioEndpoints() { }

    static void register(StubServer s) {
    }
}
