// Stand-in for the app's server: the endpoints of continuing education and teacher training.
package server;

final class EducationRoutes {

    private EducationRoutes() {
    }

    static void register(EoaServer server) {
    }
}
