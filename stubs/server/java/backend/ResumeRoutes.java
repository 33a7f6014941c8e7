/* Part of the back-end stand-in (see BackendServer): the paths of issue 11's screens. */
package backend;

final class ResumeRoutes {
    private ResumeRoutes() {
    }

    static void register(BackendServer server) {
    }
}
