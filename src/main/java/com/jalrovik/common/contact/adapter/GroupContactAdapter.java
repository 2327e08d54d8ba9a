/*
 * Feeds a ListView with one flat list: all department rows first, then all member rows, both drawn
 * from one recycled layout. updateListView replaces both lists, rereads the phone-hiding and sort
 * settings from MeetingPreference, and triggers a redraw. getCount, getItem and getItemViewType
 * all split positions at the department list size. getView switches on that type to show either a
 * department name or a member's name, account text, avatar and call state. setSelectMode toggles
 * the checkbox on member rows, and the change shows on the next redraw.
 */
package com.jalrovik.common.contact.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.base.xyapp.preference.MeetingPreference;
import com.jalrovik.base.xyapp.utils.IconType;
import com.jalrovik.common.contact.utils.ContactUtils;
import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.contact.AllDepartments;
import io.jalrovik.rtc.model.contact.DepartmentsMumber;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人（通讯录）Adapter
 * <p>
 */

public class GroupContactAdapter extends BaseAdapter {
    /**
     * Department entries, always at positions 0 to size minus one; the same list object is kept
     * for the adapter's lifetime.
     */
    private List<AllDepartments.DepartmentsBean> departmentList;
    /**
     * Member entries, placed after all departments; position p maps to index p minus the
     * department count.
     */
    private List<DepartmentsMumber> departmentsMumberList;
    /**
     * Cached from MeetingPreference at construction and on every updateListView; when true, a
     * member who has a phone number shows no account text.
     */
    private boolean isHidePhone;
    /**
     * Cached sort rule, refreshed together with the lists; getView does not read it.
     */
    private String displayOrder;
    public static final int ITEM_TYPE_DEPARTMENT = 0;
    public static final int ITEM_TYPE_MEMBER = 1;
    /**
     * ListView sizes its view recycler from this count, so it must cover both values
     * getItemViewType returns (0 and 1).
     */
    public static final int ITEM_TYPE_COUNT = 2;
    private ImageLoader imageLoader;
    private NemoAvatarLoader nemoAvatarLoader;
    private Context mContext;
    private MeetingPreference meetingPreference;
    /**
     * When true, the checkbox is shown on member rows; department rows hide it regardless.
     */
    private boolean selectMode = false;


