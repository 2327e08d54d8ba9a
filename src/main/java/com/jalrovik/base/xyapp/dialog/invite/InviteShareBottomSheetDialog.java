/*
 * Shows a bottom sheet with a four-column grid of invitation channels and a cancel button, and
 * reports the user's choice to a single onInviteEvent listener. The constructor inflates the
 * layout, wires the clicks and fills the item list that InviteShareAdapter reads directly.
 * addInviteType, removeInviteType and disableShareThirdPlatfom therefore change the grid by
 * changing that same list. Window gravity and landscape width are read only in onCreate, so
 * setWindowGravity has to run before the dialog is first shown. Picking a cell or pressing cancel
 * dismisses the dialog before the listener is called.
 */
package com.jalrovik.base.xyapp.dialog.invite;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

import java.util.ArrayList;
import java.util.List;

public class InviteShareBottomSheetDialog extends BottomSheetDialog implements
    AdapterView.OnItemClickListener, View.OnClickListener {

  private GridView gvShareTypes;
  private TextView tvShareCancel;
  private InviteShareAdapter inviteShareAdapter;
  /**
   * This is the same list object the adapter reads. It is only cleared and refilled, never
   * replaced, so the adapter always sees the current items.
   */
  private List<InvitationItem> invitationItemList = new ArrayList<>();
  private int mLandSpaceGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
  private int mPortraitGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
  /**
   * Landscape window width in pixels. It stays 0 until setWindowGravity sets it.
   */
  private int mLandWidth;
  private int mPortWidth;

  private onInviteEvent inviteEvent;

  public InviteShareBottomSheetDialog(@NonNull Context context) {
    this(context, 0);
  }

  public InviteShareBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
    super(context, theme);

    View view = View.inflate(context, R.layout.xy_dialog_invitation_share_base, null);

    gvShareTypes = view.findViewById(R.id.gv_share_types);
    tvShareCancel = view.findViewById(R.id.tv_share_cancel);
    setContentView(view);

    this.setCanceledOnTouchOutside(true);

    gvShareTypes.setOnItemClickListener(this);
    tvShareCancel.setOnClickListener(this);

    invitationItemList.clear();
    inviteShareAdapter = new InviteShareAdapter(context, invitationItemList);
    gvShareTypes.setAdapter(inviteShareAdapter);
    gvShareTypes.setNumColumns(4);

    // Adds eight default channels in display order, which fills two rows of four. Each item's code
    // is its InviteType ordinal, not its position, so reordering these calls changes the layout
    // but not the codes reported.
    addInviteType(new InvitationItem(R.string.xy_invitation_by_weixin, R.drawable.xy_ic_invite_weixin,
        InviteType.WX.ordinal()));
    addInviteType(new InvitationItem(R.string.xy_invitation_by_sms, R.drawable.xy_ic_sms, InviteType.SMS.ordinal()));
    addInviteType(new InvitationItem(R.string.xy_invitation_by_dingdingg, R.drawable.xy_invitation_by_dingding,
        InviteType.DD.ordinal()));
    addInviteType(new InvitationItem(R.string.xy_invitation_by_qywx, R.drawable.xy_invitation_by_qywx,
        InviteType.QYWX.ordinal()));
    addInviteType(new InvitationItem(R.string.xy_copy_link, R.drawable.xy_ic_invite_copy, InviteType.LINK.ordinal()));
    addInviteType(new InvitationItem(R.string.xy_invitation_by_email, R.drawable.xy_ic_inivte_email,
        InviteType.EMAIL.ordinal()));
    addInviteType(new InvitationItem(R.string.xy_invitation_by_qrcode, R.drawable.xy_invitation_by_qrcode,
        InviteType.QRCODE.ordinal()));
    addInviteType(new InvitationItem(R.string.xy_meeting_call_more, R.drawable.xy_icon_invite_more,
        InviteType.More.ordinal()));
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A non-null bundle means the dialog is being restored after recreation, so it closes itself
    // instead of reappearing.
    if (savedInstanceState != null) {
      dismiss();
    }
    int orientation = getContext().getResources().getConfiguration().orientation;
    Window window = getWindow();
    if (window != null) {
      // Portrait fills the window. Landscape uses the width given to setWindowGravity, which is 0
      // if that was never called.
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        window.setGravity(mPortraitGravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      } else {
        window.setGravity(mLandSpaceGravity);
        window.setLayout(mLandWidth, ViewGroup.LayoutParams.MATCH_PARENT);
      }
    }
  }

  // 底部弹框完全展开
  @Override
  protected void onStart() {
    super.onStart();
    // Looks up the Material bottom-sheet container by its ID. If it is absent, the sheet keeps its
    // default state.
    FrameLayout bottomSheetLayout = findViewById(R.id.design_bottom_sheet);
    if (bottomSheetLayout != null) {
      BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetLayout);
      behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
  }

  /**
   * 禁用第三方分享，硬编码
   */
  public void disableShareThirdPlatfom() {
    // Replaces the defaults with four channels, giving a single row of four.
    invitationItemList.clear();

    gvShareTypes.setNumColumns(4);
    addInviteType(new InvitationItem(R.string.xy_invitation_by_sms, R.drawable.xy_ic_sms, InviteType.SMS.ordinal()));
    addInviteType(new InvitationItem(R.string.xy_copy_link, R.drawable.xy_ic_invite_copy, InviteType.LINK.ordinal()));
    addInviteType(new InvitationItem(R.string.xy_invitation_by_email, R.drawable.xy_ic_inivte_email,
        InviteType.EMAIL.ordinal()));
    addInviteType(new InvitationItem(R.string.xy_meeting_call_more, R.drawable.xy_icon_invite_more,
        InviteType.More.ordinal()));
  }

  /**
   * Only stores the values. They take effect the next time onCreate runs.
   */
  public void setWindowGravity(int portraitGravity, int landSpaceGravity, int landWidth) {
    this.mLandSpaceGravity = landSpaceGravity;
    this.mPortraitGravity = portraitGravity;
    this.mLandWidth = landWidth;
  }

  public void handleOrientation(boolean isPortrait, View contentView) {
    // Edits the view's existing FrameLayout params in place, so the view must already sit in a
    // FrameLayout or the cast fails. In landscape, 375 dp is converted to pixels: for example,
    // 1125 px at density 3.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    if (isPortrait) {
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      params.gravity = Gravity.CENTER;
    } else {
      params.width = SizeConvert.dp2px(getContext(), 375);
      params.height = ViewGroup.LayoutParams.MATCH_PARENT;
      params.gravity = Gravity.RIGHT;
    }
  }

  public void addInviteType(InvitationItem invitationItem) {
    invitationItemList.add(invitationItem);
  }

  public void removeInviteType(int inviteType) {
    // Removes only the first item with a matching type. Breaking right after the remove keeps the
    // for-each iterator from advancing over a modified list, which would throw
    // ConcurrentModificationException.
    for (InvitationItem invitationItem : invitationItemList) {
      if (invitationItem.getInviteType() == inviteType) {
        invitationItemList.remove(invitationItem);
        break;
      }
    }
    gvShareTypes.setNumColumns(Math.min(invitationItemList.size(), 4));
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes the same list the adapter draws from, so it maps straight to the tapped
    // item.
    dismiss();

    InvitationItem item = invitationItemList.get(position);
    if (inviteEvent != null) {
      inviteEvent.onInviteChose(item.getInviteType());
    }
  }

  @Override
  public void onClick(View v) {
    // Only the cancel text registers this listener here.
    if (v.getId() == R.id.tv_share_cancel) {
      dismiss();
      if (inviteEvent != null) {
        inviteEvent.onCancel();
      }
    }
  }

  public void setOnInviteEvent(onInviteEvent event) {
    inviteEvent = event;
  }

  /**
   * Callback for the dialog's outcome: either a chosen InviteType ordinal or a cancellation.
   */
  public interface onInviteEvent {

    void onInviteChose(int inviteType);

    void onCancel();
  }

  /**
   * One grid cell. title is a string resource ID, icon is a drawable resource ID, and inviteType
   * is an InviteType ordinal.
   */
  public static class InvitationItem {

    private int title;
    private int icon;
    private int inviteType;

    public InvitationItem(int title, int icon, int inviteType) {
      this.title = title;
      this.icon = icon;
      this.inviteType = inviteType;
    }

    public int getTitle() {
      return title;
    }

    public void setTitle(int title) {
      this.title = title;
    }

    public int getIcon() {
      return icon;
    }

    public void setIcon(int icon) {
      this.icon = icon;
    }

    public int getInviteType() {
      return inviteType;
    }

    public void setInviteType(int inviteType) {
      this.inviteType = inviteType;
    }
  }
}
