/*
 * Feeds a ListView of contact search results in which department rows and member rows share one
 * flat position range. updateListView copies both lists and re-reads the phone-hiding flag and the
 * sort rule from MeetingPreference. getItem and getItemViewType then map each position into one of
 * the two lists by that rule: departments come first, except under "USER_DEVICE_DEP", where
 * members come first. getView reuses inflated rows through ViewHolder and fills either a
 * department name or a member's avatar, account line, call state and checkbox. All three methods
 * read the same displayOrder, so the lists and the rule must change together through
 * updateListView before the next redraw.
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

public class ContactSearchAdapter extends BaseAdapter {

    /**
     * These values are what getItemViewType returns; ListView requires them to lie between 0 and
     * getViewTypeCount() - 1, which is why ITEM_TYPE_COUNT is 2.
     */
    public static final int ITEM_TYPE_DEPARTMENT = 0;//部门项
    public static final int ITEM_TYPE_MEMBER = 1;//成员项
    public static final int ITEM_TYPE_COUNT = 2;//所有type数量

    private ImageLoader imageLoader;
    private Context mContext;
    /**
     * Adapter-owned lists that are cleared and refilled by updateListView, so later changes to the
     * caller's lists don't alter what is shown until the next update.
     */
    private List<AllDepartments.DepartmentsBean> departmentList;
    private List<DepartmentsMumber> departmentsMumberList;
    /**
     * When true, every row shows its checkbox; getView applies it to both department and member
     * rows.
     */
    private boolean selectMode = false;

    /**
     * Snapshots of MeetingPreference, taken in the constructor and again on each updateListView,
     * so a preference change shows only after the next update.
     */
    private boolean isHidePhone;
    private String displayOrder;


    private MeetingPreference meetingPreference;
    private NemoAvatarLoader nemoAvatarLoader;

    public ContactSearchAdapter(Context context, MeetingPreference meetingPreference) {
        this.meetingPreference = meetingPreference;
        this.imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();
        this.mContext = context;
        this.departmentList = new ArrayList();
        this.departmentsMumberList = new ArrayList();
        isHidePhone = meetingPreference.getIsHidePhone();
        displayOrder = meetingPreference.getContactSortRule();
    }

    public void setSelectMode(boolean isMulti) {
        this.selectMode = isMulti;
    }

    /**
     * Null arguments count as empty lists; the count, types and items all change together here
     * before notifyDataSetChanged triggers a redraw.
     */
    public synchronized void updateListView(List<AllDepartments.DepartmentsBean> departments, List<DepartmentsMumber> departmentsMumbers) {
        isHidePhone = meetingPreference.getIsHidePhone();
        displayOrder = meetingPreference.getContactSortRule();

        departmentList.clear();
        if (departments != null) {
            departmentList.addAll(departments);
        }
        departmentsMumberList.clear();

        if (departmentsMumbers != null) {
            departmentsMumberList.addAll(departmentsMumbers);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;//设置部门和item 2种类型
    }

    @Override
    public int getCount() {
        // The total does not depend on the sort rule; only the mapping in getItem and
        // getItemViewType does.
        return departmentList.size() + departmentsMumberList.size();
    }

    @Override
    public Object getItem(int position) {
        // Department-first mapping: with 2 departments and 3 members, positions 0–1 are
        // departments 0–1 and positions 2–4 are members 0–2. A member offset past the end is
        // clamped to the last member.
        if ("DEP_DEVICE_USER".equals(displayOrder) || "DEP_USER_DEVICE".equals(displayOrder)) {
            return position < departmentList.size() ? departmentList.get(position) : departmentsMumberList.get((position - departmentList.size()) >= departmentsMumberList.size() ? departmentsMumberList.size() - 1 : (position - departmentList.size()));
        } else if ("USER_DEVICE_DEP".equals(displayOrder)) {
            // Member-first mapping: with 3 members and 2 departments, positions 0–2 are members,
            // position 3 is department 3-3=0 and position 4 is department 1. The department offset
            // is clamped the same way.
            return position > departmentsMumberList.size() - 1 ? departmentList.get((position - departmentsMumberList.size()) >= departmentList.size() ? departmentList.size() - 1 : (position - departmentsMumberList.size())) : departmentsMumberList.get(position);
        } else {
            // Any other rule, including a null one, falls back to the department-first layout.
            return position < departmentList.size() ? departmentList.get(position) : departmentsMumberList.get((position - departmentList.size()) >= departmentsMumberList.size() ? departmentsMumberList.size() - 1 : (position - departmentList.size()));
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across updateListView calls.
        return position;
    }

    @Override
    public int getItemViewType(int position) {//区分不同type
        // The branching must match getItem exactly, because getView casts getItem's result
        // according to the type returned here.
        if ("DEP_DEVICE_USER".equals(displayOrder) || "DEP_USER_DEVICE".equals(displayOrder)) {
            return position < departmentList.size() ? ITEM_TYPE_DEPARTMENT : ITEM_TYPE_MEMBER;
        } else if ("USER_DEVICE_DEP".equals(displayOrder)) {
            // With an empty member list, size() - 1 is -1, so every position is reported as a
            // department.
            return position > departmentsMumberList.size() - 1 ? ITEM_TYPE_DEPARTMENT : ITEM_TYPE_MEMBER;
        } else {
            return position < departmentList.size() ? ITEM_TYPE_DEPARTMENT : ITEM_TYPE_MEMBER;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        ViewHolder viewHolder = null;
        // Both row types inflate the same layout and share one holder stored in the view's tag, so
        // a recycled view can arrive from either type.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xy_enterprise_contact_adapter_chat, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.name);
            viewHolder.filename = (TextView) convertView.findViewById(R.id.filename);
            viewHolder.state = (TextView) convertView.findViewById(R.id.state);
            viewHolder.account = (TextView) convertView.findViewById(R.id.account); // 账号
            viewHolder.iconState = (ImageView) convertView.findViewById(R.id.icon_state);//设备状态
            viewHolder.tvAvatar = (RoundedImageView) convertView.findViewById(R.id.head_img);//头像
            viewHolder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
            viewHolder.img_right_arraw = (ImageView) convertView.findViewById(R.id.img_right_arraw);
            viewHolder.checkbutton = (ImageView) convertView.findViewById(R.id.action_checkbutton);
            viewHolder.tvIncall = (TextView) convertView.findViewById(R.id.prompt_in_calling);//会议中
            viewHolder.tvTemp = convertView.findViewById(R.id.tv_user_temp);
            viewHolder.tvPosition =  convertView.findViewById(R.id.tv_position);//职位
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
       viewHolder.checkbutton.setVisibility(selectMode ? View.VISIBLE : View.GONE);

        // The temp-account tag is hidden first so that a department row never shows it; member
        // rows set it again below.
        viewHolder.tvTemp.setVisibility(View.GONE);
        switch (itemViewType) {
            case ITEM_TYPE_DEPARTMENT: {
                // Department rows only set the name text and return early.
                AllDepartments.DepartmentsBean mustCompany = (AllDepartments.DepartmentsBean) getItem(position);
                viewHolder.tvTitle.setText(mustCompany.getName());
                return convertView;
            }
            case ITEM_TYPE_MEMBER: {
                DepartmentsMumber member = (DepartmentsMumber) getItem(position);
                viewHolder.img_right_arraw.setVisibility(View.GONE);
                viewHolder.filename.setVisibility(View.GONE);
                viewHolder.tvTitle.setVisibility(View.VISIBLE);
                viewHolder.tvTitle.setText(member.getName());
                boolean hasPosition = !TextUtils.isEmpty(member.getPosition());
                // 根据调整联系人显示内容： 去掉职位
                viewHolder.tvPosition.setVisibility(View.GONE);
                // The client type's icon is used as the placeholder and error image, and for some
                // devices as the only image.
                int defaultHead = IconType.getIcon(member.getClientType());
                // Users get an oval avatar. The view is first passed to
                // nemoAvatarLoader.invalidView, then loaded from the member's avatar URL through
                // imageLoader.
                if (IconType.isUser(member.getClientType())) {
                    viewHolder.tvAvatar.setOval(true);
                    nemoAvatarLoader.invalidView(viewHolder.tvAvatar);
                    RequestOptions options = new RequestOptions().placeholder(defaultHead).error(defaultHead);
                    imageLoader.load(this.mContext, viewHolder.tvAvatar, member.getAvatar(), options);
                    ContactUtils.updateDeviceState(this.mContext, member, viewHolder.iconState, viewHolder.state);
                    // The account line is "/" plus the text: for phone "123" in "Sales" it reads
                    // "/123/Sales"; with no phone it reads "/Sales". When the global flag is set,
                    // or when the member's hide value is "PHONE", only the department is shown.
                    if (isHidePhone) {
                        viewHolder.account.setText("/" + member.getDepartmentName());
                    } else {
                        if (TextUtils.isEmpty(member.getHide())) {
                            String phone = TextUtils.isEmpty(member.getPhone()) ? member.getDepartmentName() : member.getPhone() + "/" + member.getDepartmentName();
                            viewHolder.account.setText("/" + phone);
                        } else if ("PHONE".equals(member.getHide())) {
                            viewHolder.account.setText("/" + member.getDepartmentName());
                        } else {
                            viewHolder.account.setText("");
                        }
                    }
                } else {
                    // Devices get a square avatar, cleared first so that an image from a recycled
                    // user row does not linger.
                    viewHolder.tvAvatar.setOval(false);
                    imageLoader.clear(this.mContext, viewHolder.tvAvatar);
                    // H323, TV box and Bruce devices always show only their type icon and never a
                    // remote avatar.
                    if (IconType.isH323(member.getClientType())) {
                        imageLoader.load(this.mContext, viewHolder.tvAvatar, defaultHead);
                    } else if (IconType.isTVBox(member.getClientType())) {
                        imageLoader.load(this.mContext, viewHolder.tvAvatar, defaultHead);
                    } else if (IconType.isBruce(member.getClientType())) {
                        imageLoader.load(this.mContext, viewHolder.tvAvatar, defaultHead);
                    } else {
                        // Other devices load the avatar URL through imageLoader and also through
                        // both nemoAvatarLoader methods, the big-avatar call using the large nemo
                        // drawable.
                        RequestOptions options = new RequestOptions().placeholder(defaultHead).error(defaultHead);
                        imageLoader.load(this.mContext, viewHolder.tvAvatar, member.getAvatar(), options);
                        nemoAvatarLoader.loadNemoMemberAvatar(this.mContext, member.getAvatar(), viewHolder.tvAvatar, defaultHead, defaultHead);
                        nemoAvatarLoader.loadNemoBigAvatar(this.mContext, member.getAvatar(), viewHolder.tvAvatar, R.drawable.xy_ic_nemo_big, R.drawable.xy_ic_nemo_big);
                    }
                    ContactUtils.updateDeviceState(this.mContext, member, viewHolder.iconState, viewHolder.state); //更新设备状态
                    // Built the same way as the user line, but with the device number in place of
                    // the phone.
                    String number = TextUtils.isEmpty(member.getNumber()) ? member.getDepartmentName() : member.getNumber() + "/" + member.getDepartmentName();
                    viewHolder.account.setText("/" + number);
                }

                // An in-call member is marked with the in-call label, a selected checkbox and an
                // avatar alpha of 150 out of 255, and the row is disabled.
                if (member.isInCall()) {
                    viewHolder.tvIncall.setVisibility(View.VISIBLE);
                    viewHolder.checkbutton.setSelected(true);
                    int alpha = 150;
                    viewHolder.tvAvatar.setAlpha(alpha);
                    float saturation = 0.5f;
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(saturation);
                    convertView.setEnabled(false);

                } else {
                    viewHolder.tvIncall.setVisibility(View.GONE);
                    viewHolder.checkbutton.setSelected(member.isChecked());
                    viewHolder.tvAvatar.setAlpha(255);
                    convertView.setEnabled(true);

                }

                // This block runs after the in-call block, so its selected and enabled settings
                // replace those. A member in a meeting gets a selected gray checkbox and an
                // enabled, clickable row; otherwise the row gets the round check drawable, its
                // checked state, and becomes disabled and not clickable.
                if (member.isInMeeting()) {
                    viewHolder.checkbutton.setSelected(true);
                    viewHolder.checkbutton.setImageResource(R.drawable.xy_image_uncheck_gray);
                    convertView.setEnabled(true);
                    convertView.setClickable(true);
                } else {
                    viewHolder.checkbutton.setImageDrawable(
                            XYDrawable.getRoundCheckDrawable(mContext));
                    viewHolder.checkbutton.setSelected(member.isChecked());
                    convertView.setEnabled(false);
                    convertView.setClickable(false);
                }
                //临时账号过期时间大于0才展示
                    viewHolder.tvTemp.setVisibility(member.getExpirationTime() > 0 ? View.VISIBLE: View.GONE);

                // The title's maximum width is the screen width minus the widths of the avatar,
                // checkbox, temp tag and position views and a 60dp margin. For example, 1080 -
                // (120 + 60 + 0 + 0 + 180) gives 720px. Before a view has been laid out its
                // getWidth() returns 0, so on a fresh row only the margin and the measured views
                // are subtracted.
                int width = mContext.getResources().getDisplayMetrics().widthPixels;
                int avatarwidth = viewHolder.tvAvatar.getWidth();//头像宽度
                int actionwidth = viewHolder.checkbutton.getWidth();

                int tempWidth = viewHolder.tvTemp.getWidth();
                int posWidth = viewHolder.tvPosition.getWidth();
                int titleWidth = width - (avatarwidth + actionwidth +tempWidth+posWidth+SizeConvert.dp2px(60));

                viewHolder.tvTitle.setMaxWidth(titleWidth);

                return convertView;
            }
        }

        // Reached only for a view type outside the two constants.
        return convertView;
    }

    /**
     * Holds the row's child views after the first findViewById lookups; it is stored as the row's
     * tag.
     */
    static final class ViewHolder {
        TextView tvTitle;
        TextView filename;
        TextView state;
        TextView account;
        ImageView iconState;
        RoundedImageView tvAvatar;
        View bottomDivider;
        ImageView img_right_arraw;
        ImageView checkbutton;//右侧图片
        TextView tvIncall;
        TextView tvTemp;
        TextView tvPosition;
    }

}
