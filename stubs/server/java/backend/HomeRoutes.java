/* Part of the back-end stand-in (see BackendServer): the paths of the home tab and the events screen: the events and the news API's headlines. */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(BackendServer server) {
        // The stored events, each with its image file as Base64 and its link.
        server.route("/event_list", req -> {
            JSONArray events = server.table("events");
            JSONArray data = new JSONArray();
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                data.put(new JSONObject().put("id", event.get("id"))
                        .put("event_image", server.fileBase64(event.getString("event_image")))
                        .put("event_url", event.getString("event_url")));
            }
            server.log("events for device " + req.param("deviceId") + ": " + data.length());
            return BackendServer.answer(true, data);
        });
        // The news API's top headlines of the requested sources (ids, comma-separated), in its own shape;
        // each image is a data file served by this server, under the host the request was sent to.
        server.route("/v2/top-headlines", req -> {
            List<String> sources = Arrays.asList(req.param("sources").split(","));
            JSONArray stored = server.table("news_articles");
            JSONArray articles = new JSONArray();
            for (int i = 0; i < stored.length(); i++) {
                JSONObject article = new JSONObject(stored.getJSONObject(i).toString());
                if (sources.contains(article.getJSONObject("source").getString("id"))) {
                    article.put("urlToImage", "http://" + req.host + "/files/" + article.remove("image"));
                    articles.put(article);
                }
            }
            server.log("headlines of " + req.param("sources") + ": " + articles.length());
            return new JSONObject().put("status", "ok").put("totalResults", articles.length()).put("articles", articles);
        });
    }
}
