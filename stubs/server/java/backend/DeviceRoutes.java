/* Part of the back-end stand-in (see BackendServer): the splash screen's device check. */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class DeviceRoutes {
    private DeviceRoutes() {
    }

    static void register(BackendServer server) {
        // Records the device, then answers the app version that the data holds.
        server.route("/device_setting", req -> {
            JSONObject device = server.find("devices", "device_id", req.param("device_id"));
            if (device == null) {
                device = new JSONObject().put("id", server.nextId("devices"));
                server.table("devices").put(device);
            }
            device.put("device_id", req.param("device_id")).put("notf_id", req.param("notf_id"))
                    .put("device", req.param("device")).put("device_os", req.param("device_os"));
            server.log("device " + req.param("device_id") + " (" + req.param("device") + ", " + req.param("device_os") + ")");
            JSONObject setting = server.table("app_setting").getJSONObject(0);
            return BackendServer.answer(true, new JSONArray().put(new JSONObject()
                    .put("app_current_version", setting.get("app_current_version"))
                    .put("app_version_feature", setting.optString("app_version_feature"))
                    .put("app_forced_update", setting.optBoolean("app_forced_update"))));
        });
    }
}
