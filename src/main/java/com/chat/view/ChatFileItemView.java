/*
 * Shows one chat file entry as an icon, a name and a size, inflated from a layout into this
 * ConstraintLayout. Construction inflates the layout and looks up the three child views once;
 * setFileInfo then fills them. The name goes through ChatFileNameTextView so that long names are
 * shortened in the middle.
 */
package com.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.enity.FileInfo;
import com.chat.utils.ChatFileUtils;
import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

public class ChatFileItemView extends ConstraintLayout {

    private ImageView mIVFileIcon;
    private ChatFileNameTextView mTVFileName;
    private TextView mTVFileSize;


    /**
     * Both shorter constructors delegate to the three-argument one, so inflation and view lookup
     * always happen exactly once.
     */
    public ChatFileItemView(Context context) {
        this(context, null);
    }

    public ChatFileItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatFileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.xy_view_item_file_info, this);
        initView();
    }

    private void initView() {
        mIVFileIcon = findViewById(R.id.iv_file_icon);
        mTVFileName = findViewById(R.id.tv_file_name);
        mTVFileSize = findViewById(R.id.tv_file_size);
    }

    private void setPadding() {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        if (paddingLeft == 0) paddingLeft = SizeConvert.dp2px(12);
        if (paddingTop == 0) paddingTop = SizeConvert.dp2px(13);
        if (paddingRight == 0) paddingRight = SizeConvert.dp2px(12);
        if (paddingBottom == 0) paddingBottom = SizeConvert.dp2px(13);
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Needs the views cached by initView during construction; ChatFileUtils chooses the icon
     * resource from info.type.
     */
    public void setFileInfo(FileInfo info){
        mIVFileIcon.setImageResource(ChatFileUtils.getFileIconByType(info.type));
        mTVFileName.setFileName(info.name);
        mTVFileSize.setText(info.displaySize);
    }
}
