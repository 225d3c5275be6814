// Stand-in for the app's server: the endpoints of HR services of the business tab.
package server;

final class BusinessRoutes {

    private BusinessRoutes() {
    }

    static void register(EoaServer server) {
    }
}
