/*
 * Part of the stand-in API server (see StubServer): pages, their members, followers, groups, awards and events.
 */
package bio.aimee.server;

final class PageEndpoints {
    private PageEndpoints() { }

    static void register(StubServer s) {
    }
}
