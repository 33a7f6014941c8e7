/* Part of the back-end stand-in (see BackendServer): the course list and the leads (apply forms). */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class LeadRoutes {
    private LeadRoutes() {
    }

    static void register(BackendServer server) {
        // The stored courses, each with its image file as Base64.
        server.route("/course_list", req -> BackendServer.answer(true, withImages(server, server.table("course_list"))));
        // Stores a lead; the same user, subject and course again is refused.
        server.route("/ait_lead_create", req -> {
            JSONArray leads = server.table("leads");
            for (int i = 0; i < leads.length(); i++) {
                JSONObject lead = leads.getJSONObject(i);
                if (lead.optString("user_id").equals(req.param("user_id"))
                        && lead.optString("message_subject").equals(req.param("message_subject"))
                        && lead.optString("course").equals(req.param("course"))) {
                    return BackendServer.answer(false, "Sorry you have already requested.");
                }
            }
            JSONObject lead = new JSONObject().put("id", server.nextId("leads"));
            for (String key : new String[]{"name", "college_name", "email", "mobile", "course",
                    "message_subject", "user_id", "no_students", "date_visit"}) {
                lead.put(key, req.param(key));
            }
            leads.put(lead);
            server.log("lead " + lead.getInt("id") + ": " + req.param("message_subject") + " " + req.param("course"));
            return BackendServer.answer(true, "You have successfully applied.");
        });
    }

    /** Copies of the rows with x_image, the name of a data file, replaced by the file's Base64. */
    static JSONArray withImages(BackendServer server, JSONArray rows) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = new JSONObject(rows.getJSONObject(i).toString());
            row.put("x_image", server.fileBase64(row.getString("x_image")));
            out.put(row);
        }
        return out;
    }
}
