// Stand-in for the app's server: the endpoints of approvals: leave, expense claims, punch corrections and their approval calls.
package server;

final class ApprovalRoutes {

    private ApprovalRoutes() {
    }

    static void register(EoaServer server) {
    }
}
