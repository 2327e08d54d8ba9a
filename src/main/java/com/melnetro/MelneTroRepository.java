/*
 * Drives the in-meeting check-in, question and public-answer flows: server events enter through
 * the on*Start, on*Stop and onPublicAnswer methods, which show or close dialogs through
 * MelneTroDialogUtil and write UI flags into the shared ConfVoteViewModel. The view model's
 * LiveData streams are observed here so that tapping a label bar reopens the matching dialog from
 * the last stored response and the remaining countdown. The countdown is a single CountDownManager
 * that keeps countTime current, and it is cancelled whenever a flow ends, a vote view opens or the
 * dialog is dismissed. Host behaviour such as user id, screenshot policy, navigation and the sign
 * request itself is delegated to the MelneTroCallback taken from the engine.
 */
package com.melnetro;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.util.Pair;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.melnetro.api.MelneTroCallback;
import com.melnetro.api.MelneTroEngine;
import com.melnetro.api.MelneTroFactory;
import com.melnetro.bean.VoteEntity;
import com.melnetro.utils.MelneTroDialogUtil;
import com.melnetro.viewmodel.ConfVoteViewModel;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.DateUtils;
import com.jalrovik.base.uikit.utils.DeviceUtis;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.meetingkit.call.utils.CountDownManager;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.model.http.SignResultResponse;
import io.jalrovik.rtc.model.meeting.PublicAnswer;
import io.jalrovik.rtc.model.meeting.QuestionResponse;
import io.jalrovik.rtc.model.meeting.SignParams;
import io.jalrovik.rtc.model.meeting.SignResponse;

import java.text.ParseException;
import java.util.Objects;
import java.util.logging.Logger;

public class MelneTroRepository {
  private static final String LOGGER_NAME = "MelneTroRepository";
  /**
   * Host activity, used as the lifecycle owner for every observer and as the context for dialogs,
   * toasts and strings.
   */
  private AppCompatActivity activity;
  private CallMeetingViewModel callMeetingViewModel;
  private ConfVoteViewModel confVoteViewModel;
  private MelneTroCallback melneTroCallback;
  /**
   * Engine built by MelneTroFactory for this activity; it is only used to obtain
   * melneTroCallback.
   */
  private MelneTroEngine melneTroEngine;
  /**
   * Current countdown; null until the first timed start, then replaced on each later timed start.
   */
  private CountDownManager countDownManager;

  private final Logger logger = Logger.getLogger(LOGGER_NAME);
  /**
   * The last responses seen for each flow are kept so the label-bar observer can rebuild the same
   * dialog later without a new server event.
   */
  private PublicAnswer publicAnswerResponse;
  private SignResponse signResponse;
  private QuestionResponse questionResponse;

  // Remaining seconds of the running countdown, used when the dialog is shown again
  private int countTime;

  /**
   * Both view models come from ViewModelProvider(activity), so they are scoped to the activity and
   * shared with any other component that uses the same activity. Observers are registered last,
   * after the callback exists, because they call into it.
   */
  public MelneTroRepository(AppCompatActivity activity) {
    this.activity = activity;
    confVoteViewModel = new ViewModelProvider(activity).get(ConfVoteViewModel.class);
    callMeetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);

    melneTroEngine = new MelneTroFactory().get(activity);
    melneTroCallback = melneTroEngine.getMelneTroCallback();

