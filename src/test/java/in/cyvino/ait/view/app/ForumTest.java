/*
 * Checks ForumFragment, hosted in a bare FragmentActivity as the home screen's Forum tab, against
 * BackendTest's server. A premium user's ask button opens a dialog whose send posts to the
 * server's "forum_questions" table and reloads the list with the new question first, while a basic
 * user is sent to PrePaymentActivity instead. An empty question is stopped on screen and a blank
 * one by the server; a reply that comes after the fragment is gone shows nothing, and a stopped
 * server gives a toast and no adapter.
 */
package in.cyvino.ait.view.app;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import in.cyvino.ait.BackendTest;
import in.cyvino.ait.R;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.pojo.ForumQuestionListDataModel;
import in.cyvino.ait.pojo.ItemUser;
import in.cyvino.ait.view.app.fragment.ForumFragment;
import in.cyvino.ait.view.payment.PrePaymentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForumTest extends BackendTest {

    /** Stores the signed-in profile as LoginActivity does; premium only ever set here. */
    static void signIn(String uid, String fName, String lName, boolean premium) {
        // Only the id and names are filled; the other text fields are empty and the numeric ones
        // -1.
        MyPreferenceManager prefs = new MyPreferenceManager(RuntimeEnvironment.getApplication());
        prefs.addUserProfile(new ItemUser(uid, 0, fName, lName, "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", -1, -1, -1, -1, -1, -1, -1));
        // Premium is stored with its own call after the profile, so non-premium users keep
        // whatever addUserProfile leaves.
        if (premium) {
            prefs.updatePremium(1);
        }
    }

    /** Hosts the Forum tab's fragment as the home screen does and waits for its list. */
    static RecyclerView openForum() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow applies the transaction at once, so the fragment's views exist for the
        // findViewById below.
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ForumFragment.getInstance()).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler_forum);
        // Waiting until every item has a child view keeps getChildAt(i) equal to position i, which
        // holds while all rows fit on screen.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a question's card and answers the intent it starts. */
    static Intent tapQuestion(RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        // The list's context is the host activity, so its shadow holds the intent the card
        // started.
        return shadowOf((FragmentActivity) list.getContext()).getNextStartedActivity();
    }

    /** Opens the ask dialog with the FAB, types the question and taps send. */
    private static Dialog ask(RecyclerView list, String question) {
        ((View) list.getParent()).findViewById(R.id.fab_forum_ask).performClick();
        // The latest dialog is the one the button just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text)).setText(question);
        dialog.findViewById(R.id.sent_icon).performClick();
        return dialog;
    }

    @Test
    public void premiumUserReadsTheForumAsksAQuestionAndOpensIt() throws Exception {
        signIn("2", "Ravi", "Kumar", true);
        RecyclerView list = openForum();
        // Two questions come from the server, the newest first.
        assertEquals(2, list.getChildCount());
        View newest = list.getChildAt(0), older = list.getChildAt(1);
        assertEquals("Which project topics suit a final-year student with Java skills?", text(newest, R.id.question_value));
        assertEquals("Ravi Kumar", text(newest, R.id.user_name));
        assertEquals("Asha Rao", text(older, R.id.user_name));
        assertEquals("1", text(older, R.id.total_ans_count));
        assertEquals("12", text(older, R.id.total_like_count));

        Dialog dialog = ask(list, "Is there a lab manual for network programming?");
        // Both the adapter's count and the laid-out children must reach three before rows are read
        // by index.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertFalse(dialog.isShowing());
        // The new question gets id 3 and the signed-in user's numeric id.
        JSONObject stored = server.find("forum_questions", "id", 3);
        assertEquals(2, stored.getInt("user_id"));
        assertEquals("Is there a lab manual for network programming?", text(list.getChildAt(0), R.id.question_value));
        assertEquals("Ravi Kumar", text(list.getChildAt(0), R.id.user_name));
        // A new question starts with no answers.
        assertEquals("0", text(list.getChildAt(0), R.id.total_ans_count));

        Intent open = tapQuestion(list, 0);
        assertEquals(MainForumActivity.class.getName(), open.getComponent().getClassName());
        // The question reaches MainForumActivity serialized under "serialisedData", with its own
        // id and its asker's id.
        ForumQuestionListDataModel question = (ForumQuestionListDataModel) open.getExtras().getSerializable("serialisedData");
        assertEquals(3, question.getId());
        assertEquals(2, question.getUid());
    }

    @Test
    public void basicUserAskingIsSentToPayment() {
        signIn("1", "Asha", "Rao", false);
        RecyclerView list = openForum();
        ((View) list.getParent()).findViewById(R.id.fab_forum_ask).performClick();
        // A basic user's tap on the ask button starts payment with FLAG_ACTIVITY_NEW_TASK set, and
        // opens no dialog.
        Intent next = shadowOf((FragmentActivity) list.getContext()).getNextStartedActivity();
        assertEquals(PrePaymentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptyQuestionIsRefusedOnTheScreenAndABlankOneByTheServer() {
        signIn("1", "Asha", "Rao", true);
        RecyclerView list = openForum();
        Dialog dialog = ask(list, "");
        // An empty field is refused before any request: a toast, and the dialog stays open.
        assertEquals("please add your question", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.text)).setText("   ");
        // Spaces pass the screen's check; the server refuses them, the "post error" toast shows,
        // the dialog closes and the table keeps its two questions.
        dialog.findViewById(R.id.sent_icon).performClick();
        waitFor(() -> "post error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals(2, server.table("forum_questions").length());
    }

    @Test
    public void aReplyAfterTheForumWasLeftIsDropped() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ForumFragment forum = ForumFragment.getInstance();
        // The list request is held until the fragment has been added and removed, then given its
        // answer; no toast may appear once the fragment is gone.
        HomeTest.answerAfter(server, "/forum_question_list", BackendServer.answer(false, null),
                () -> host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, forum).commitNow(),
                () -> host.getSupportFragmentManager().beginTransaction().remove(forum).commitNow());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void unreachableServerGivesNetworkError() {
        server.stop();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, ForumFragment.getInstance()).commitNow();
        waitFor(() -> "network error".equals(ShadowToast.getTextOfLatestToast()));
        // The toast here is lower-case "network error", and no adapter is set.
        assertNull(((RecyclerView) host.findViewById(R.id.recycler_forum)).getAdapter());
    }
}
