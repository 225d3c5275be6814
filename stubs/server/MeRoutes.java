// Stand-in for the app's server: the endpoints of the me tab: payslips, second password, profile, help, feedback.
package server;

final class MeRoutes {

    private MeRoutes() {
    }

    static void register(EoaServer server) {
    }
}
