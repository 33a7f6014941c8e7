/* Part of the back-end stand-in (see BackendServer): the paths of issue 12's screens. */
package backend;

final class CareerRoutes {
    private CareerRoutes() {
    }

    static void register(BackendServer server) {
    }
}
