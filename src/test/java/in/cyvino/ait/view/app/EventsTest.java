/*
 * Checks EventsActivity against BackendTest's server: the events list loads, a refresh reloads it
 * with a row added meanwhile, tapping a row starts EventsDetailsActivity whose web view loads the
 * event's link, and with the server stopped a toast appears and the list gets no adapter. Row and
 * intent helpers come from HomeTest.
 */
package in.cyvino.ait.view.app;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import im.delight.android.webview.AdvancedWebView;
import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;

import static in.cyvino.ait.view.app.HomeTest.row;
import static in.cyvino.ait.view.app.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** EventsActivity, reached from More's Events row. */
public class EventsTest extends BackendTest {

    @Test
    public void listsTheEventsReloadsOnAPullAndOpensOne() throws Exception {
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        RecyclerView list = events.findViewById(R.id.rv_events_list);
        // The adapter is set only once the server's answer arrives, so both the null check and the
        // count of three are awaited.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // A pull: SwipeRefreshLayout calls its listener, the activity.
        server.table("events").put(new JSONObject().put("id", 4).put("event_image", "event_robotics.png")
                .put("event_url", "https://events.example/ait/drone-race"));
        events.onRefresh();
        // The reload picks up the row added to the table after the first load.
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        // Row 1 is the second event; its link travels as the "KEY_URL" extra.
        row(list, 1).performClick();
        Intent opened = started(events, EventsDetailsActivity.class);
        String link = opened.getStringExtra("KEY_URL");
        assertEquals("https://events.example/ait/career-fair", link);
        EventsDetailsActivity details = Robolectric.buildActivity(EventsDetailsActivity.class, opened).setup().get();
        // The web view's last loaded URL equals that extra, so the details screen loads exactly
        // what the intent carried.
        assertEquals(link, shadowOf((AdvancedWebView) details.findViewById(R.id.wv_event_details)).getLastLoadedUrl());
    }

    @Test
    public void withTheServerDownItSaysConnectionError() {
        server.stop();
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        waitFor(() -> "Connection error".equals(ShadowToast.getTextOfLatestToast()));
        // On failure no adapter is ever set on the list.
        assertNull(((RecyclerView) events.findViewById(R.id.rv_events_list)).getAdapter());
    }
}
