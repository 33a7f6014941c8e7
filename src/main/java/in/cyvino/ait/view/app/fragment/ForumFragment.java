/*
 * Lists forum questions vertically and lets premium members post a new question. onCreateView sets
 * up the list and requests the questions, and onResponse sends each reply to ProcessJSONFORUM,
 * which builds the adapter, or to processJson, which handles the post result, by comparing its
 * request id. The floating button goes through PremiumManager: its premium callback opens the ask
 * dialog, and its basic callback opens PrePaymentActivity. After a successful post the list is
 * fetched again and the dialog is dismissed. The dialog field is shared between ShowDialog and
 * processJson.
 */
package in.cyvino.ait.view.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.managers.PremiumManager;
import in.cyvino.ait.pojo.ForumQuestionListDataModel;
import in.cyvino.ait.pojo.ItemUser;
import in.cyvino.ait.view.adapter.ForumRecyclerAdapter;
import in.cyvino.ait.view.payment.PrePaymentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumFragment extends Fragment implements NetworkCallback, View.OnClickListener {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    RecyclerView.Adapter recyclerView_Adapter;
    /**
     * These ids only need to differ from each other, because onResponse compares request_id
     * against them.
     */
    private int REQUEST_FORUM_LIST_ID = 2255;
    private int REQUEST_ASK_QUESTION_ID = 3344;
    private View mView;
    private FloatingActionButton fabQuesAsk;
    /**
     * Set by ShowDialog and dismissed by processJson. An ask-question reply can only follow a send
     * from that dialog, so it is already assigned when processJson runs.
     */
    private Dialog dialog;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must remain.
     */
    public ForumFragment() {
    }

    public static ForumFragment getInstance() {
        return new ForumFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_forum, container, false);
        recyclerView = mView.findViewById(R.id.recycler_forum);
        fabQuesAsk = mView.findViewById(R.id.fab_forum_ask);
        recyclerViewLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The list is requested each time the view is created, so returning to the fragment
        // reloads it.
        getForumList();
        fabQuesAsk.setOnClickListener(this);
        return mView;
    }

    /**
     * Builds a title-less, cancelable dialog that uses the given window animation style. Its send
     * icon rejects only an exactly empty string, so whitespace-only text is still posted. The
     * dialog stays open until processJson handles the reply.
     */
    private void ShowDialog(Activity activity, int style) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = style;
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.post_issue_dialog);
        final EditText text = dialog.findViewById(R.id.text);

        ImageView img_d_send = dialog.findViewById(R.id.sent_icon);

        img_d_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String question = text.getText().toString();
                if (question.equals("")) {
                    Toast.makeText(getActivity(), "please add your question", Toast.LENGTH_SHORT).show();
                } else {
                    doPostAskQuestion(question);
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the question with the user id from the stored profile. No progress indicator is shown,
     * and the result arrives in onResponse tagged REQUEST_ASK_QUESTION_ID.
     */
    private void doPostAskQuestion(String question) {
        ItemUser user = new MyPreferenceManager(getActivity()).getUserProfile();
        String uid = user.getuId();
        HashMap<String, String> params = new HashMap<>();
        params.put("question", question);
        params.put("user_id", uid);
        NetworkManager networkManager = new NetworkManager(getActivity());
        networkManager.doPost(params, "https://203.0.113.10:8081/ask_question", "REQUEST_ASK_QUESTION", REQUEST_ASK_QUESTION_ID, this);
    }

    /**
     * No parameters are sent. The reply is tagged REQUEST_FORUM_LIST_ID.
     */
    private void getForumList() {
        NetworkManager networkManager = new NetworkManager(getActivity());
        networkManager.doPost(null, "http://203.0.113.10:8081/forum_question_list", "REQUEST_FORUM_LIST_TAG", REQUEST_FORUM_LIST_ID, this);
    }

    @Override
    public void onJsonResponse(int status, String response, int request_id) {

    }

    @Override
    public void onResponse(int status, String response, int request_id) {
        // Once the fragment is detached, getActivity returns null. The toasts and adapter need
        // that context, so the reply is dropped.
        if (getActivity() == null) {
            return;
        }
        if (status == NetworkManager.STATUS_OK) {
            if (request_id == REQUEST_FORUM_LIST_ID) {
                ProcessJSONFORUM(response);
            } else if (request_id == REQUEST_ASK_QUESTION_ID) {
                processJson(response);
            }
        } else {
            Toast.makeText(getActivity(), "network error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A status of "true" refetches the list and closes the dialog. Any other status or an
     * unparsable body closes it and toasts "post error". A non-OK network status never reaches
     * this method, so in that case the dialog stays open.
     */
    private void processJson(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String status = object.optString("status");
            if (status.equals("true")) {
                getForumList();
                dialog.dismiss();
            } else {
                dialog.dismiss();
                Toast.makeText(getActivity(), "post error", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(getActivity(), "post error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every element must have child_count, create_date, id, name and views. If any is missing, the
     * JSONException aborts the whole list, shows a toast and leaves the current adapter in place.
     */
    private void ProcessJSONFORUM(String response) {

        JSONObject objforum;
        List<ForumQuestionListDataModel> forumQuestionListDataModels = new ArrayList<>();
        try {
            objforum = new JSONObject(response);
            String status = objforum.optString("status");
            if (status.equals("true")) {
                JSONArray arrForumData = objforum.getJSONArray("data");
                for (int i = 0; i < arrForumData.length(); i++) {
                    JSONObject object = arrForumData.getJSONObject(i);
                    ForumQuestionListDataModel forumQuestionListDataModel = new ForumQuestionListDataModel();
                    forumQuestionListDataModel.setAnsCount(object.getInt("child_count"));
                    forumQuestionListDataModel.setDatetime(object.getString("create_date"));
                    forumQuestionListDataModel.setId(object.getInt("id"));
                    forumQuestionListDataModel.setQustion(object.getString("name"));
                    // user_name is read as a [uid, name] array. If it is absent or not an array,
                    // optJSONArray returns null, and the resulting NullPointerException sets uid 0
                    // and the literal text "null". A shorter array throws JSONException instead,
                    // which aborts the whole list.
                    try {
                        JSONArray jsonArray = object.optJSONArray("user_name");
                        forumQuestionListDataModel.setUid(jsonArray.getInt(0));
                        forumQuestionListDataModel.setUsername(jsonArray.getString(1));
                    } catch (NullPointerException e) {
                        forumQuestionListDataModel.setUid(0);
                        forumQuestionListDataModel.setUsername("null");
                    }
                    forumQuestionListDataModel.setViewCount(object.getInt("views"));

                    forumQuestionListDataModels.add(forumQuestionListDataModel);
                }

                // Each successful load builds a new adapter that replaces the previous one.
                recyclerView_Adapter = new ForumRecyclerAdapter(getActivity(), forumQuestionListDataModels);
                recyclerView.setAdapter(recyclerView_Adapter);
            } else {
                Toast.makeText(getActivity(), "network error", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "network error", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the ask button is handled. A click on any other view is ignored.
        if (v.getId() == R.id.fab_forum_ask) {
            PremiumManager premiumManager = new PremiumManager(getActivity());
            premiumManager.applyPremium(new PremiumManager.PremiumCallback() {
                @Override
                public void premiumMember(int memberType) {
                    ShowDialog(getActivity(), R.style.DialogAnimation_3);
                }

                @Override
                public void basicMember() {
                    Intent intent = new Intent(getActivity(), PrePaymentActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }
            });
        }
    }
}
