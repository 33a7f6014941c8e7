/* Part of the back-end stand-in (see BackendServer): the paths of issue 7's screens. */
package backend;

final class ForumRoutes {
    private ForumRoutes() {
    }

    static void register(BackendServer server) {
    }
}
