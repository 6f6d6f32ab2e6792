// Part of the stand-in server (see StubServer): the web pages that the app's web views open.
package stubserver;

final class PageRoutes {
    private PageRoutes() {
    }

    static void register() {
        StubServer.route("/page", request -> "<html><head><title>" + request.param("title")
                + "</title></head><body>" + request.param("title") + "</body></html>");
    }
}