    /**
     * Both lists start empty, so getCount is 0 until updateListView supplies data.
     */
    public GroupContactAdapter(Context context, MeetingPreference meetingPreference) {
        this.meetingPreference = meetingPreference;
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();
        this.mContext = context;
        this.departmentList = new ArrayList<>();
        this.departmentsMumberList = new ArrayList<>();
        this.isHidePhone = meetingPreference.getIsHidePhone();
        this.displayOrder = meetingPreference.getContactSortRule();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * 更新所有数据
     *
     * @param list
     * @param reslist
     */
    public synchronized void updateListView(List<AllDepartments.DepartmentsBean> list, List<DepartmentsMumber> reslist) {
        // Settings are reread before the lists change, so the redraw triggered at the end uses the
        // current phone-hiding preference.
        this.isHidePhone = meetingPreference.getIsHidePhone();
        this.displayOrder = meetingPreference.getContactSortRule();
        // A null argument leaves the matching list empty rather than keeping the old entries.
        departmentList.clear();
        if (list != null) {
            departmentList.addAll(list);
        }
        departmentsMumberList.clear();
        if (reslist != null) {
            departmentsMumberList.addAll(reslist);
        }
        // Runs only after both lists are filled, so the view never asks for rows from half-updated
        // data.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 3 departments and 5 members give 8 rows, positions 0 to 7.
        return departmentList.size() + departmentsMumberList.size();
    }

    @Override
    public Object getItem(int position) {
        // With 3 departments and 5 members, positions 0 to 2 return departments and position 3
        // returns member 0.
        if (position < departmentList.size()) {
            return departmentList.get(position);
        } else {
            // A member index past the end is clamped to the last member: position 9 gives 9 - 3 =
            // 6, which is at least 5, so member 4 is returned. Positions below getCount never
            // reach the clamp.
            return departmentsMumberList.get(position - departmentList.size() >= departmentsMumberList.size() ? departmentsMumberList.size() - 1 : position - departmentList.size());
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across updates.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same split as getItem, so the casts in getView always match the object
        // returned.
        if (position < departmentList.size()) {
            return ITEM_TYPE_DEPARTMENT;
        } else {
            return ITEM_TYPE_MEMBER;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final int viewType = getItemViewType(position);
        ViewHolder viewHolder = null;
        // Inflates only when no recycled view is passed in. Subviews are looked up once and stored
        // in the tag, so reused rows skip findViewById.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xy_enterprise_contact_adapter_chat, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.name);
            viewHolder.filename = (TextView) convertView.findViewById(R.id.filename);
            viewHolder.state = (TextView) convertView.findViewById(R.id.state);
            viewHolder.account = (TextView) convertView.findViewById(R.id.account);
            viewHolder.iconState = (ImageView) convertView.findViewById(R.id.icon_state);
            viewHolder.tvAvatar = convertView.findViewById(R.id.head_img);
            viewHolder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
            viewHolder.img_right_arraw = (ImageView) convertView.findViewById(R.id.img_right_arraw);
            viewHolder.checkbutton = (ImageView) convertView.findViewById(R.id.action_checkbutton);
            viewHolder.tvIncall = convertView.findViewById(R.id.prompt_in_calling);
            viewHolder.tvTemp = convertView.findViewById(R.id.tv_user_temp);
            viewHolder.tvPosition = convertView.findViewById(R.id.tv_position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Applied to every row first; the department case hides it again below, so only member
        // rows honour selectMode.
        viewHolder.checkbutton.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        switch (viewType) {
            case ITEM_TYPE_DEPARTMENT:
                // A department row shows only the filename text; member-only views are hidden.
                viewHolder.state.setVisibility(View.GONE);
                viewHolder.iconState.setVisibility(View.GONE);
                viewHolder.account.setVisibility(View.GONE);
                viewHolder.filename.setVisibility(View.VISIBLE);
                viewHolder.tvTitle.setVisibility(View.GONE);
                viewHolder.checkbutton.setVisibility(View.GONE);
                viewHolder.tvTemp.setVisibility(View.GONE);
                AllDepartments.DepartmentsBean keyDepartmentsBean = (AllDepartments.DepartmentsBean) getItem(position);
                // If the department name is empty, filename is cleared so a reused view shows
                // nothing.
                if (keyDepartmentsBean != null && !TextUtils.isEmpty(keyDepartmentsBean.getName())) {
                    viewHolder.filename.setText(keyDepartmentsBean.getName());

                } else {
                    viewHolder.filename.setText("");
                }
                break;
            case ITEM_TYPE_MEMBER:
                // The cast matches because getItemViewType returned the member type for this
                // position.
                DepartmentsMumber departmentsMumber = (DepartmentsMumber) getItem(position);
                viewHolder.img_right_arraw.setVisibility(View.GONE);
                viewHolder.filename.setVisibility(View.GONE);
                viewHolder.tvTitle.setVisibility(View.VISIBLE);
                viewHolder.tvPosition.setVisibility(View.GONE);

                // When isHidePhone is true, a member with an empty phone and number "123" shows
                // "/123", and a member with a phone shows no account text.
                if (isHidePhone) {
                    if (TextUtils.isEmpty(departmentsMumber.getPhone())) {
                        viewHolder.account.setVisibility(View.VISIBLE);
                        viewHolder.account.setText("/" + departmentsMumber.getNumber());
                    } else {
                        viewHolder.account.setVisibility(View.GONE);
                    }
                } else {
                    // With no hide value, the phone is shown if present, otherwise the number: an
                    // empty phone and number "123" again give "/123".
                    if (TextUtils.isEmpty(departmentsMumber.getHide())) {
                        viewHolder.account.setVisibility(View.VISIBLE);
                        String telNumber = TextUtils.isEmpty(departmentsMumber.getPhone()) ? departmentsMumber.getNumber() : departmentsMumber.getPhone();
                        viewHolder.account.setText("/" + telNumber);
                    } else if ("PHONE".equals(departmentsMumber.getHide())) {
                        if (TextUtils.isEmpty(departmentsMumber.getPhone())) {
                            viewHolder.account.setVisibility(View.VISIBLE);
                            viewHolder.account.setText("/" + departmentsMumber.getNumber());
                        } else {
                            viewHolder.account.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.account.setVisibility(View.GONE);
                    }
                }

                viewHolder.tvTitle.setText(departmentsMumber.getName());
                // A fallback drawable chosen by client type, used as both placeholder and error
                // image.
                int defaultImage = IconType.getIcon(departmentsMumber.getClientType());

                // User clients get an oval avatar loaded from their avatar URL. invalidView is
                // called on the reused image view before the new load.
                if (IconType.isUser(departmentsMumber.getClientType())) {
                    viewHolder.tvAvatar.setOval(true);
                    nemoAvatarLoader.invalidView(viewHolder.tvAvatar);
                    RequestOptions options = new RequestOptions().placeholder(defaultImage).error(defaultImage);
                    imageLoader.load(mContext, viewHolder.tvAvatar, departmentsMumber.getAvatar(), options);
                    ContactUtils.updateDeviceState(mContext, departmentsMumber, viewHolder.iconState, viewHolder.state);
                } else {
                    // Device avatars are square. Any earlier load on the reused view is cleared
                    // before the new one.
                    viewHolder.tvAvatar.setOval(false);
                    imageLoader.clear(mContext, viewHolder.tvAvatar);
                    // These device types always show the fixed type icon and never load the avatar
                    // URL.
                    if (IconType.isH323(departmentsMumber.getClientType())
                            || IconType.isTVBox(departmentsMumber.getClientType())
                            || IconType.isBruce(departmentsMumber.getClientType())) {
                        imageLoader.load(mContext, viewHolder.tvAvatar, defaultImage);
                    } else {
                        // Other device types issue three loads against the same view, in this
                        // order: the URL load through ImageLoader, then the two NemoAvatarLoader
                        // calls.
                        RequestOptions options = new RequestOptions().placeholder(defaultImage).error(defaultImage);
                        imageLoader.load(mContext, viewHolder.tvAvatar, departmentsMumber.getAvatar(), options);
                        nemoAvatarLoader.loadNemoMemberAvatar(mContext, departmentsMumber.getAvatar(), viewHolder.tvAvatar, defaultImage, defaultImage);
                        nemoAvatarLoader.loadNemoBigAvatar(mContext, departmentsMumber.getAvatar(), viewHolder.tvAvatar, R.drawable.xy_ic_nemo_big, R.drawable.xy_ic_nemo_big);
                    }
                    ContactUtils.updateDeviceState(mContext, departmentsMumber, viewHolder.iconState, viewHolder.state);
                }

                // In-call members show the in-call prompt and a selected checkbox. The avatar
                // alpha is lowered to 150 out of 255.
                if (departmentsMumber.isInCall()) {
                    viewHolder.tvIncall.setVisibility(View.VISIBLE);
                    viewHolder.checkbutton.setSelected(true);
                    viewHolder.tvAvatar.setAlpha(150);
                    ColorMatrix ma = new ColorMatrix();
                    ma.setSaturation(0.5f);
                    convertView.setEnabled(false);
                } else {
                    viewHolder.tvIncall.setVisibility(View.GONE);
                    viewHolder.checkbutton.setSelected(departmentsMumber.isChecked());
                    viewHolder.tvAvatar.setAlpha(255);
                    convertView.setEnabled(true);
                }

                // This block runs after the in-call block, so its setEnabled and setClickable
                // calls decide the row's final state. Members in a meeting end up enabled and
                // clickable with the grey check image; all others end up disabled and not
                // clickable, with the round check drawable and their checked flag.
                if (departmentsMumber.isInMeeting()) {
                    viewHolder.checkbutton.setSelected(true);
                    viewHolder.checkbutton.setImageResource(R.drawable.xy_image_uncheck_gray);
                    convertView.setEnabled(true);
                    convertView.setClickable(true);
                } else {
                    viewHolder.checkbutton.setImageDrawable(XYDrawable.getRoundCheckDrawable(mContext));
                    viewHolder.checkbutton.setSelected(departmentsMumber.isChecked());

                    convertView.setEnabled(false);
                    convertView.setClickable(false);
                }
                // The temp tag shows only when the expiration time is positive; zero or negative
                // hides it.
                viewHolder.tvTemp.setVisibility(departmentsMumber.getExpirationTime() <= 0 ? View.GONE : View.VISIBLE);
                // The title's maximum width is the screen width minus the widths of the avatar,
                // checkbox, temp tag and position, minus a 60dp margin. For example, with a 1080px
                // screen, widths 120 and 60, zero for the others, and 60dp equal to 180px, the
                // result is 720. getWidth returns 0 for views not yet laid out, so a freshly
                // inflated row subtracts only the margin.
                int windowsWith = mContext.getResources().getDisplayMetrics().widthPixels;
                int avatarWith = viewHolder.tvAvatar.getWidth();
                int checkWith = viewHolder.checkbutton.getWidth();
                int tempWidth = viewHolder.tvTemp.getWidth();
                int positionWidth = viewHolder.tvPosition.getWidth();
                int mainWidth = windowsWith - (avatarWith + checkWith + tempWidth + positionWidth + SizeConvert.dp2px(60.0F));
                viewHolder.tvTitle.setMaxWidth(mainWidth);
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Caches the row's subview references in the view tag, so each reused row avoids repeated
     * lookups.
     */
    final static class ViewHolder {
        private TextView tvTitle, state, account, filename;
        private ImageView iconState;
        private RoundedImageView tvAvatar;
        private View bottomDivider;
        private ImageView checkbutton, img_right_arraw;
        private TextView tvTemp;
        private TextView tvIncall;
        private TextView tvPosition;
    }
}
