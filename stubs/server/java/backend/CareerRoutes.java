/* Part of the back-end stand-in (see BackendServer): the paths of the interview tips, interview questions and jobs screens. */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class CareerRoutes {
    private CareerRoutes() {
    }

    static void register(BackendServer server) {
        // The stored tips, each with its title and answer.
        server.route("/interview_tips", req -> BackendServer.answer(true, server.table("interview_tips")));
        // The stored questions, without their answers.
        server.route("/interview_question", req -> BackendServer.answer(true,
                fields(server.table("interview_questions"), "id", "question")));
        // The stored answer of question q_id; an unknown question answers status false.
        server.route("/interview_answer", req -> {
            JSONObject question = server.find("interview_questions", "id", req.intParam("q_id"));
            server.log("interview answer " + req.param("q_id") + (question == null ? ": no such question" : ""));
            if (question == null) {
                return new JSONObject().put("status", false).put("message", "No such question");
            }
            return new JSONObject().put("status", true)
                    .put("answer", new JSONArray().put(new JSONObject().put("option", question.getString("answer"))));
        });
        // The stored jobs, with what the list shows.
        server.route("/job_list", req -> BackendServer.answer(true,
                fields(server.table("jobs"), "id", "title", "place", "date")));
        // Job job_id in a one-row data array; an unknown job answers status false.
        server.route("/job_details", req -> {
            JSONObject job = server.find("jobs", "id", req.intParam("job_id"));
            server.log("job details " + req.param("job_id") + (job == null ? ": no such job" : ""));
            if (job == null) {
                return BackendServer.answer(false, "No such job");
            }
            return BackendServer.answer(true, new JSONArray().put(job));
        });
    }

    /** Copies of the rows with only the named fields. */
    private static JSONArray fields(JSONArray rows, String... names) throws Exception {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            out.put(new JSONObject(rows.getJSONObject(i), names));
        }
        return out;
    }
}
