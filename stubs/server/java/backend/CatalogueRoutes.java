/*
 * Part of the back-end stand-in (see BackendServer): the paths of the organizational study,
 * reference book, tutorial, question bank and syllabus screens. Organizational studies, reference
 * books, tutorials, question papers and syllabus sections are rows of data/catalogue.json, kept by
 * university and course; their PDFs and images are the cat_* data files, sent as Base64.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class CatalogueRoutes {
    private CatalogueRoutes() {
    }

    static void register(BackendServer server) {
        // The stored studies, each with its image file as Base64.
        server.route("/organizational_study", req ->
                BackendServer.answer(true, LeadRoutes.withImages(server, server.table("organizational_study"))));

        // The books of the course, without their files.
        server.route("/ref_book_list", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject book : rows(server, "ref_books", req, "course")) {
                out.put(pick(book, "id", "ref_book_author", "ref_book_name", "premium"));
            }
            return BackendServer.answer(true, out);
        });
        // One book with its file; an unknown id gives no rows.
        server.route("/ref_book", req -> {
            JSONArray out = new JSONArray();
            JSONObject book = server.find("ref_books", "id", req.intParam("book_id"));
            if (book != null) {
                out.put(withFile(server, pick(book, "id", "ref_book"), "ref_book"));
            }
            return BackendServer.answer(book != null, out);
        });

        // The tutorials of the course, without their files.
        server.route("/tutorial_list", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject tutorial : rows(server, "tutorials", req, "course")) {
                out.put(pick(tutorial, "id", "tutorial_subject", "tutorial_title"));
            }
            return BackendServer.answer(true, out);
        });
        // One tutorial of the course with its file.
        server.route("/tutorial_details", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject tutorial : rows(server, "tutorials", req, "course")) {
                if (tutorial.getInt("id") == req.intParam("tutorial_id")) {
                    out.put(withFile(server, pick(tutorial, "id", "tutorial_subject", "tutorial_title", "tutorials"), "tutorials"));
                }
            }
            return BackendServer.answer(out.length() > 0, out);
        });

        // The distinct subjects that have papers for the university and course, as [id, name].
        server.route("/question_bank", req -> {
            Set<Integer> subjects = new LinkedHashSet<>();
            for (JSONObject paper : rows(server, "question_papers", req, "university", "course")) {
                subjects.add(paper.getInt("subject"));
            }
            JSONArray out = new JSONArray();
            for (int id : subjects) {
                JSONObject subject = server.find("qb_subjects", "id", id);
                out.put(new JSONObject().put("qsubject", new JSONArray().put(id).put(subject.getString("name"))));
            }
            return BackendServer.answer(out.length() > 0, out);
        });
        // The papers of a subject for the university and course: id and year.
        server.route("/question_bank_year", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject paper : rows(server, "question_papers", req, "university", "course", "subject")) {
                out.put(pick(paper, "id", "year"));
            }
            return BackendServer.answer(out.length() > 0, out);
        });
        // One paper (q_id) of those, with its file.
        server.route("/question_paper", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject paper : rows(server, "question_papers", req, "university", "course", "subject")) {
                if (paper.getInt("id") == req.intParam("q_id")) {
                    out.put(withFile(server, pick(paper, "id", "year", "question_paper"), "question_paper"));
                }
            }
            return BackendServer.answer(out.length() > 0, out);
        });

        // The syllabus sections of the university and course, each with its file.
        server.route("/syllabus", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject section : rows(server, "syllabus", req, "university", "course")) {
                out.put(withFile(server, pick(section, "id", "ssection", "ssyllabus"), "ssyllabus"));
            }
            return BackendServer.answer(true, out);
        });
    }

    /** The table's rows whose every key holds the request's <key>_id param. */
    private static List<JSONObject> rows(BackendServer server, String table, BackendServer.Request req, String... keys)
            throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray rows = server.table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            boolean match = true;
            for (String key : keys) {
                match &= row.optInt(key, -1) == req.intParam(key + "_id");
            }
            if (match) {
                out.add(row);
            }
        }
        return out;
    }

    /** A new object with only the row's named fields. */
    private static JSONObject pick(JSONObject row, String... fields) throws Exception {
        JSONObject out = new JSONObject();
        for (String field : fields) {
            out.put(field, row.get(field));
        }
        return out;
    }

    /** The row with its field, the name of a data file, replaced by the file's Base64. */
    private static JSONObject withFile(BackendServer server, JSONObject row, String field) throws Exception {
        server.log("file " + row.getString(field));
        return row.put(field, server.fileBase64(row.getString(field)));
    }
}
