/*
 * Keeps a meeting's multi-language state in step with a language selection dialog fragment and
 * with the language engine callback, which drives the extra media session, speaker mute and audio
 * compression. Meeting language lists arrive through setMeetingLanguage, pushed assignments
 * through updateMeetingLanguage, and original-channel restrictions through
 * meetingOriginalLanguage. Each path ends by setting the dialog's checked state and making
 * matching calls on the callback. While the call view model reports drive mode or the waiting
 * room, incoming data is stored with a pending flag and replayed later by checkShowLanguageDialog.
 * The dialog is created on demand by any method and dropped only by restLanguageSelectDialog.
 */
package com.dalralia.language;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.dalralia.language.api.LanguageCallback;
import com.dalralia.language.api.LanguageEngine;
import com.dalralia.language.api.LanguageFactory;
import com.dalralia.language.dialog.LanguageSelectDialog;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.JsonUtil;
import com.jalrovik.base.xyapp.callback.ApiCallback;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.MenuBarViewModel;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.model.meeting.MeetingLanguage;
import io.jalrovik.rtc.model.meeting.OriginalMeetingLanage;
import io.jalrovik.rtc.model.meeting.UpdateMeetingLanguage;

import java.util.List;
import java.util.logging.Logger;

public class LanguageRepository {

    /**
     * LOGGER_NAME is a compile-time constant, so it already holds its value when this instance
     * initializer runs, even though it is declared on a later line.
     */
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    private static final String LOGGER_NAME = "LanguageRepository";
    private AppCompatActivity activity;
    private CallMeetingViewModel callMeetingViewModel;
    private MenuBarViewModel menuBarViewModel;
    private LanguageEngine languageEngine;
    private LanguageCallback languageCallback;
    private MeetingLanguage mMeetingLanguage;
    private UpdateMeetingLanguage mUpdateMeetingLanguage;
    /**
     * Each flag is true while its matching stored payload arrived during drive mode or the waiting
     * room and still waits to be replayed by checkShowLanguageDialog.
     */
    private boolean isMeetingLanguage, isUpdateMeetingLanguage;
    private LanguageSelectDialog languageSelectDialog;
    /**
     * Becomes true after a successful language choice is applied; updateMeetingLanguage reads it
     * so that a pushed switch back to original audio shows its toast only when a language had been
     * set before.
     */
    private boolean hasSetLanguage = false;
    private String customAppName;

    /**
     * The owner must be an AppCompatActivity, because it is cast to that type, to
     * ViewModelStoreOwner and to Context; any other owner throws ClassCastException. The view
     * models come from the activity's store, so they are the same instances other users of that
     * store see.
     */
    public LanguageRepository(LifecycleOwner owner) {
        activity = (AppCompatActivity) owner;
        callMeetingViewModel = new ViewModelProvider((ViewModelStoreOwner) owner).get(CallMeetingViewModel.class);
        menuBarViewModel = new ViewModelProvider((ViewModelStoreOwner) owner).get(MenuBarViewModel.class);
        languageEngine = new LanguageFactory().get((Context) owner);
        languageCallback = languageEngine.getLanguageCallback();
        customAppName = XYRTCEngineEx.getInstance().getCustomAppName();
    }

