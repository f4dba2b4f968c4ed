/*
 * Part of the stand-in API server (see StubServer): a user's conferences, awards, activities,
 * interests, dailees, accomplishments and journal, and their reference lists.
 */
package bio.aimee.server;

final class Bio2Endpoints {
    private Bio2Endpoints() { }

    static void register(StubServer s) {
    }
}
