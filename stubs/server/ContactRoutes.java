// Stand-in for the app's server: the endpoints of contacts: the department tree's admin edits and member details.
package server;

final class ContactRoutes {

    private ContactRoutes() {
    }

    static void register(EoaServer server) {
    }
}