    liveDataObserve();
  }
  /**
   * All three observers are bound to the activity's lifecycle, so they only fire while it is
   * active and are removed when it is destroyed.
   */
  private void liveDataObserve() {
    confVoteViewModel
        .showVoteStateFromLableLiveData()
        .observe(
            activity,
            lable -> {
              // isDialog is true while a flow's dialog should be showing. When a label fires in
              // that state the matching dialog is rebuilt; otherwise the countdown is stopped. Any
              // label other than CHECK_IN and PUBLIC is treated as a question, which covers the
              // processType values that onQuestionStart and its close handler put on the bar.
              if (confVoteViewModel.isDialog()) {
                if ("CHECK_IN".equals(lable)) {
                  // A duration of 0 means the flow was never timed, so it is left at 0. Otherwise
                  // it is overwritten with the seconds still remaining, e.g. a 60 s check-in
                  // reopened after 18 s shows 42, and startCountDown restarts from 42.
                  if (signResponse != null && signResponse.getDuration() != 0) {
                    signResponse.setDuration(countTime);
                  }
                  onSignInStart(signResponse);
                } else if ("PUBLIC".equals(lable)) {
                  onPublicAnswer(publicAnswerResponse);
                } else {
                  if (questionResponse != null && questionResponse.getDuration() != 0) {
                    questionResponse.setDuration(countTime);
                  }
                  onQuestionStart(questionResponse);
                }
              } else {
                if (countDownManager != null) {
                  countDownManager.timerCancel();
                }
              }
              // The host is told about the label in every case, after any dialog has been rebuilt.
              melneTroCallback.showVoteStateFromLable(confVoteViewModel.isDialog(), lable);
            });

    confVoteViewModel
        .showVoteViewLiveData()
        .observe(
            activity,
            value -> {
              // Opening the vote view ends the dialog stage, so the countdown stops here before
              // the host shows the view.
              if (countDownManager != null) {
                countDownManager.timerCancel();
              }
              melneTroCallback.showVoteView(value);
            });

    confVoteViewModel.closeVoteViewLiveData().observe(activity, melneTroCallback::closeVoteView);
  }

  /**
   * The response is stored before anything else so a later CHECK_IN label can reopen it. The
   * existing dialog is closed first so only one dialog is ever on screen; the sign dialog takes
   * its title, texts and button from content-map entries "1" to "4".
   */
  public void onSignInStart(SignResponse response) {
    this.signResponse = response;
    confVoteViewModel.setIsDialog(true);
    resetVoteState();
    if (response.getDuration() != 0) {
      startCountDown(response.getDuration());
    }
    MelneTroDialogUtil.closeDialog();
    MelneTroDialogUtil.showSignDialog(
        activity,
        response.getContentMap().get("1"),
        response.getContentMap().get("3"),
        response.getContentMap().get("2"),
        response.getDuration(),
        response.getContentMap().get("4"),
        melneTroCallback.forbidScreenShot(),
        new MelneTroDialogUtil.DialogCallBack() {
          @Override
          public void callBack() {
            // The questionnaire id, the current user id as a string, the soft remote type and the
            // sign URL are sent, with empty or zero values for the three remaining fields.
            SignParams signParams =
                new SignParams(
                    response.getQuestionnaireId(),
                    String.valueOf(melneTroCallback.getUserId()),
                    RemoteType.SOFT.getValue(),
                    "",
                    0,
                    "",
                    response.getSignUrl());
            requestSignApi(signParams, response.getContentMap());
          }

          // Dismissing without signing moves the flow to the label bar: the tip bar gets entries
          // "5" and "6" and the CHECK_IN label, which lets the user reopen the dialog.
          @Override
          public void close() {
            if (confVoteViewModel != null) {
              Pair<String, String> contentTipMap =
                  new Pair<>(response.getContentMap().get("5"), response.getContentMap().get("6"));
              confVoteViewModel.setContentTipBarMap(contentTipMap);
              confVoteViewModel.setShowVoteLabelBar("CHECK_IN");
            }
          }
        });
    // Runs after the dialog is requested in every case, since this method has no drive-mode
    // branch.
    melneTroCallback.backToMeetingActivity();
    melneTroCallback.onBuriedVoteStart(response.getVoteType());
  }

  /**
   * Unpacks SignParams into the host's request call. The content map of the originating check-in
   * is passed along because the result handler fills the tip bar from its entries.
   */
  private void requestSignApi(
      SignParams signParams, ArrayMap<String, String> responseContentMap) {
    melneTroCallback.requestSignApi(
        signParams.getQuestionnaireId(),
        signParams.getDeviceId(),
        signParams.getDeviceType(),
        signParams.getSourceId(),
        signParams.getSourceType(),
        signParams.getSourceName(),
        signParams.getUrl(),
        new ApiCallback() {
          @Override
          public void onSuccess(Object data) {
            // Only a SignResultResponse counts as a reply; any other payload is shown as a failed
            // sign with the detail link on the tip bar.
            if (data instanceof SignResultResponse) {
              if (countDownManager != null) {
                countDownManager.timerCancel();
              }
              SignResultResponse signResultResponse = (SignResultResponse) data;
              Pair<String, String> contentTipMap;
              MelneTroDialogUtil.closeDialog();
              String appName = DeviceUtis.getAppName(activity);
              String text = "";
              // SUCCESS sets the success flag, shows the success toast, puts entry "7" with an
              // empty second text on the tip bar and returns early, so the status-to-message chain
              // below is skipped.
              if ("SUCCESS".equals(signResultResponse.getStatus())) {
                confVoteViewModel.setIsSignSuccess(true);
                XYToast.showToast(
                    activity.getApplication(), activity.getString(R.string.xy_sign_success), 0);
                contentTipMap =
                    new Pair<>(
                        responseContentMap.get("7"),
                        "");
                confVoteViewModel.setContentTipBarMap(contentTipMap);
                confVoteViewModel.setShowVoteLabelBar("CHECK_IN");
                return;
              } else if ("UNKNOWN_ERROR".equals(signResultResponse.getStatus())) {
                text = activity.getString(R.string.xy_sign_unknown_error);
              } else if ("INVALID_INPUT".equals(signResultResponse.getStatus())) {
                text = activity.getString(R.string.xy_sign_invalid_input);
              } else if ("INVALID_USER_ID".equals(signResultResponse.getStatus())) {
                text = String.format(activity.getString(R.string.xy_sign_invalid_user_id), appName);
              } else if ("INVALID_ENTERPRISE_ID".equals(signResultResponse.getStatus())) {
                text = activity.getString(R.string.xy_sign_invalid_enterprise_id);
              } else if ("INVALID_CONFERENCE_NO".equals(signResultResponse.getStatus())) {
                text = activity.getString(R.string.xy_sign_invalid_conference_no);
              } else if ("INVALID_MEETING_ID".equals(signResultResponse.getStatus())) {
                text = activity.getString(R.string.xy_sign_invalid_meeting_id);
              } else if ("SERVER_EXCEPTION".equals(signResultResponse.getStatus())) {
                text = activity.getString(R.string.xy_sign_server_exception);
              } else if ("VOTE_NOT_FOUND".equals(signResultResponse.getStatus())) {
                text = activity.getString(R.string.xy_sign_vote_not_found);
              } else if ("VOTE_EXPIRED".equals(signResultResponse.getStatus())) {
                text = activity.getString(R.string.xy_sign_vote_expired);
              } else if ("VOTE_DELETED".equals(signResultResponse.getStatus())) {
                text = activity.getString(R.string.xy_sign_vote_deleted);
              } else if ("VOTE_INVALID".equals(signResultResponse.getStatus())) {
                text = activity.getString(R.string.xy_sign_vote_invalid);
              } else if ("VOTE_REPEAT".equals(signResultResponse.getStatus())) {
                text = activity.getString(R.string.xy_sign_vote_repeat);
              }
              // SUCCESS has already returned above, so at this point only VOTE_REPEAT can set the
              // flag to true; a repeat therefore still counts as signed.
              confVoteViewModel.setIsSignSuccess(
                  Objects.equals("SUCCESS", signResultResponse.getStatus())
                      || Objects.equals("VOTE_REPEAT", signResultResponse.getStatus()));

              XYToast.showToast(activity.getApplication(), text, 0);

              // For every non-success result the tip bar shows entry "5" together with the
              // localized view-detail text.
              contentTipMap =
                  new Pair<>(
                      responseContentMap.get("5"),
                      activity.getString(R.string.xy_sign_view_detail));
              confVoteViewModel.setContentTipBarMap(contentTipMap);
            } else {
              XYToast.showToast(
                  activity.getApplication(), activity.getString(R.string.xy_sign_vote_fail), 0);
              confVoteViewModel.setIsSignSuccess(false);
              Pair<String, String> contentTipMap =
                  new Pair<>(
                      responseContentMap.get("5"),
                      activity.getString(R.string.xy_sign_view_detail));
              confVoteViewModel.setContentTipBarMap(contentTipMap);
            }
            // Reached by every path except SUCCESS, which set the same label before returning.
            confVoteViewModel.setShowVoteLabelBar("CHECK_IN");
          }

          @Override
          public void onFail(Object msg) {
            // A failure reads as a reply without a SignResultResponse: a failed sign.
            onSuccess(null);
          }
        });
  }

  /**
   * Ends check-in: the timer stops, flags are reset, the dialog closes and the tip bar is cleared
   * with an empty pair while the CHECK_IN label stays set.
   */
  public void onSignInStop(SignResponse response) {
    if (countDownManager != null) {
      countDownManager.timerCancel();
    }
    resetVoteState();
    MelneTroDialogUtil.closeDialog();
    String sign_sub_title = response.getContentMap().get("10");
    Pair contentTipMap = new Pair<>("", "");
    confVoteViewModel.setContentTipBarMap(contentTipMap);
    confVoteViewModel.setShowVoteLabelBar("CHECK_IN");

    try {
      // The end time is formatted as HH:mm:ss and substituted for "{0}" in entry "10". The span
      // colours that time with colour B1 from the first place it occurs, e.g. "Ended at {0}" with
      // 14:05:30 gives a span over characters 9 to 17.
      String resultTime = DateUtils.longToString(response.getEndUtcTime(), "HH:mm:ss");
      String time = sign_sub_title.replace("{0}", resultTime);
      SpannableString spannableStringResult = new SpannableString(time);
      ForegroundColorSpan resultColorSpan =
          new ForegroundColorSpan(
              XYColorManager.getInstance().getColorById(activity, COLOR_ST_KEYS.B1));
      spannableStringResult.setSpan(
          resultColorSpan,
          time.indexOf(resultTime),
          time.indexOf(resultTime) + resultTime.length(),
          0);
      // Drive mode shows only entry "9" as a toast and returns, so the result dialog is not shown
      // and backToMeetingActivity is skipped.
      if (callMeetingViewModel.isDriveMode()) {
        XYToast.showToast(activity.getApplication(), response.getContentMap().get("9"));
        return;
      }
      MelneTroDialogUtil.showResultDialog(
          activity,
          response.getContentMap().get("9"),
          response.getEndUtcTime(),
          spannableStringResult,
          response.getContentMap().get("11"),
          melneTroCallback.forbidScreenShot());
    } catch (ParseException e) {
      e.printStackTrace();
    }
    melneTroCallback.backToMeetingActivity();
  }

  /**
   * Unlike check-in, the countdown starts before resetVoteState, and the dialog's action opens the
   * question view instead of sending a request.
   */
  public void onQuestionStart(QuestionResponse response) {
    this.questionResponse = response;
    confVoteViewModel.setIsDialog(true);
    if (response.getDuration() != 0) {
      startCountDown(response.getDuration());
    }

    resetVoteState();
    MelneTroDialogUtil.closeDialog();
    // In drive mode no dialog is shown: the tip bar and the processType label are set directly,
    // the title entry is toasted and the method returns before backToMeetingActivity and
    // onBuriedVoteStart.
    if (callMeetingViewModel.isDriveMode()) {
      if (confVoteViewModel != null) {
        Pair<String, String> contentTipMap =
            new Pair<>(response.getContentMap().get("5"), response.getContentMap().get("6"));
        confVoteViewModel.setContentTipBarMap(contentTipMap);
        confVoteViewModel.setShowVoteLabelBar(response.getProcessType());
      }
      XYToast.showToast(
          activity.getApplication(), response.getContentMap().get("1"));
      return;
    }
    MelneTroDialogUtil.showSignDialog(
        activity,
        response.getContentMap().get("1"),
        response.getContentMap().get("3"),
        response.getContentMap().get("2"),
        response.getDuration(),
        response.getContentMap().get("4"),
        melneTroCallback.forbidScreenShot(),
        new MelneTroDialogUtil.DialogCallBack() {
          @Override
          public void callBack() {
            // isDialog is cleared first so that a later label event does not rebuild this dialog
            // on top of the question view.
            confVoteViewModel.setIsDialog(false);
            Pair<String, String> contentTipMap =
                new Pair<>(response.getContentMap().get("5"), response.getContentMap().get("6"));
            confVoteViewModel.setContentTipBarMap(contentTipMap);
            // The vote view is built from the response's vote type, URL, entry "8" as title and
            // processType. isEnterH5Page is set before it is shown so that onQuestionStop can tell
            // the view was opened.
            VoteEntity voteEntity = new VoteEntity();
            voteEntity.setVoteType(response.getVoteType());
            voteEntity.setWebViewUrl(response.getUrl());
            voteEntity.setTitle(response.getContentMap().get("8"));
            voteEntity.setProcessType(response.getProcessType());
            if (confVoteViewModel != null) {
              confVoteViewModel.setIsEnterH5Page(true);
              confVoteViewModel.setShowVoteView(voteEntity);
            }
          }

          @Override
          public void close() {
            if (confVoteViewModel != null) {
              Pair<String, String> contentTipMap =
                  new Pair<>(response.getContentMap().get("5"), response.getContentMap().get("6"));
              confVoteViewModel.setContentTipBarMap(contentTipMap);
              confVoteViewModel.setShowVoteLabelBar(response.getProcessType());
            }
          }
        });
    melneTroCallback.backToMeetingActivity();
    melneTroCallback.onBuriedVoteStart(response.getVoteType());
  }

  /**
   * Records whether this stop is for vote type 3 and clears the submit flag for types 1 and 0. The
   * timer is cancelled in every case, whichever branch follows.
   */
  public void onQuestionStop(QuestionResponse response) {
    confVoteViewModel.setIsEndAnswer(response.getVoteType() == 3);
    if (response.getVoteType() == 1) {
      confVoteViewModel.setIsSubmitEvaluation(false);
    } else if (response.getVoteType() == 0) {
      confVoteViewModel.setIsSubmitVote(false);
    }
    if (countDownManager != null) {
      countDownManager.timerCancel();
    }
    // The three cases reduce to: close everything unless the type is 3, the view was entered and
    // no answer was submitted. For example, type 3 with isEnterH5Page true and isSubmitAnswer
    // false goes to the else branch, which leaves the view open and only passes it the end time.
    if ((response.getVoteType() == 3  && confVoteViewModel.isSubmitAnswer() && confVoteViewModel.isEnterH5Page())
        || (response.getVoteType() == 3  && !confVoteViewModel.isEnterH5Page())
        || response.getVoteType() != 3) {
      // resetVoteState also clears the isEndAnswer flag set above, so on this path it holds only
      // until the reset.
      resetVoteState();
      MelneTroDialogUtil.closeDialog();
      String sign_sub_title = response.getContentMap().get("10");
      Pair contentTipMap = new Pair<>("", "");
      confVoteViewModel.setContentTipBarMap(contentTipMap);
      try {
        // The same end-time formatting, colouring and drive-mode short-cut as in onSignInStop.
        String resultTime = DateUtils.longToString(response.getEndUtcTime(), "HH:mm:ss");
        String time = sign_sub_title.replace("{0}", resultTime);
        ForegroundColorSpan resultColorSpan =
            new ForegroundColorSpan(
                XYColorManager.getInstance().getColorById(activity, COLOR_ST_KEYS.B1));
        SpannableString spannableStringResult = new SpannableString(time);
        spannableStringResult.setSpan(
            resultColorSpan,
            time.indexOf(resultTime),
            time.indexOf(resultTime) + resultTime.length(),
            0);
        if (callMeetingViewModel.isDriveMode()) {
          XYToast.showToast(activity.getApplication(), response.getContentMap().get("9"));
          return;
        }
        MelneTroDialogUtil.showResultDialog(
            activity,
            response.getContentMap().get("9"),
            response.getEndUtcTime(),
            spannableStringResult,
            response.getContentMap().get("11"),
            melneTroCallback.forbidScreenShot());
      } catch (ParseException e) {
        logger.info("onQuestionStop: " + e.getMessage());
        e.printStackTrace();
      }
      melneTroCallback.backToMeetingActivity();
    } else {
      confVoteViewModel.noticeH5OverEndAnswer(response.getEndUtcTime());
    }
  }

  /**
   * Public answers have no countdown, so any running timer is cancelled instead of a new one being
   * started. The response is stored so the PUBLIC label can reopen it.
   */
  public void onPublicAnswer(PublicAnswer response) {
    logger.info("PublicAnswer:" + response);
    this.publicAnswerResponse = response;
    confVoteViewModel.setIsDialog(true);
    resetVoteState();
    if (countDownManager != null) {
      countDownManager.timerCancel();
    }
    MelneTroDialogUtil.closeDialog();
    // Drive mode uses entries "15" and "16" for the tip bar, toasts entry "12" and returns before
    // backToMeetingActivity.
    if (callMeetingViewModel.isDriveMode()) {
      if (confVoteViewModel != null) {
        Pair<String, String> contentTipMap =
            new Pair<>(response.getContentMap().get("15"), response.getContentMap().get("16"));
        confVoteViewModel.setContentTipBarMap(contentTipMap);
        confVoteViewModel.setShowVoteLabelBar("PUBLIC");
      }
      XYToast.showToast(
          activity.getApplication(), response.getContentMap().get("12"));
      return;
    }

    MelneTroDialogUtil.showAnswerResultDialog(
        activity,
        response.getContentMap().get("12"),
        response.getContentMap().get("13"),
        response.getContentMap().get("14"),
        melneTroCallback.forbidScreenShot(),
        new MelneTroDialogUtil.DialogCallBack() {
          @Override
          public void callBack() {
            // Vote type 0 becomes view type 4 and type 3 becomes type 5; any other type leaves the
            // entity's default vote type unchanged.
            VoteEntity voteEntity = new VoteEntity();
            if (response.getVoteType() == 0) {
              voteEntity.setVoteType(4);
            } else if (response.getVoteType() == 3) {
              voteEntity.setVoteType(5);
            }
            voteEntity.setWebViewUrl(response.getUrl());
            voteEntity.setTitle(response.getContentMap().get("17"));
            if (confVoteViewModel != null) {
              confVoteViewModel.setIsDialog(false);
              confVoteViewModel.setShowVoteView(voteEntity);
            }
            Pair<String, String> contentTipMap =
                new Pair<>(response.getContentMap().get("15"), response.getContentMap().get("16"));
            confVoteViewModel.setContentTipBarMap(contentTipMap);
          }

          @Override
          public void close() {
            if (confVoteViewModel != null) {
              Pair<String, String> contentTipMap =
                  new Pair<>(
                      response.getContentMap().get("15"), response.getContentMap().get("16"));
              confVoteViewModel.setContentTipBarMap(contentTipMap);
              confVoteViewModel.setShowVoteLabelBar("PUBLIC");
            }
          }
        });
    melneTroCallback.backToMeetingActivity();
  }

  /**
   * Stops the timer, resets the flags and closes the dialog without touching the tip or label bar.
   */
  public void onAnswerResultShowClose() {
    if (countDownManager != null) {
      countDownManager.timerCancel();
    }
    resetVoteState();
    MelneTroDialogUtil.closeDialog();
  }

  /**
   * Clears the six per-flow UI flags. Every start and stop path calls it before setting its own
   * state, so nothing carries over from an earlier flow.
   */
  public void resetVoteState() {
    confVoteViewModel.setIsSignSuccess(false);
    confVoteViewModel.setIsEndAnswer(false);
    confVoteViewModel.setIsSubmitAnswer(false);
    confVoteViewModel.setIsEnterH5Page(false);
    confVoteViewModel.setVoteBarVisible(false);
    confVoteViewModel.setVoteViewVisible(false);
  }

  /**
   * The duration in seconds is multiplied by 1000 for the manager. Each tick is divided by 1000
   * back to whole seconds for countTime, e.g. a tick of 42500 gives 42, and countTime is set to 0
   * when the countdown finishes.
   */
  private void startCountDown(int countDownTime) {
    if (countDownManager != null) {
      countDownManager.timerCancel();
    }
    countDownManager = new CountDownManager(countDownTime * 1000, new CountDownManager.CallBack() {
      @Override public void countDownFinish() {
        countTime = 0;
      }

      @Override public void countDownTime(long time) {
        countTime = Integer.parseInt(String.valueOf(time / 1000));
      }
    });
    countDownManager.timerStart();
  }


  /**
   * Passes the view model's own stored close type back into setCloseVoteView.
   */
  public void setCloseVoteView() {
    confVoteViewModel.setCloseVoteView(confVoteViewModel.getCloseVoteViewType());
  }

  /**
   * Closes whatever dialog MelneTroDialogUtil is currently showing, with no change to the timer
   * or the flags.
   */
  public void closeDialog() {
    MelneTroDialogUtil.closeDialog();
  }
}