    /**
     * @Description 更新多语言信息
     */
    public void setMeetingLanguage(MeetingLanguage meetingLanguage) {
        // Stored before the mode check so that a later replay always uses the newest list.
        mMeetingLanguage = meetingLanguage;
        // 驾驶模式或等候室中不展示多语言面板，记录待恢复后再处理
        if (callMeetingViewModel.isDriveMode() || callMeetingViewModel.isWaitingRoom()) {
            isMeetingLanguage = true;
            dismissLanguageSelectDialog();
            return;
        }
        // Cleared here so a later checkShowLanguageDialog does not apply this list a second time.
        isMeetingLanguage = false;
        // 仅内容模式下，不处理多语言
        if(callMeetingViewModel.isContentOnlyMode()){
            // In content-only mode the list is kept in mMeetingLanguage but the pending flag is
            // already false, so the list is not replayed later.
            return;
        }
        if (languageSelectDialog == null) {
            languageSelectDialog = new LanguageSelectDialog(customAppName);
        }
        languageSelectDialog.setForbidScreenShot(languageCallback.isForbidScreenShot());
        // Any visible dialog is closed before it is reconfigured; it is shown again only in the
        // branch that has languages.
        dismissLanguageSelectDialog();
        // A null payload, a null list or an empty list all take this branch: the button is hidden,
        // the extra session is closed and disabled, the speaker is unmuted and the compression
        // limit is reset to 1.
        if (meetingLanguage == null || meetingLanguage.getLanguages() == null || meetingLanguage.getLanguages().size() <= 0) {// 没有开启多语言功能/改会议不需要打开多语言UI
            languageSelectDialog.setLanguages(null);
            languageSelectDialog.release();
            menuBarViewModel.setLanguageButtonVisible(false);
            languageEngine.getLanguageCallback().closeExtraMediaSession();
            languageEngine.getLanguageCallback().setEnableExtraSession(false);
            languageEngine.getLanguageCallback().setAudioSpeakerMute(false);
            languageEngine.getLanguageCallback().setAudioCompressLimit(1);
        } else {// 有多语言
            languageSelectDialog.setLanguages(meetingLanguage.getLanguages());
            languageSelectDialog.setExtraSessionEnabled(!meetingLanguage.isDisableTranslatorChannel());
            // The button follows the dialog's own count rather than the list size, so a non-empty
            // list can still leave the button hidden when the dialog counts no languages.
            menuBarViewModel.setLanguageButtonVisible(languageSelectDialog.getLanguageCount() > 0);//是否展示多语言按钮
            if (languageSelectDialog.getLanguageCount() <= 0) {//没有可选语言时，音频不压缩
                languageEngine.getLanguageCallback().setAudioCompressLimit(1);
            }
            showLanguageSelectDialog();
            languageEngine.getLanguageCallback().setEnableExtraSession(!meetingLanguage.isDisableTranslatorChannel());

            // 会议上一次的语言不在新的列表内
            if (!findLanguageById(meetingLanguage.getLanguages(), languageSelectDialog.getOldLanguage())) {
                XYToast.showToast(activity, R.string.xy_language_string_translation_failure);

                // Id -1 stands for original audio here, as it does in findLanguageById and in the
                // reply handlers.
                languageSelectDialog.updateCheckedState(-1, true);//设置原声为打开
                languageEngine.getLanguageCallback().closeExtraMediaSession();//关闭翻译通道媒体会话
                languageEngine.getLanguageCallback().setEnableExtraSession(!meetingLanguage.isDisableTranslatorChannel());
                languageEngine.getLanguageCallback().setAudioSpeakerMute(false);//设置扬声器打开
            }
        }
    }

