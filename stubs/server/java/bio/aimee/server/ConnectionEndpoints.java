/*
 * Part of the stand-in API server (see StubServer): connections between users and bio sharing.
 */
package bio.aimee.server;

final class ConnectionEndpoints {
    private ConnectionEndpoints() { }

    static void register(StubServer s) {
    }
}
