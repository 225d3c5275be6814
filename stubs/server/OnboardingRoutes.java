// Stand-in for the app's server: the endpoints of onboarding and contracts.
package server;

final class OnboardingRoutes {

    private OnboardingRoutes() {
    }

    static void register(EoaServer server) {
    }
}
