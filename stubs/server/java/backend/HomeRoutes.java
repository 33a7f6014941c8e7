/* Part of the back-end stand-in (see BackendServer): the paths of issue 6's screens. */
package backend;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(BackendServer server) {
    }
}
