// Stand-in for the app's server: the endpoints of office: notices, reports, tasks and their replies.
package server;

final class OfficeRoutes {

    private OfficeRoutes() {
    }

    static void register(EoaServer server) {
    }
}
