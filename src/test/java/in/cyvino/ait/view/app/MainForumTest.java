/*
 * Tests MainForumActivity, the screen for one forum question. It borrows ForumTest's helpers to
 * sign a user in, open the forum list and tap a row, and it builds the screen from the Intent the
 * tap started. Each test runs with the default time zone set to Asia/Kolkata, and the previous
 * zone is put back afterwards. Answering goes through the menu item with id R.id.logout and, for
 * premium users, a dialog. The tests check both what the screen shows and the server tables it
 * changed.
 */
package in.cyvino.ait.view.app;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.view.payment.PrePaymentActivity;

import static in.cyvino.ait.view.app.ForumTest.openForum;
import static in.cyvino.ait.view.app.ForumTest.signIn;
import static in.cyvino.ait.view.app.ForumTest.tapQuestion;
import static in.cyvino.ait.view.app.ForumTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainForumTest extends BackendTest {
    /**
     * Holds the JVM default zone from before the test, so restoreZone can reinstate it for the
     * tests that follow.
     */
    private TimeZone zone;

    /** The screens show a UTC create_date's age right on a device in India (+5:30), as the app assumes. */
    @Before
    public void indianDevice() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Taps the row of the forum list and opens the question's screen with the answers loaded. */
    private static MainForumActivity openQuestion(int row) {
        Intent intent = tapQuestion(openForum(), row);
        MainForumActivity activity = Robolectric.buildActivity(MainForumActivity.class, intent).setup().get();
        RecyclerView answers = activity.findViewById(R.id.recycler_answers);
        // Waits for either an adapter, meaning the answers loaded, or a toast, meaning the load
        // failed, so failure tests also get the activity back.
        waitFor(() -> answers.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    /** Taps "Add answer"; for a premium user types the answer and sends it. */
    private static Dialog answer(MainForumActivity activity, String text) {
        // The "Add answer" action has the menu id R.id.logout. This helper expects a dialog to
        // open, which happens only for a premium user.
        shadowOf(activity).clickMenuItem(R.id.logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text)).setText(text);
        dialog.findViewById(R.id.sent_icon).performClick();
        return dialog;
    }

    @Test
    public void premiumUserReadsAQuestionAndAnswersIt() throws Exception {
        // Stores create_date as UTC now minus two hours, for example 10:00:00 UTC when it is 12:00
        // UTC. Read in the +5:30 zone, the screen must still show "2 hours ago".
        server.find("forum_questions", "id", 1).put("create_date", LocalDateTime.now(ZoneOffset.UTC).minusHours(2)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        signIn("2", "Ravi", "Kumar", true);
        MainForumActivity activity = openQuestion(0);
        View screen = activity.findViewById(android.R.id.content);
        assertEquals("How should I prepare for the fifth semester DBMS exam?", text(screen, R.id.question_value));
        assertEquals("Asha Rao", text(screen, R.id.user_name));
        assertEquals("1", text(screen, R.id.total_ans));
        assertEquals("12", text(screen, R.id.total_like));
        assertEquals("2 hours ago", text(screen, R.id.time));
        // Opening the question raises the stored views counter on the server, here to 13.
        assertEquals(13, server.find("forum_questions", "id", 1).getInt("views"));
        RecyclerView answers = activity.findViewById(R.id.recycler_answers);
        waitFor(() -> answers.getChildCount() == 1);
        assertEquals("Work through the last five years' papers and practise normalisation.", text(answers.getChildAt(0), R.id.ans_value));
        assertEquals("Ravi Kumar", text(answers.getChildAt(0), R.id.user_name));

        Dialog dialog = answer(activity, "Revise SQL joins and transactions too.");
        // A successful send dismisses the dialog.
        assertFalse(dialog.isShowing());
        // Both counts are awaited, because the adapter gains the item before the list lays out its
        // second row.
        waitFor(() -> answers.getAdapter().getItemCount() == 2 && answers.getChildCount() == 2);
        assertEquals("Revise SQL joins and transactions too.", text(answers.getChildAt(1), R.id.ans_value));
        assertEquals("Ravi Kumar", text(answers.getChildAt(1), R.id.user_name));
        // The new answer is stored as forum_answers row id 2 for user 2, and the question's
        // child_count rises from 1 to 2.
        assertEquals(2, server.find("forum_answers", "id", 2).getInt("user_id"));
        assertEquals(2, server.find("forum_questions", "id", 1).getInt("child_count"));
    }

    @Test
    public void basicUserAnsweringIsSentToPayment() {
        signIn("2", "Ravi", "Kumar", false);
        MainForumActivity activity = openQuestion(1);
        // A basic user gets no dialog from the action, so the test clicks the menu item directly
        // instead of calling answer.
        shadowOf(activity).clickMenuItem(R.id.logout);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrePaymentActivity.class.getName(), next.getComponent().getClassName());
        // The payment screen is started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void emptyAnswersAndAnswersToOwnQuestionAreRefused() {
        signIn("1", "Asha", "Rao", true);
        MainForumActivity activity = openQuestion(1);
        // Empty text is refused with a toast, and the dialog stays open.
        Dialog dialog = answer(activity, "");
        assertEquals("please add your answer", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        answer(activity, "Answering my own question.");
        assertEquals("You can't answer for your own question", ShadowToast.getTextOfLatestToast());
        // forum_answers still has its single row, so neither refused answer was stored.
        assertEquals(1, server.table("forum_answers").length());
    }

    @Test
    public void serverRefusalsShowTheirToasts() throws Exception {
        signIn("2", "Ravi", "Kumar", true);
        MainForumActivity activity = openQuestion(1);
        // A whitespace-only answer gets past the empty check, but the server refuses it: the toast
        // reads "Network interrupted" and child_count stays 1.
        answer(activity, "   ");
        waitFor(() -> "Network interrupted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.find("forum_questions", "id", 1).getInt("child_count"));

        RecyclerView list = openForum();
        // A question row is removed after the list has loaded, so the detail screen opened from
        // the list fails to load and reports it with "Network not available".
        server.table("forum_questions").remove(0);
        Intent gone = tapQuestion(list, 1);
        Robolectric.buildActivity(MainForumActivity.class, gone).setup();
        waitFor(() -> "Network not available".equals(ShadowToast.getTextOfLatestToast()));
    }
}
