/*
 * Shows a dialog listing the people currently being invited to the call. The list is filled from
 * CallMeetingViewModel's invite LiveData. A hangup click cancels that invitation through
 * FullLayerEngine's callback, and dismissing the dialog reports its closing the same way. The
 * window becomes a side panel in landscape and a bottom sheet in portrait.
 */
package com.jalrovik.common.fulllayer.invite;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.viewmodel.CallMeetingViewModel;
import com.jalrovik.common.fulllayer.api.FullLayerEngine;
import com.jalrovik.common.fulllayer.api.FullLayerFactory;
import com.jalrovik.common.fulllayer.invite.adapter.InvitationCallAdapter;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class InvitationCallFragment extends DialogFragment implements View.OnClickListener {

  public static final String TAG = "InvitationCallView";
  private final Logger logger = Logger.getLogger(TAG);

  private FullLayerEngine fullLayerEngine;
  /**
   * Shared by reference with the adapter; the observer refills it in place, so the adapter always
   * reads the current list.
   */
  private final List<VideoInfo> videoInfoList = new ArrayList<>();
  private CallMeetingViewModel meetingViewModel;

  private InvitationCallAdapter adapter;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FullLayerFactory factory = new FullLayerFactory();
    fullLayerEngine = factory.get(getContext());
    // The view model is scoped to the activity, so the invite list is shared with the activity
    // rather than owned by this dialog.
    meetingViewModel = new ViewModelProvider(requireActivity()).get(CallMeetingViewModel.class);
    // Passes this fragment to the adapter, which makes onClick the handler for the row buttons.
    adapter = new InvitationCallAdapter(this, videoInfoList);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.xy_layer_invite_call, container);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ListView listView = view.findViewById(R.id.inviteCallList);
    listView.setAdapter(adapter);

    meetingViewModel.inviteVideoInfosLiveData().observe(this, videoInfos -> {
      // Clears and refills rather than reassigning, since the adapter holds this same list
      // instance.
      videoInfoList.clear();
      videoInfoList.addAll(videoInfos);

      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs in onStart, where the dialog window exists, and again on each configuration change so
    // the shape follows rotation.
    layoutByOrientation();
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    layoutByOrientation();
  }

  private void layoutByOrientation() {
    // getDialog must be non-null here, so this only works while the fragment is shown as a dialog.
    Window window = getDialog().getWindow();
    if (window != null) {
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // Landscape: 375dp wide, full height, at the end edge. Portrait below: full width, 375dp
        // tall, at the bottom.
        layoutParams.width = SizeConvert.dp2px(getContext(), 375);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.END;
      } else {
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = SizeConvert.dp2px(getContext(), 375);
        layoutParams.gravity = Gravity.BOTTOM;
      }
      window.setAttributes(layoutParams);
    }
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    super.onDismiss(dialog);
    // Each dismiss, user-driven or programmatic, notifies the engine callback that the invitation
    // view closed.
    fullLayerEngine.getFullLayerCallback().onCloseCallInvitation();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.txtHangup) {
      // The button's tag is read as an int position into the adapter's list, and getItem resolves
      // it to that entry.
      int tag = (int) v.getTag();
      VideoInfo info = adapter.getItem(tag);
      logger.info("hangup : " + info);
      if (info != null) {
        fullLayerEngine.getFullLayerCallback().onCancelAddOther(info.remoteUri);
      }
    }
  }
}
