/* Part of the back-end stand-in (see BackendServer): registration, its pickers, the OTP login and the AIT check (data/account.json). */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Each handler reads and changes the server's shared tables in place. /register writes rows of
 * users, /login_check writes a code into the user's otps row, and /login reads that code and then
 * clears it. So a login needs a /login_check for the same mobile first, and a second /login with
 * the same code fails. Mobiles are matched on their last ten digits, so a mobile with fewer than
 * ten digits matches no user. /login and /ait_check return the user through details, which turns
 * stored link ids into [id, name] pairs looked up in universities, colleges and courses.
 */
final class AccountRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] USER_FIELDS = {"fname", "lname", "mobile", "email", "dob", "gender", "city", "state"};

    private AccountRoutes() {
    }

    static void register(BackendServer server) {
        // Creates a user, or updates the one whose id is sent; a mobile another user has is refused.
        server.route("/register", req -> {
            String id = req.param("id").trim();
            JSONObject user = id.isEmpty() ? null : server.find("users", "id", id);
            if (!id.isEmpty() && user == null) {
                return BackendServer.answer(false, "No such user.");
            }
            if (req.param("fname").trim().isEmpty() || req.param("mobile").trim().isEmpty()) {
                return BackendServer.answer(false, "Please fill all the details.");
            }
            JSONObject holder = userByMobile(server, req.param("mobile"));
            if (holder != null && holder != user) {
                return BackendServer.answer(false, "This mobile number is already registered.");
            }
            if (user == null) {
                user = new JSONObject().put("id", server.nextId("users")).put("department", "")
                        .put("membership", "0").put("is_true", "false");
                server.table("users").put(user);
            }
            for (String key : USER_FIELDS) {
                user.put(key, req.param(key));
            }
            for (String key : new String[]{"university", "college", "course"}) {
                user.put(key, req.intParam(key) > 0 ? (Object) req.intParam(key) : "");
            }
            user.put("ongoing", req.param("ongoing")).put("sem", req.param("sem")).put("year", req.param("year"));
            server.log("user " + user.getInt("id") + (id.isEmpty() ? " registered: " : " updated: ") + req.param("mobile"));
            return BackendServer.answer(true, id.isEmpty() ? "You have registered successfully." : "Your details are updated.");
        });
        server.route("/university", req -> BackendServer.answer(true, items(server, "universities", null, null)));
        server.route("/college", req -> BackendServer.answer(true, items(server, "colleges", "university", req.param("university"))));
        server.route("/course", req -> BackendServer.answer(true, items(server, "courses", "college", req.param("college"))));
        server.route("/department", req -> BackendServer.answer(true, items(server, "departments", "college", req.param("college"))));
        // Makes and stores a one-time code for a known mobile; there is no SMS gateway, so it is printed.
        server.route("/login_check", req -> {
            JSONObject user = userByMobile(server, req.param("mobile"));
            if (user == null) {
                return BackendServer.answer(false, "No user associated with this phone number.");
            }
            String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
            JSONObject row = server.find("otps", "user_id", user.getInt("id"));
            if (row == null) {
                row = new JSONObject().put("user_id", user.getInt("id"));
                server.table("otps").put(row);
            }
            row.put("otp", otp);
            server.log("OTP for " + user.getString("mobile") + ": " + otp);
            return BackendServer.answer(true, "OTP sent.");
        });
        // Checks the code (used once) and answers the stored user under details.
        server.route("/login", req -> {
            JSONObject user = userByMobile(server, req.param("mobile"));
            JSONObject row = user == null ? null : server.find("otps", "user_id", user.getInt("id"));
            if (row == null || row.optString("otp").isEmpty() || !row.optString("otp").equals(req.param("otp").trim())) {
                return BackendServer.answer(false, "Invalid OTP");
            }
            row.put("otp", "");
            user.put("device_id", req.param("device_id"));
            server.log("user " + user.getInt("id") + " logged in");
            return BackendServer.answer(true, "Login successful.").put("details", new JSONArray().put(details(server, user)));
        });
        // Whether the user has an AIT registration: a university and a course stored.
        server.route("/ait_check", req -> {
            JSONObject user = server.find("users", "id", req.param("id"));
            if (user == null || user.optInt("university") <= 0 || user.optInt("course") <= 0) {
                return BackendServer.answer(false, "Not registered for AIT.");
            }
            return BackendServer.answer(true, "Registered for AIT.").put("details", new JSONArray().put(details(server, user)));
        });
    }

    /** The user whose mobile has the same last ten digits (the app allows +91 and 0 before them). */
    private static JSONObject userByMobile(BackendServer server, String mobile) {
        String digits = lastTen(mobile);
        JSONArray users = server.table("users");
        for (int i = 0; i < users.length() && !digits.isEmpty(); i++) {
            if (digits.equals(lastTen(users.optJSONObject(i).optString("mobile")))) {
                return users.optJSONObject(i);
            }
        }
        return null;
    }

    private static String lastTen(String mobile) {
        String digits = mobile.replaceAll("\\D", "");
        return digits.length() < 10 ? "" : digits.substring(digits.length() - 10);
    }

    /** {id, name} of the table's rows, those whose field holds the value when a field is named. */
    private static JSONArray items(BackendServer server, String table, String field, String value) throws Exception {
        JSONArray rows = server.table(table);
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (field == null || row.optString(field).equals(value.trim())) {
                out.put(new JSONObject().put("id", row.getInt("id")).put("name", row.getString("name")));
            }
        }
        return out;
    }

    /** The user in the ait_student_* fields; links as [id, name], [-1, ""] when the user has none. */
    private static JSONObject details(BackendServer server, JSONObject user) throws Exception {
        JSONObject out = new JSONObject().put("id", user.optString("id")).put("is_true", user.optString("is_true"));
        for (String key : USER_FIELDS) {
            out.put("ait_student_" + key, user.optString(key));
        }
        String[][] links = {{"university", "universities"}, {"college", "colleges"}, {"course", "courses"}};
        for (String[] link : links) {
            JSONObject row = server.find(link[1], "id", user.optString(link[0]));
            out.put("ait_student_" + link[0], row == null ? new JSONArray().put(-1).put("")
                    : new JSONArray().put(row.getInt("id")).put(row.getString("name")));
        }
        int sem = user.optInt("sem", -1);
        out.put("ait_student_sem", sem > 0 ? new JSONArray().put(sem).put("Semester " + sem) : new JSONArray().put(-1).put(""));
        out.put("ait_student_ongoing", user.optString("ongoing").matches("[01]") ? user.getString("ongoing") : "-1");
        out.put("ait_student_passingyear", user.optString("year"));
        out.put("ait_student_membership", user.optString("membership", "0"));
        return out;
    }
}
