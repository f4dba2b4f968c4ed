/*
 * Part of the stand-in API server (see StubServer): registers each area's endpoints.
 */
package bio.aimee.server;

final class Endpoints {
    private Endpoints() { }

    static void register(StubServer server) {
        AccountEndpoints.register(server);
        BioEndpoints.register(server);
        Bio2Endpoints.register(server);
        FeedEndpoints.register(server);
        PageEndpoints.register(server);
        ConnectionEndpoints.register(server);
    }
}
