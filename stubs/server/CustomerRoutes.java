// Stand-in for the app's server: the endpoints of customers.
package server;

final class CustomerRoutes {

    private CustomerRoutes() {
    }

    static void register(EoaServer server) {
    }
}
