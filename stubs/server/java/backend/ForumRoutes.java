/* Part of the back-end stand-in (see BackendServer): the forum's questions and answers (data/forum.json). */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class ForumRoutes {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private ForumRoutes() {
    }

    static void register(BackendServer server) {
        // The stored questions, newest first, each with its asker as [uid, name].
        server.route("/forum_question_list", req -> {
            List<JSONObject> rows = new ArrayList<>();
            JSONArray questions = server.table("forum_questions");
            for (int i = 0; i < questions.length(); i++) {
                rows.add(questions.getJSONObject(i));
            }
            rows.sort((a, b) -> {
                int byDate = b.optString("create_date").compareTo(a.optString("create_date"));
                return byDate != 0 ? byDate : Integer.compare(b.optInt("id"), a.optInt("id"));
            });
            JSONArray data = new JSONArray();
            for (JSONObject q : rows) {
                data.put(new JSONObject().put("id", q.getInt("id")).put("name", q.getString("name"))
                        .put("create_date", q.getString("create_date")).put("child_count", q.optInt("child_count"))
                        .put("views", q.optInt("views")).put("user_name", userName(server, q.opt("user_id"))));
            }
            return BackendServer.answer(true, data);
        });
        // Stores a question for a known user; a blank question or an unknown user is refused.
        server.route("/ask_question", req -> {
            if (req.param("question").trim().isEmpty() || server.find("users", "id", req.param("user_id")) == null) {
                return BackendServer.answer(false, "Question not posted.");
            }
            JSONObject question = new JSONObject().put("id", server.nextId("forum_questions"))
                    .put("name", req.param("question")).put("user_id", req.intParam("user_id"))
                    .put("create_date", now()).put("views", 0).put("child_count", 0);
            server.table("forum_questions").put(question);
            server.log("forum question " + question.getInt("id") + " by user " + req.param("user_id"));
            return BackendServer.answer(true, question.getInt("id"));
        });
        // Counts a view of the question and answers its stored answers under "answer".
        server.route("/forum_details", req -> {
            JSONObject question = server.find("forum_questions", "id", req.param("question_id"));
            if (question == null) {
                return BackendServer.answer(false, "No such question.");
            }
            question.put("views", question.optInt("views") + 1);
            JSONArray answers = server.table("forum_answers");
            JSONArray out = new JSONArray();
            for (int i = 0; i < answers.length(); i++) {
                JSONObject a = answers.getJSONObject(i);
                if (a.optString("question_id").equals(question.optString("id"))) {
                    out.put(new JSONObject().put("id", a.getInt("id")).put("name", a.getString("name"))
                            .put("create_date", a.getString("create_date")).put("child_count", a.optInt("child_count"))
                            .put("user_name", userName(server, a.opt("user_id"))));
                }
            }
            return new JSONObject().put("status", true).put("answer", out);
        });
        // Stores an answer by a known user to another user's question and counts it in child_count.
        server.route("/answer", req -> {
            JSONObject question = server.find("forum_questions", "id", req.param("question_id"));
            if (question == null || req.param("answer").trim().isEmpty()
                    || server.find("users", "id", req.param("user_id")) == null
                    || question.optString("user_id").equals(req.param("user_id"))) {
                return BackendServer.answer(false, "Answer not posted.");
            }
            JSONObject answer = new JSONObject().put("id", server.nextId("forum_answers"))
                    .put("question_id", question.getInt("id")).put("name", req.param("answer"))
                    .put("user_id", req.intParam("user_id")).put("create_date", now()).put("child_count", 0);
            server.table("forum_answers").put(answer);
            question.put("child_count", question.optInt("child_count") + 1);
            server.log("forum answer " + answer.getInt("id") + " to question " + question.getInt("id") + " by user " + req.param("user_id"));
            return BackendServer.answer(true, answer.getInt("id"));
        });
    }

    /** [uid, "First Last"] from the users table. */
    private static JSONArray userName(BackendServer server, Object userId) {
        JSONObject user = server.find("users", "id", userId);
        String name = user == null ? "" : (user.optString("fname") + " " + user.optString("lname")).trim();
        return new JSONArray().put(user == null ? 0 : user.optInt("id")).put(name);
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DATE);
    }
}
