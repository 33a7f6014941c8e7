/* Part of the back-end stand-in (see BackendServer): the paths of issue 8's screens. */
package backend;

final class CatalogueRoutes {
    private CatalogueRoutes() {
    }

    static void register(BackendServer server) {
    }
}
