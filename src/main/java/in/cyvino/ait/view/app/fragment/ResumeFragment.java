/*
 * Shows four cards in a menu, and each card opens its own activity: new profile, tips, interview
 * questions or jobs. onCreateView inflates the layout and makes the fragment the click listener
 * for every card, and onClick starts the activity that matches the tapped card's view id.
 */
package in.cyvino.ait.view.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.cyvino.ait.R;
import in.cyvino.ait.view.career.ITipsActivity;
import in.cyvino.ait.view.career.IVQuestionActivity;
import in.cyvino.ait.view.career.JobsActivity;
import in.cyvino.ait.view.career.NewProfileActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public class ResumeFragment extends Fragment implements View.OnClickListener{

    private View mView;
    private CardView mCVCreateView, mCVJobsView, mCVtipsView, mCVInterQuestion;

    public ResumeFragment() {
    }

    public static ResumeFragment getInstance() {
        return new ResumeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_resume, container, false);

        mCVCreateView = mView.findViewById(R.id.cv_creare_resume);
        mCVJobsView = mView.findViewById(R.id.cv_jobs);
        mCVtipsView = mView.findViewById(R.id.cv_tips);
        mCVInterQuestion = mView.findViewById(R.id.cv_interview_question);

        // All four cards share this fragment as listener, so adding a card means adding a case to
        // the switch in onClick.
        mCVCreateView.setOnClickListener(this);
        mCVJobsView.setOnClickListener(this);
        mCVtipsView.setOnClickListener(this);
        mCVInterQuestion.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onClick(View v) {

        // A view id matching no case does nothing.
        switch (v.getId()){
            case R.id.cv_creare_resume:
                // Each case starts an activity with a plain explicit intent that carries no
                // extras.
                Intent mIntent = new Intent(getActivity(), NewProfileActivity.class);
                startActivity(mIntent);
                break;

            case R.id.cv_tips:
                Intent intent = new Intent(getActivity(), ITipsActivity.class);
                startActivity(intent);
                break;

            case R.id.cv_interview_question:
                Intent intent2 = new Intent(getActivity(), IVQuestionActivity.class);
                startActivity(intent2);
                break;

            case R.id.cv_jobs:
                Intent intent3 = new Intent(getActivity(), JobsActivity.class);
                startActivity(intent3);
                break;
        }
    }

    public void goToNewResume(View view) {
    }
}
