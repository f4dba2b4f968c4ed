/*
 * Part of the stand-in API server (see StubServer): the news feed, posts, reactions, comments and suggestions.
 */
package bio.aimee.server;

final class FeedEndpoints {
    private FeedEndpoints() { }

    static void register(StubServer s) {
    }
}
