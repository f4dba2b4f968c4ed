/*
 * Part of the stand-in API server (see StubServer): a user's profile and bio entries (education, employment, volunteering, memberships, writing) and their reference lists.
 */
package bio.aimee.server;

final class BioEndpoints {
    private BioEndpoints() { }

    static void register(StubServer s) {
    }
}
