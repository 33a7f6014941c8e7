/* Part of the back-end stand-in (see BackendServer): the paths of issue 9's screens. */
package backend;

final class ProductRoutes {
    private ProductRoutes() {
    }

    static void register(BackendServer server) {
    }
}
