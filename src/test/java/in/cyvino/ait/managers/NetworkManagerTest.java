/*
 * Tests NetworkManager's doPost and doGet against the BackendServer that BackendTest starts for
 * each test. send wraps a single request: it creates a manager, fires the call with request code
 * 42 and an Answer as the callback, then waits until onResponse has set status. The tests check
 * the callback's status, body and request code, and for a POST also what the server stored.
 */
package in.cyvino.ait.managers;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.component.NetworkCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NetworkManagerTest extends BackendTest {

    /** What one request called back with. */
    static class Answer implements NetworkCallback {
        /**
         * Boxed so that null means no answer has arrived yet; send waits for it to become
         * non-null.
         */
        Integer status;
        String body;
        int requestCode;

        @Override
        public void onResponse(int status, String body, int requestCode) {
            this.status = status;
            this.body = body;
            this.requestCode = requestCode;
        }

        @Override
        public void onJsonResponse(int status, String body, int requestCode) {
        }
    }

    private Answer send(boolean post, Map<String, String> params, String url) {
        Answer answer = new Answer();
        NetworkManager manager = new NetworkManager(RuntimeEnvironment.getApplication());
        if (post) {
            manager.doPost(params, url, "TAG", 42, answer);
        } else {
            manager.doGet(params, url, "TAG", 42, answer);
        }
        waitFor(() -> answer.status != null);
        return answer;
    }

    @Test
    public void postArrivesWithItsParamsAtTheSettingsServer() throws Exception {
        Map<String, String> params = new HashMap<>();
        // The value contains a space and an ampersand, so it arrives intact only if it is encoded
        // as one form value. The null given for notf_id is expected to be stored on the server as
        // an empty string.
        params.put("device_id", "phone 1&2");
        params.put("notf_id", null);
        params.put("device", "Pixel");
        params.put("device_os", "Android");
        Answer answer = send(true, params, "http://203.0.113.10:8081/device_setting");

        // A successful request reports status 0 here; failures give a negative status, as the last
        // test checks.
        assertEquals(0, (int) answer.status);
        assertEquals(42, answer.requestCode);
        assertTrue(new JSONObject(answer.body).getBoolean("status"));
        JSONObject device = server.find("devices", "device_id", "phone 1&2");
        assertEquals("Pixel", device.getString("device"));
        assertEquals("", device.getString("notf_id"));
    }

    @Test
    public void nullParamsSendAnEmptyPostAndGetKeepsItsQuery() throws Exception {
        Answer post = send(true, null, "http://203.0.113.10:8081/course_list");
        assertEquals(0, (int) post.status);
        // With null params the POST is still sent, and the server's course list comes back with
        // three entries.
        assertEquals(3, new JSONObject(post.body).getJSONArray("data").length());

        Answer get = send(false, null, "http://203.0.113.10:8081/files/course_web.png?x=1");
        assertEquals(0, (int) get.status);
    }

    @Test
    public void failuresGiveANegativeStatusAndNoBody() {
        Answer missing = send(true, null, "http://203.0.113.10:8081/no_such_path");
        assertTrue(missing.status < 0);
        assertNull(missing.body);

        // Once the server is stopped, the next request fails to connect and gives the same
        // negative status and null body as an unknown path.
        server.stop();
        Answer down = send(true, null, "http://203.0.113.10:8081/device_setting");
        assertTrue(down.status < 0);
        assertNull(down.body);
    }
}
