/*
 * Binds a caller-supplied list of AddMoreDataModel entries to a RecyclerView, one row per entry,
 * each with a name, an avatar and a checkbox. setContactSelectDataList keeps the caller's list
 * reference, and setOnCheckListener registers the callback. On each bind, the row and its checkbox
 * both get click handlers that write the new selected flag into the model and report the model and
 * position to the listener. The adapter never refreshes itself; the caller decides when to redraw.
 */
package com.jalrovik.common.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.uikit.utils.StringUtils;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.IconType;
import com.jalrovik.meetingkit.distribution.R;

import java.util.List;

public class ContactSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ContactSelectAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AddMoreDataModel> dataList;
    private OnCheckListener listener;
    private ImageLoader imageLoader;

    public ContactSelectAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Stores the reference without notifying the RecyclerView. It must be called before the first
     * layout, because getItemCount dereferences the list.
     */
    public void setContactSelectDataList(List<AddMoreDataModel> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.xy_contact_select_layout_item, parent, false);
        return new ContactSelectViewHolder(view,mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ContactSelectViewHolder, so this check always
        // passes.
        if (holder instanceof ContactSelectViewHolder) {
            setContactSelectData((ContactSelectViewHolder) holder, position);
        }
    }

    class ContactSelectViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private CheckBox checkContact;
        private RoundedImageView contactHead;
        private TextView tvContactName;

        public ContactSelectViewHolder(View view, Context context) {
            super(view);
            mContext = context;
            checkContact = view.findViewById(R.id.check_contact);
            contactHead = view.findViewById(R.id.contact_head);
            tvContactName = view.findViewById(R.id.tv_contact_name);
        }
    }

    private void setContactSelectData(ContactSelectViewHolder holder, final int position) {
        final AddMoreDataModel model = dataList.get(position);
        holder.tvContactName.setText(model.getDisplayName());
        holder.checkContact.setChecked(model.isSelected());
        // Conference rows load the picture with the type icon as the default. User rows pass the
        // icon for both the placeholder and the error image. Other devices load the URL only when
        // it is non-empty, and otherwise show just the icon.
        int defaultHead = IconType.getIcon(model.getDeviceType());
        if (IconType.isConference(model.getDeviceType())) {
            imageLoader.load(model.getPictureUrl(), holder.contactHead, defaultHead);
        } else if (IconType.isUser(model.getDeviceType())) {
            imageLoader.load(model.getPictureUrl(),
                    holder.contactHead,
                    defaultHead,
                    defaultHead);
        } else {
            if (StringUtils.isNotEmpty(model.getPictureUrl())) {
                imageLoader.load(model.getPictureUrl(), holder.contactHead, defaultHead, defaultHead);
            } else {
                imageLoader.load(holder.contactHead, defaultHead);
            }
        }

        // A row click does not toggle the CheckBox itself. It reads the current checked state and
        // stores the opposite in the model, so the checkbox catches up only when the row is
        // rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中状态更新
                if (holder.checkContact.isChecked()) {
                    model.setSelected(false);
                } else {
                    model.setSelected(true);
                }
                if (listener != null) {
                    // The position reported is the one captured when this row was bound.
                    listener.contactCheckState(model, position);
                }
            }
        });
        // By the time this listener runs, CheckBox has already toggled itself, so the model copies
        // the new checked state directly.
        holder.checkContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中状态更新
                if (holder.checkContact.isChecked()) {
                    model.setSelected(true);
                } else {
                    model.setSelected(false);
                }
                if (listener != null) {
                    listener.contactCheckState(model, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Each position is its own view type, while onCreateViewHolder ignores the type and inflates
     * the same layout, so holders are reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Receives the model whose selected flag has just been written, together with its bound
     * position.
     */
    public interface OnCheckListener {
        void contactCheckState(AddMoreDataModel model, int position);
    }
}