    /**
     * @Description 显示多语言面板
     */
    public void showLanguageSelectDialog() {
        // 仅内容模式下，不显示多语言面板
        if(callMeetingViewModel.isContentOnlyMode()){
            return;
        }
        dismissLanguageSelectDialog();
        if (languageSelectDialog == null) {
            languageSelectDialog = new LanguageSelectDialog(customAppName);
        }
        // Any fragment already registered under the tag is removed and the removal flushed
        // synchronously, so the add below never finds the same tag present twice.
        // commitAllowingStateLoss lets both commits run even after the activity has saved its
        // state.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (activity.getSupportFragmentManager().findFragmentByTag("languageSelectDialog") != null) {
            transaction.remove(activity.getSupportFragmentManager().findFragmentByTag("languageSelectDialog")).commitAllowingStateLoss();
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        activity.getSupportFragmentManager().beginTransaction().add(languageSelectDialog, "languageSelectDialog").commitAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();

        languageSelectDialog.setForbidScreenShot(languageCallback.isForbidScreenShot());
        // The listener is replaced every time the dialog is shown; it sends the user's choice to
        // the server and applies the reply, and meetingOriginalLanguage installs a listener with
        // the same handling.
        languageSelectDialog.setLanguageChangeListener((oldLanguage, newLanguage, openDefaultAudio) -> {

            logger.info("onLanguageChanged, old : " + oldLanguage + ", new : " + newLanguage + ", openDefault : " + openDefaultAudio);
            // A selection with no new language is logged and not sent.
            if (newLanguage == null) {
                return;
            }

            languageEngine.getLanguageCallback().setMeetingLanguage(callMeetingViewModel.getMeetingId(), newLanguage.getId(), openDefaultAudio, callMeetingViewModel.getLocalCallUri(), callMeetingViewModel.getConferenceNo(), new ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (data instanceof String) {
                        UpdateMeetingLanguage meetingLanguage = JsonUtil.toObject((String) data, UpdateMeetingLanguage.class);
                        // A reply code of -1 shows the failure toast and leaves the dialog and the
                        // media session unchanged.
                        if (meetingLanguage.getCode() == -1) {
                            XYToast.showToast(activity, R.string.xy_language_string_translation_failure);
                            return;
                        }
                        // Set for any successful choice, including original audio, whereas
                        // updateMeetingLanguage sets it only for a translated language.
                        hasSetLanguage=true;
                        if (languageSelectDialog != null) {
                            languageSelectDialog.updateCheckedState(meetingLanguage.getData().getLanguageId(),
                                   meetingLanguage.getData().isOriginalEnable());
                        }
                        // Id -1 returns to original audio: the extra session is closed and
                        // disabled and the speaker unmuted. Any other id opens the extra session
                        // for that id; with originalEnable false the speaker is muted, for example
                        // id 2 with originalEnable false gives setAudioSpeakerMute(true).
                        if (meetingLanguage.getData().getLanguageId() == -1) {
                            languageEngine.getLanguageCallback().closeExtraMediaSession();
                            languageEngine.getLanguageCallback().setEnableExtraSession(false);
                            languageEngine.getLanguageCallback().setAudioSpeakerMute(false);
                        } else {
                            languageEngine.getLanguageCallback().openExtraMediaSession(meetingLanguage.getData().getLanguageId(),meetingLanguage.getData().isOriginalEnable());
                            languageEngine.getLanguageCallback().setEnableExtraSession(languageSelectDialog != null ? languageSelectDialog.isExtraSessionEnabled() : true);
                            languageEngine.getLanguageCallback().setAudioSpeakerMute(!meetingLanguage.getData().isOriginalEnable());
                        }
                    }
                }

                // Failures are ignored, so the dialog keeps whatever it showed before the request.
                @Override
                public void onFail(Object data) {
                }
            });
        });
    }

    /**
     * @Description 关闭多语言面板
     */
    public void dismissLanguageSelectDialog() {
        // Does nothing when there is no dialog or it is not visible.
        if (languageSelectDialog != null && languageSelectDialog.isVisible()) {
            languageSelectDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The list must be non-null because it is iterated; this file calls it only with a non-empty
     * list. A null previous language or id -1 counts as found, and otherwise ids are compared in a
     * linear scan.
     */
    public boolean findLanguageById(List<MeetingLanguage.Language> languages, MeetingLanguage.Language oldLanguage) {
        if(oldLanguage==null||oldLanguage.getId()==-1){
            return true;
        }
        for (MeetingLanguage.Language language : languages) {
            if (language.getId()==oldLanguage.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @Description 会控通知、个人设置多语言页面
     */
    public void updateMeetingLanguage(UpdateMeetingLanguage updateMeetingLanguage) {
        // Uses the same pending-replay pattern as setMeetingLanguage, but has no content-only
        // check.
        mUpdateMeetingLanguage = updateMeetingLanguage;
        // 驾驶模式或等候室中不显示多语言面板，记录待恢复后再处理
        if (callMeetingViewModel.isDriveMode() || callMeetingViewModel.isWaitingRoom()) {
            isUpdateMeetingLanguage = true;
            dismissLanguageSelectDialog();
            return;
        }
        isUpdateMeetingLanguage = false;
        if (languageSelectDialog == null) {
            languageSelectDialog = new LanguageSelectDialog(customAppName);
        }
        languageSelectDialog.setForbidScreenShot(languageCallback.isForbidScreenShot());
        // The dialog is never null at this point, so only a null update skips the request.
        if (languageSelectDialog != null && updateMeetingLanguage != null) {
            // The meeting id, language id, original flag and conference number come from the
            // pushed update rather than the view model; only the local call URI comes from the
            // view model.
            languageEngine.getLanguageCallback().setMeetingLanguage(updateMeetingLanguage.getMeetingId(), updateMeetingLanguage.getLanguageId(), updateMeetingLanguage.isOriginalEnable(), callMeetingViewModel.getLocalCallUri(), updateMeetingLanguage.getConferenceNo(), new ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (data instanceof String) {
                        UpdateMeetingLanguage meetingLanguage = JsonUtil.toObject((String) data, UpdateMeetingLanguage.class);
                        if (meetingLanguage.getCode() == -1) {
                            XYToast.showToast(activity, R.string.xy_language_string_translation_failure);
                            return;
                        }
                        if (languageSelectDialog != null) {
                            languageSelectDialog.updateCheckedState(meetingLanguage.getData().getLanguageId(),
                                    meetingLanguage.getData().isOriginalEnable());
                        }
                        // The toast name follows the configuration locale: a language ending in
                        // "zh" shows getZh_CN, any other shows getEn_US. Both names are read from
                        // the pushed update, not from the reply.
                        String language = activity.getResources().getConfiguration().locale.getLanguage();
                        if (meetingLanguage.getData().getLanguageId() == -1) {
                            languageEngine.getLanguageCallback().closeExtraMediaSession();
                            languageEngine.getLanguageCallback().setEnableExtraSession(false);
                            languageEngine.getLanguageCallback().setAudioSpeakerMute(false);
                            // A push that resets to original audio stays silent unless a language
                            // was set earlier.
                            if(hasSetLanguage){
                                XYToast.showToast(activity, R.string.xy_language_string_appoint_close_translation);
                            }
                        } else {
                            hasSetLanguage=true;
                            languageEngine.getLanguageCallback().openExtraMediaSession(meetingLanguage.getData().getLanguageId(),meetingLanguage.getData().isOriginalEnable());
                            languageEngine.getLanguageCallback().setEnableExtraSession(languageSelectDialog != null ? languageSelectDialog.isExtraSessionEnabled() : true);
                            languageEngine.getLanguageCallback().setAudioSpeakerMute(!meetingLanguage.getData().isOriginalEnable());
                            if (language.endsWith("zh")) {
                                XYToast.showToast(activity, activity.getString(R.string.xy_language_string_appoint_translation, updateMeetingLanguage.getZh_CN()));
                            } else {
                                XYToast.showToast(activity, activity.getString(R.string.xy_language_string_appoint_translation, updateMeetingLanguage.getEn_US()));
                            }
                        }
                    }
                }

                @Override
                public void onFail(Object data) {
                }
            });
        }
    }


    /**
     * @Description 清除多语言面板引用
     */
    public void restLanguageSelectDialog() {
        // After this, the next method that needs the dialog builds a fresh instance that has no
        // languages or listener until setMeetingLanguage or showLanguageSelectDialog configures
        // it.
        languageSelectDialog = null;
    }

    /**
     * Returns 0 while no dialog exists.
     */
    public int getLanguageCount() {
        if (languageSelectDialog != null) {
            return languageSelectDialog.getLanguageCount();
        }
        return 0;
    }

    /**
     * The list is replayed before the update, so the update's selection is applied to the restored
     * list. Each call checks the mode again and sets its flag again if drive mode or the waiting
     * room is still active.
     */
    public void checkShowLanguageDialog() {
        if (isMeetingLanguage && mMeetingLanguage != null) {
            setMeetingLanguage(mMeetingLanguage);
        }
        if (isUpdateMeetingLanguage && mUpdateMeetingLanguage != null) {
            updateMeetingLanguage(mUpdateMeetingLanguage);
        }
    }

    /**
     * 禁用原声之后，再次设置为原声生效
     */
    public void meetingOriginalLanguage(OriginalMeetingLanage lanage) {
       // The toast appears only when configuring the original channel is disabled; the dialog is
       // updated either way.
       if(lanage.getDisableConfigOriginalChannel()){
           XYToast.showToast(activity, R.string.xy_language_string_force_original);
       }
        if (languageSelectDialog == null) {
            languageSelectDialog = new LanguageSelectDialog(customAppName);
        }
        languageSelectDialog.updateOriginalLanage(lanage);
        // Replaces any listener set by showLanguageSelectDialog with one that handles replies the
        // same way but never sets hasSetLanguage.
        languageSelectDialog.setLanguageChangeListener((oldLanguage, newLanguage, openDefaultAudio) -> {

            logger.info("meetingOriginalLanguage oldLanguage : " + oldLanguage + ", newLanguage : " + newLanguage + ", openDefault : " + openDefaultAudio);
            if (newLanguage == null) {
                return;
            }

            languageEngine.getLanguageCallback().setMeetingLanguage(callMeetingViewModel.getMeetingId(), newLanguage.getId(), openDefaultAudio, callMeetingViewModel.getLocalCallUri(), callMeetingViewModel.getConferenceNo(), new ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (data instanceof String) {
                        UpdateMeetingLanguage meetingLanguage = JsonUtil.toObject((String) data, UpdateMeetingLanguage.class);
                        if (meetingLanguage.getCode() == -1) {
                            XYToast.showToast(activity, R.string.xy_language_string_translation_failure);
                            return;
                        }
                        if (languageSelectDialog != null) {
                            languageSelectDialog.updateCheckedState(meetingLanguage.getData().getLanguageId(),
                                    meetingLanguage.getData().isOriginalEnable());
                        }
                        // Id -1 closes and disables the extra session and unmutes the speaker; any
                        // other id opens it and mutes the speaker when original audio is not
                        // enabled.
                        if (meetingLanguage.getData().getLanguageId() == -1) {
                            languageEngine.getLanguageCallback().closeExtraMediaSession();
                            languageEngine.getLanguageCallback().setEnableExtraSession(false);
                            languageEngine.getLanguageCallback().setAudioSpeakerMute(false);
                        } else {
                            languageEngine.getLanguageCallback().openExtraMediaSession(meetingLanguage.getData().getLanguageId(),meetingLanguage.getData().isOriginalEnable());
                            languageEngine.getLanguageCallback().setEnableExtraSession(languageSelectDialog != null ? languageSelectDialog.isExtraSessionEnabled() : true);
                            languageEngine.getLanguageCallback().setAudioSpeakerMute(!meetingLanguage.getData().isOriginalEnable());
                        }
                    }
                }

                @Override
                public void onFail(Object data) {
                }
            });
        });
    }


}
