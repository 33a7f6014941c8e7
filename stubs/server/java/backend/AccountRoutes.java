/* Part of the back-end stand-in (see BackendServer): the paths of issue 5's screens. */
package backend;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(BackendServer server) {
    }
}
