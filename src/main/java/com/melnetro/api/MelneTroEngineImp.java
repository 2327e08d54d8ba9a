/*
 * Implements the engine by forwarding every signalling event to a MelneTroRepository and by
 * owning two views added to the meeting layout: a ConfAnswerView and a MelneTroBar.
 * registerMelneTroCallback must run first. It stores the host callback, builds the repository
 * once from the owner, and observes drive mode so the bar is hidden while driving and re-applies
 * its own flag afterwards. The event methods dereference the repository without a null check, so
 * calling them before registration throws NullPointerException.
 */
package com.melnetro.api;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.melnetro.MelneTroRepository;
import com.melnetro.widget.ConfAnswerView;
import com.melnetro.widget.MelneTroBar;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;

import io.jalrovik.rtc.model.meeting.PublicAnswer;
import io.jalrovik.rtc.model.meeting.QuestionResponse;
import io.jalrovik.rtc.model.meeting.SignResponse;
import io.jalrovik.rtc.model.meeting.TokenInfo;

/**
 * Package-private; other code reaches it only through MelneTroFactory.
 */
class MelneTroEngineImp implements MelneTroEngine {

    @Override
    public MelneTroCallback getMelneTroCallback() {
        return mCallback;
    }

    private MelneTroCallback mCallback;

    @Override
    public void registerMelneTroCallback(LifecycleOwner melneTroOwner, MelneTroCallback melneTroCallback) {
        this.mCallback = melneTroCallback;
        // The repository is built only on the first registration. Later registrations replace the
        // callback and view model but keep the first repository and the activity it was built
        // with.
        if (melneTroRepository == null) {
            // The owner must be an AppCompatActivity here and a ViewModelStoreOwner below, or the
            // casts throw ClassCastException.
            melneTroRepository = new MelneTroRepository((AppCompatActivity) melneTroOwner);
        }
        callMeetingViewModel = new ViewModelProvider((ViewModelStoreOwner) melneTroOwner).get(CallMeetingViewModel.class);
        // The observer dereferences melneTroBar, so addMelneTroBar must have run before drive
        // mode emits. Each registration adds another observer on the same owner.
        callMeetingViewModel.driveModeLiveData().observe(melneTroOwner, isDrive -> {
            if (isDrive) {
                melneTroBar.setVisibility(View.GONE);
            } else {
                // Leaving drive mode passes the bar's stored flag back to setVisible rather than
                // forcing the bar visible.
                melneTroBar.setVisible(melneTroBar.getIsVisible());
            }
        });
    }


    private ConfAnswerView confAnswerView;


    private MelneTroBar melneTroBar;

    private MelneTroRepository melneTroRepository;


    private CallMeetingViewModel callMeetingViewModel;

    @Override
    public void onSignInStart(SignResponse signResponse) {
        melneTroRepository.onSignInStart(signResponse);
    }

    @Override
    public void onSignInStop(SignResponse signResponse) {
        melneTroRepository.onSignInStop(signResponse);
    }

    @Override
    public void onQuestionStart(QuestionResponse questionResponse) {
        melneTroRepository.onQuestionStart(questionResponse);
    }

    @Override
    public void onQuestionStop(QuestionResponse questionResponse) {
        melneTroRepository.onQuestionStop(questionResponse);
    }

    @Override
    public void onPublicAnswer(PublicAnswer publicAnswer) {
        melneTroRepository.onPublicAnswer(publicAnswer);
    }

    @Override
    public void onAnswerResultShowClose() {
        melneTroRepository.onAnswerResultShowClose();
    }


    @Override
    public void setCloseVoteView() {
        melneTroRepository.setCloseVoteView();
    }


    @Override
    public void addConfAnswerView(FragmentActivity meetingActivity, ViewGroup contentLayout) {
        confAnswerView = new ConfAnswerView(meetingActivity);
        confAnswerView.setMeetingActivity(meetingActivity);
        // Each call creates and attaches a new view and overwrites the field, and an earlier
        // instance stays in its layout.
        contentLayout.addView(confAnswerView);
        confAnswerView.setVisible(true,false);
    }


    @Override
    public void setConfAnswerViewVisible(boolean isVisible, boolean isAnimate) {
        if (confAnswerView != null) {
            confAnswerView.setVisible(isVisible, isAnimate);
        }
    }

    @Override
    public void addMelneTroBar(FragmentActivity meetingActivity, ViewGroup contentLayout) {
        melneTroBar = new MelneTroBar(meetingActivity);
        // The bar starts hidden before it is attached, and only setMelneTroBarVisible or the
        // drive-mode observer changes it.
        melneTroBar.setVisible(false);
        contentLayout.addView(melneTroBar);
    }

    @Override
    public void resetVoteState() {
        melneTroRepository.resetVoteState();
    }

    @Override
    public void closeDialog() {
        melneTroRepository.closeDialog();
    }

    @Override
    public void setRefreshTokenSuccess(TokenInfo tokenInfo) {
        // This null check and the one in setMelneTroBarVisible make those calls no-ops until the
        // views are added.
        if (confAnswerView != null) {
            confAnswerView.setRefreshTokenSuccess(tokenInfo);
        }
    }

    @Override
    public void setMelneTroBarVisible(boolean isVisible) {
        if (melneTroBar != null) {
            melneTroBar.setVisible(isVisible);
        }
    }

    @Override
    public boolean melneTroBarVisible() {
        // There is no null check here, unlike the setter, so this throws NullPointerException
        // before addMelneTroBar.
        return melneTroBar.getIsVisible();
    }

}
