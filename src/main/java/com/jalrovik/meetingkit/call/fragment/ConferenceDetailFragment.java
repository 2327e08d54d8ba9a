/*
 * Shows a meeting's number, password and share link, with a copy icon after the number and after
 * the link; tapping an icon passes the value to the engine's meeting callback and shows a toast.
 * onAttach gets the engine and its UI config, and onCreate gets the two activity-scoped view
 * models. onViewCreated binds the views and fills them once from the cached share info, and
 * onStart fills them again whenever the share-info LiveData emits. The three setters store the raw
 * number and URL in copyNumber and copyShareUrl, which the click spans read only when tapped, so a
 * tap always copies the most recently set values.
 */
package com.jalrovik.meetingkit.call.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.span.CenterImageSpan;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.data.MeetingKitUiConfig;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel.InviteConfViewModel;
import com.jalrovik.meetingkit.api.MeetingFactory;
import com.jalrovik.meetingkit.api.MeetingKitEngine;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.http.ShareConfResponse;
import io.jalrovik.rtc.utils.Base64Utils;

public class ConferenceDetailFragment extends Fragment {

    private MeetingKitEngine meetingEngine;
    private MeetingKitUiConfig meetingKitUiConfig;
    private InviteConfViewModel inviteConfViewModel;
    private CallMeetingViewModel meetingViewModel;
    private TextView tvRoomNumber;
    private TextView tvRoomPassword;
    private TextView tvRoomShareLink;
    private ConstraintLayout cslRoomPassword;
    private ConstraintLayout cslRoomShareLink;
    private FragmentActivity activity;
    /**
     * Built in onViewCreated and shared by both copy icons, so the setters must not run before
     * onViewCreated has created it.
     */
    private ImageSpan mCopyImageSpan;
    /**
     * Holds the unformatted number; the formatter is applied both when it is displayed and when it
     * is copied.
     */
    private String copyNumber;
    private String copyShareUrl;
    /**
     * Set over the icon character only, so taps on the number text itself do nothing.
     */
    public final ClickableSpan numberCopySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            // The scheduled event id travels with the formatted number so the callback receives
            // both.
            String scheduledEventId = inviteConfViewModel.getScheduledEventId();
            meetingEngine.getMeetingCallback().onCopyMeetingNumber(requireActivity(), scheduledEventId, StringUtils.transformToXYMeetingNumberFormat(copyNumber));
            XYToast.showConferenceCopySuccessToast(requireContext(), R.string.xy_str_conference_copy_number_success);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // do nothing because avoid blue in textview color
        }
    };

    public final ClickableSpan shareLinkSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            // Copies the full URL kept in copyShareUrl, not the shortened text on screen; a second
            // callback follows on every tap.
            meetingEngine.getMeetingCallback().onCopyMeetingShareUrl (requireActivity(), copyShareUrl);
            meetingEngine.getMeetingCallback().onBuriedCopyMeetingShareUrl();
            XYToast.showConferenceCopySuccessToast(activity, R.string.xy_str_conference_copy_link_success);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // do nothing because avoid blue in textview color
        }
    };


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, otherwise this cast throws ClassCastException.
        this.activity = (FragmentActivity) context;
        meetingEngine = new MeetingFactory().get(activity);
        // Cached here and read later for copyInviteUrl, while visibility checks fetch the config
        // from the engine again each time.
        meetingKitUiConfig= meetingEngine.getMeetingCallback().getMeetingKitUiConfig();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }


    /**
     * fragment创建时执行，完成fragment对象的创建
     *
     * @param savedInstanceState 参数，当fragment非首次创建的时候，系统会从该参数得到原来存起来的数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to the activity returns the same instances to every fragment of that activity
        // that asks, which is how the share info reaches this screen.
        inviteConfViewModel = new ViewModelProvider(activity).get(InviteConfViewModel.class);
        meetingViewModel = new ViewModelProvider(activity).get(CallMeetingViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_conference_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        XYVectorDrawableCompat xyVibratorDrawableCompat = XYVectorDrawableCompat.create(getResources(), R.drawable.xy_ic_conference_detail_copy, getContext().getTheme());
        // An ImageSpan draws its drawable with the drawable's bounds, so the icon is given an
        // explicit 14dp square here.
        xyVibratorDrawableCompat.setBounds(0, 0, SizeConvert.dp2px(14.0F), SizeConvert.dp2px(14.0F));
        mCopyImageSpan = new CenterImageSpan(xyVibratorDrawableCompat);
        tvRoomNumber = view.findViewById(R.id.tv_meeting_number_value);
        tvRoomPassword = view.findViewById(R.id.tv_meeting_password_value);
        tvRoomShareLink = view.findViewById(R.id.tv_meeting_share_link_value);
        cslRoomPassword = view.findViewById(R.id.csl_room_password);
        cslRoomShareLink = view.findViewById(R.id.csl_room_share_link);
        // Initial visibility only; setConferenceShareUrl below also hides the row when the URL is
        // empty.
        cslRoomShareLink.setVisibility(meetingEngine.getMeetingCallback().getMeetingKitUiConfig().showCopyInvite ? View.VISIBLE : View.GONE);
        // Filling from the cached value shows data immediately, before any LiveData emission.
        ShareConfResponse shareConfResponse = inviteConfViewModel.getShareConfInfo();
        setConferenceNumber(shareConfResponse);
        setConferencePwd(shareConfResponse);
        setConferenceShareUrl(shareConfResponse);
    }

    private void setConferenceNumber(ShareConfResponse shareConfResponse) {
        // A null response gives an empty number, and a non-empty display number always wins; with
        // displayNum "123" the response number is ignored.
        String content = shareConfResponse == null ? "" : shareConfResponse.getNumber();
        String displayNum = meetingViewModel.getDisplayNum();
        if(!TextUtils.isEmpty(displayNum)){
            content = displayNum;
        }
        copyNumber = content == null ? "" : content;
        SpannableStringBuilder numberSpannableStringBuilder = new SpannableStringBuilder(StringUtils.transformToXYMeetingNumberFormat(copyNumber));
        // The three spaces separate the text from the icon, and the index taken after them is
        // where the icon character lands; for formatted text of length 12 it is 15, and the icon
        // spans [15,16).
        numberSpannableStringBuilder.append("   ");
        int numberCopyDrawableIndex = numberSpannableStringBuilder.length();
        numberSpannableStringBuilder.append(" ", mCopyImageSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The clickable span covers exactly the same single character as the image span, so only
        // the icon reacts to taps.
        numberSpannableStringBuilder.setSpan(numberCopySpan, numberCopyDrawableIndex, numberCopyDrawableIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRoomNumber.setText(numberSpannableStringBuilder);
        // Without LinkMovementMethod the TextView never routes touches to the ClickableSpan.
        tvRoomNumber.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setConferencePwd(ShareConfResponse shareConfResponse) {
        String base64Pwd = shareConfResponse == null ? "" : shareConfResponse.getPassword();
        base64Pwd = base64Pwd == null ? "" : base64Pwd;
        // The password row is hidden when there is no password, but decoding still runs on the
        // empty string.
        cslRoomPassword.setVisibility(TextUtils.isEmpty(base64Pwd) ? View.GONE : View.VISIBLE);
        // The password arrives Base64-encoded and is decoded only for display.
        tvRoomPassword.setText(Base64Utils.decode(base64Pwd, ""));
    }

    private void setConferenceShareUrl(ShareConfResponse shareConfResponse) {
        String url = shareConfResponse == null ? "" : shareConfResponse.getShareUrl();
        url = url == null ? "" : url;
        // A non-empty copyInviteUrl from the UI config replaces the server URL for both display
        // and copying.
        if(!TextUtils.isEmpty(meetingKitUiConfig.copyInviteUrl)){
            url = meetingKitUiConfig.copyInviteUrl;
        }
        cslRoomShareLink.setVisibility(TextUtils.isEmpty(url) || !meetingEngine.getMeetingCallback().getMeetingKitUiConfig().showCopyInvite ? View.GONE : View.VISIBLE);
        // only the displayed text is shortened, the full url is copied
        String displayUrl = url;
        // A 75-character URL is shown as its first 60 characters plus "...", which is 63
        // characters in all.
        if (url.length() > 60) {
            displayUrl = url.substring(0, 60) + "...";
        }
        SpannableStringBuilder shareSpannableStringBuilder = new SpannableStringBuilder(displayUrl);
        shareSpannableStringBuilder.append("   ");
        int numberCopyDrawableIndex = shareSpannableStringBuilder.length();
        shareSpannableStringBuilder.append(" ", mCopyImageSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        copyShareUrl = url;
        shareSpannableStringBuilder.setSpan(shareLinkSpan, numberCopyDrawableIndex, numberCopyDrawableIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRoomShareLink.setText(shareSpannableStringBuilder);
        tvRoomShareLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onStart() {
        super.onStart();
        // LiveData hands its latest value to an observer when it becomes active, so every start
        // refreshes the fields; a null response empties the number and hides both the password and
        // link rows.
        this.inviteConfViewModel.getShareConfInfoLiveData().removeObservers(getViewLifecycleOwner());
        this.inviteConfViewModel.getShareConfInfoLiveData().observe(getViewLifecycleOwner(), shareConfResponse -> {
            setConferenceNumber(shareConfResponse);
            setConferencePwd(shareConfResponse);
            setConferenceShareUrl(shareConfResponse);
        });
    }


}
