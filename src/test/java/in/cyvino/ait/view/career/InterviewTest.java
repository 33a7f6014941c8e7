/*
 * Checks the interview tips and interview question screens against the test backend that
 * BackendTest provides through its server field, whose console records requests. The same server
 * can be stopped or given a new route. Before reading a RecyclerView, the tests wait with the
 * inherited waitFor until the list has an adapter or a bound row, or until the latest dialog has
 * closed. They cover paging through tips, opening a question's stored answer, and screens left
 * without an adapter when the question is unknown, the request fails or the answer array is empty.
 * The row and text helpers are package visible and JobsTest reuses them.
 */
package in.cyvino.ait.view.career;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.pojo.InterviewDataModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InterviewTest extends BackendTest {

    /** The row view at the position, scrolled into sight. */
    static View row(RecyclerView list, int position) {
        // scrollToPosition only asks for a scroll; the holder is bound at a later layout, so the
        // lookup can return null until waitFor sees it.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(Button button) {
        // Asserting that the button is enabled makes a tap on a disabled button fail the test
        // instead of silently doing nothing.
        assertTrue(button.isEnabled());
        button.performClick();
        // One second of looper time lets the pager's scroll settle before the shown tip is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The question of the tip the pager shows. */
    private static String shownTip(ITipsDetailsActivity details) {
        RecyclerView pager = details.findViewById(R.id.recycler_main_tip);
        LinearLayoutManager layout = (LinearLayoutManager) pager.getLayoutManager();
        // The pager shows one tip at a time, so the first completely visible position is the tip
        // on screen.
        return text(layout.findViewByPosition(layout.findFirstCompletelyVisibleItemPosition()), R.id.question);
    }

    @Test
    public void tipsOpenAPagerThatStopsAtBothEnds() {
        ITipsActivity tips = Robolectric.buildActivity(ITipsActivity.class).setup().get();
        RecyclerView list = tips.findViewById(R.id.recycler_view_tips);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Arrive early", text(row(list, 1), R.id.question));
        assertEquals("Plan the route and be there ten minutes before the time given.", text(row(list, 1), R.id.answer));

        // Row 2 is the last of three tips, so the details pager opens at the end and next is
        // disabled.
        row(list, 2).performClick();
        Intent intent = shadowOf(tips).getNextStartedActivity();
        assertEquals(ITipsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ITipsDetailsActivity details = Robolectric.buildActivity(ITipsDetailsActivity.class, intent).setup().get();
        Button previous = details.findViewById(R.id.previous);
        Button next = details.findViewById(R.id.next);
        assertEquals("Ask questions", shownTip(details));
        assertFalse(next.isEnabled());

        // From index 2, previous goes to 1 and enables next; a second previous reaches 0 and
        // disables previous; next then returns to 1.
        tap(previous);
        assertEquals("Arrive early", shownTip(details));
        assertTrue(next.isEnabled());
        tap(previous);
        assertEquals("Research the company", shownTip(details));
        assertFalse(previous.isEnabled());
        tap(next);
        assertEquals("Arrive early", shownTip(details));
        assertTrue(previous.isEnabled());
    }

    @Test
    public void aQuestionOpensItsStoredAnswer() {
        IVQuestionActivity questions = Robolectric.buildActivity(IVQuestionActivity.class).setup().get();
        RecyclerView list = questions.findViewById(R.id.recycler_view_question);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = row(list, 1);
        assertEquals("Why should we hire you?", text(row, R.id.question));
        // Rows in the question list keep the answer hidden; it appears only on the details screen.
        assertEquals(View.GONE, row.findViewById(R.id.answer).getVisibility());

        row.performClick();
        Intent intent = shadowOf(questions).getNextStartedActivity();
        assertEquals(IVQuestionDetailsActivity.class.getName(), intent.getComponent().getClassName());
        IVQuestionDetailsActivity details = Robolectric.buildActivity(IVQuestionDetailsActivity.class, intent).setup().get();
        RecyclerView answer = details.findViewById(R.id.recycler_iv_question_details);
        waitFor(() -> answer.getAdapter() != null);
        assertEquals("Why should we hire you?", text(row(answer, 0), R.id.question));
        assertEquals("Match two or three of your skills to what the role needs, with an example each.",
                text(row(answer, 0), R.id.answer));
        // The server log shows that tapping row 1 requested the answer for question id 2.
        assertTrue(server.console.contains("interview answer 2"));
    }

    /** The answer screen for a question the server may not know. */
    private RecyclerView answerOf(int questionId) {
        // Builds the one-question list and position 0 that the details screen reads from its
        // extras, so any id can be asked for without going through the list.
        InterviewDataModel question = new InterviewDataModel();
        question.setId(questionId);
        question.setIVQue("Unknown question");
        ArrayList<InterviewDataModel> list = new ArrayList<>();
        list.add(question);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IVQuestionDetailsActivity.class)
                .putExtra("position", 0).putExtra("serialize_data", list);
        IVQuestionDetailsActivity details = Robolectric.buildActivity(IVQuestionDetailsActivity.class, intent).setup().get();
        // The screen shows a dialog while the request runs, so waiting for the latest dialog to
        // close means the answer, or the failure, has been handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return details.findViewById(R.id.recycler_iv_question_details);
    }

    @Test
    public void anUnknownQuestionOrAFailedRequestShowsNoAnswer() {
        // An unknown id leaves no adapter and shows no toast; only the server log records the
        // miss.
        assertNull(answerOf(99).getAdapter());
        assertTrue(server.console.contains("interview answer 99: no such question"));
        assertNull(ShadowToast.getTextOfLatestToast());

        server.stop();
        // With the server stopped the request fails, and the screen reports a network error toast
        // instead.
        assertNull(answerOf(1).getAdapter());
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theQuestionListStaysEmptyWhenTheServerIsDown() {
        server.stop();
        IVQuestionActivity questions = Robolectric.buildActivity(IVQuestionActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((RecyclerView) questions.findViewById(R.id.recycler_view_question)).getAdapter());
    }

    @Test
    public void aQuestionAnsweredWithNoAnswerShowsNone() {
        // The route now answers status true with an empty answer array, which must also leave the
        // screen without an adapter.
        server.route("/interview_answer", req -> new JSONObject().put("status", true).put("answer", new JSONArray()));
        assertNull(answerOf(1).getAdapter());
    }
}
