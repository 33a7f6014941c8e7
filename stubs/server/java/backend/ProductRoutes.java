/* Part of the back-end stand-in (see BackendServer): the paths of the projects, seminars and payment screens. */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ProductRoutes {
    private ProductRoutes() {
    }

    static void register(BackendServer server) {
        // The course's projects four ways: by requests, by views (details asked), newest first, and all.
        server.route("/project_list", req -> {
            List<JSONObject> rows = forCourse(server, "projects", req.param("course_id"));
            JSONArray all = new JSONArray();
            for (JSONObject row : rows) {
                all.put(new JSONObject().put("id", row.getInt("id")).put("name", row.getString("name"))
                        .put("paper_request_count", requests(server, "project_requests", "project_id", row))
                        .put("project_image", server.fileBase64(row.getString("project_image")))
                        .put("project_type", row.getBoolean("project_type")).put("pieee", row.getBoolean("pieee"))
                        .put("project_year", row.getString("project_year")).put("project_date", row.getString("project_date")));
            }
            return new JSONObject().put("most_requested", sorted(all, rows, r -> -requests(server, "project_requests", "project_id", r)))
                    .put("most_viewed", sorted(all, rows, r -> -r.getInt("views")))
                    .put("recently_added", sorted(all, rows, r -> -dateKey(r.getString("project_date"))))
                    .put("project_list", all);
        });
        // One project in full, with its paper; each answer counts as a view.
        server.route("/project_details", req -> {
            JSONObject row = server.find("projects", "id", req.param("project_id"));
            if (row == null) {
                return BackendServer.answer(false, "No such project");
            }
            row.put("views", row.getInt("views") + 1);
            return BackendServer.answer(true, new JSONArray().put(new JSONObject()
                    .put("pieee", row.getBoolean("pieee")).put("project_abstract", row.getString("project_abstract"))
                    .put("project_paper", server.fileBase64(row.getString("project_paper")))
                    .put("x_project_price", row.getString("x_project_price")).put("pdomain", row.get("pdomain"))
                    .put("project_tech", row.get("project_tech")).put("project_category", row.get("project_category"))));
        });
        server.route("/project_request", req -> request(server, req, "projects", "project_requests", "project_id",
                new String[]{"user_id", "course_id", "request_type"}));

        // The same for seminars, with their own field names.
        server.route("/seminar_list", req -> {
            List<JSONObject> rows = forCourse(server, "seminars", req.param("course_id"));
            JSONArray all = new JSONArray();
            for (JSONObject row : rows) {
                all.put(new JSONObject().put("id", row.getInt("id")).put("seminar_topic", row.getString("seminar_topic"))
                        .put("seminar_paper_request", requests(server, "seminar_requests", "seminar_id", row))
                        .put("suser_count", row.getInt("views"))
                        .put("seminar_image", server.fileBase64(row.getString("seminar_image")))
                        .put("premium", row.getBoolean("premium")).put("x_siee", row.getString("x_siee")));
            }
            return new JSONObject().put("most_requested", sorted(all, rows, r -> -requests(server, "seminar_requests", "seminar_id", r)))
                    .put("most_viewed", sorted(all, rows, r -> -r.getInt("views")))
                    .put("recently_added", sorted(all, rows, r -> -dateKey(r.getString("seminar_date"))))
                    .put("seminar_list", all);
        });
        server.route("/seminar_details", req -> {
            JSONObject row = server.find("seminars", "id", req.param("seminar_id"));
            if (row == null) {
                return BackendServer.answer(false, "No such seminar");
            }
            row.put("views", row.getInt("views") + 1);
            return BackendServer.answer(true, new JSONArray().put(new JSONObject()
                    .put("seminar_abstract", row.getString("seminar_abstract"))
                    .put("seminar_paper", server.fileBase64(row.getString("seminar_paper")))
                    .put("x_seminar_price", row.getString("x_seminar_price")).put("seminar_year", row.getString("seminar_year"))
                    .put("sdomain", row.get("sdomain")).put("seminar_tech", row.get("seminar_tech"))
                    .put("seminar_category", row.get("seminar_category"))));
        });
        server.route("/seminar_request", req -> request(server, req, "seminars", "seminar_requests", "seminar_id",
                new String[]{"user_id", "course_id", "domain", "project_tech", "project_category", "request_type"}));

        // A payment the app starts recording: pending until /payment_update.
        server.route("/payment_initiate", req -> {
            JSONObject payment = server.find("payments", "payment_id", req.param("payment_id"));
            if (payment == null) {
                payment = new JSONObject().put("id", server.nextId("payments"));
                server.table("payments").put(payment);
            }
            for (String key : new String[]{"payment_id", "user_id", "mobile", "email", "platform", "amount", "tr_id",
                    "purpose", "paymnet_status", "gateway_res", "date", "remark"}) {
                payment.put(key, req.param(key));
            }
            server.log("payment " + req.param("payment_id") + " started by user " + req.param("user_id"));
            return BackendServer.answer(true, payment.getInt("id"));
        });
        // The payment gateway's details: credit only for an id marked paid on the server (BackendServer.markPaid).
        server.route("/instamojo/3/pay_details.php", req -> {
            JSONObject payment = server.find("payments", "payment_id", req.param("payment_id"));
            if (payment == null) {
                return new JSONObject().put("success", false).put("message", "No such payment");
            }
            JSONObject details = new JSONObject().put("payment_id", req.param("payment_id")).put("amount", payment.getString("amount"));
            if (server.isPaid(req.param("payment_id"))) {
                details.put("status", "Credit");
            } else {
                details.put("status", "Failed").put("failure", new JSONObject().put("reason", "Payment not received")
                        .put("message", "No money reached the gateway for " + req.param("payment_id")));
            }
            return new JSONObject().put("success", true).put("payment", details);
        });
        // The payment's result; a paid premium payment (purpose 1) makes its user a member.
        server.route("/payment_update", req -> {
            JSONObject payment = server.find("payments", "payment_id", req.param("payment_id"));
            if (payment == null) {
                return BackendServer.answer(false, "No such payment");
            }
            boolean paid = "1".equals(req.param("paymnet_status"));
            if (paid && !server.isPaid(req.param("payment_id"))) {
                return BackendServer.answer(false, "The gateway has no payment " + req.param("payment_id"));
            }
            for (String key : new String[]{"amount", "tr_id", "purpose", "paymnet_status", "gateway_res", "date", "remark"}) {
                payment.put(key, req.param(key));
            }
            JSONObject user = server.find("users", "id", payment.getString("user_id"));
            if (paid && "1".equals(req.param("purpose")) && user != null) {
                user.put("membership", "1");
            }
            server.log("payment " + req.param("payment_id") + (paid ? " paid" : " failed"));
            return BackendServer.answer(true, payment.getInt("id"));
        });
    }

    private interface Key {
        long of(JSONObject row) throws Exception;
    }

    /** The rows of the table whose "course" is the course id, in id order. */
    private static List<JSONObject> forCourse(BackendServer server, String table, String courseId) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = server.table(table);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("course").equals(courseId)) {
                rows.add(all.getJSONObject(i));
            }
        }
        return rows;
    }

    /** How many requests of the table name the row's id. */
    private static long requests(BackendServer server, String table, String field, JSONObject row) throws Exception {
        long count = 0;
        JSONArray all = server.table(table);
        for (int i = 0; i < all.length(); i++) {
            count += all.getJSONObject(i).optString(field).equals(row.optString("id")) ? 1 : 0;
        }
        return count;
    }

    /** "yyyy-MM-dd" as a number that sorts as the date does. */
    private static long dateKey(String date) {
        return Long.parseLong(date.replace("-", ""));
    }

    /** The answer items (parallel to rows) ordered by the rows' key, then by id. */
    private static JSONArray sorted(JSONArray items, List<JSONObject> rows, Key key) throws Exception {
        List<Integer> order = new ArrayList<>();
        List<Long> keys = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            order.add(i);
            keys.add(key.of(rows.get(i)));
        }
        order.sort(Comparator.comparing((Integer i) -> keys.get(i)).thenComparing(i -> rows.get(i).optInt("id")));
        JSONArray out = new JSONArray();
        for (int i : order) {
            out.put(items.get(i));
        }
        return out;
    }

    /** Stores a request of a stored product with its id; the same user and product again is refused. */
    private static JSONObject request(BackendServer server, BackendServer.Request req, String products, String table,
                                      String idField, String[] fields) throws Exception {
        if (server.find(products, "id", req.param(idField)) == null) {
            return BackendServer.answer(false, "No such item");
        }
        JSONArray rows = server.table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString(idField).equals(req.param(idField)) && row.optString("user_id").equals(req.param("user_id"))) {
                return BackendServer.answer(false, "Sorry you have already requested.");
            }
        }
        JSONObject row = new JSONObject().put("id", server.nextId(table)).put(idField, req.param(idField));
        for (String key : fields) {
            row.put(key, req.param(key));
        }
        rows.put(row);
        server.log(table + " " + row.getInt("id") + ": " + idField + " " + req.param(idField) + " by user " + req.param("user_id"));
        return BackendServer.answer(true, String.valueOf(row.getInt("id")));
    }
}
