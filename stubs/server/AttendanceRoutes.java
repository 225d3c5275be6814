// Stand-in for the app's server: the endpoints of attendance: punches, rules, records, statistics.
package server;

final class AttendanceRoutes {

    private AttendanceRoutes() {
    }

    static void register(EoaServer server) {
    }
}
