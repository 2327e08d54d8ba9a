/*
 * Builds a settings-style row from a fixed layout with a title, an optional content text, an
 * optional status image and an optional trailing icon. The three-argument constructor reads the
 * XYDetailItemView attributes once, inflates the layout into this view and applies them. After
 * that, the setters change each child directly at any time. The visibility flags default to false,
 * so content, status and icon stay GONE unless XML or a setter turns them on.
 */
package com.jalrovik.base.xyapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.meetingkit.distribution.R;

/**
 * 详情通用Item view
 * 包含style:
 * 1，是否显示右侧图标，可设置点击事件
 * 2，是否显示Content文字，设置文字内容
 * 3，是否显示状态图标，可设置状态图标
 */

public class DetailItemView extends RelativeLayout{
    private TextView titleTv;
    private ImageView statusIv;
    private TextView contentTv;
    private ImageView itemIconTv;
    private View view;

    public DetailItemView(Context context) {
        this(context, null);
    }

    public DetailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.XYDetailItemView);
        CharSequence itemTitl = ta.getText(R.styleable.XYDetailItemView_itemXYTitle);
        boolean contentVisible = ta.getBoolean(R.styleable.XYDetailItemView_contentXYVisible, false);
        CharSequence itemContent = ta.getText(R.styleable.XYDetailItemView_itemXYContent);
        boolean statusvisible = ta.getBoolean(R.styleable.XYDetailItemView_statusXYVisible, false);
        Drawable statusIcon = ta.getDrawable(R.styleable.XYDetailItemView_statusXYIcon);
        boolean iconVisible = ta.getBoolean(R.styleable.XYDetailItemView_itemXYIconVisible, false);
        // Recycled before inflating, because every attribute value needed later has already been
        // copied into locals.
        ta.recycle();

        //layout
        view = View.inflate(context, R.layout.xy_layout_detail_item, this);

        titleTv = (TextView) view.findViewById(R.id.detail_item_title_tv);
        statusIv = (ImageView) view.findViewById(R.id.detail_item_status_iv);
        contentTv = (TextView) view.findViewById(R.id.detail_item_content_tv);
        itemIconTv = (ImageView) view.findViewById(R.id.detail_item_icon_iv);

        titleTv.setText(itemTitl);
        statusIv.setVisibility(statusvisible ? VISIBLE : GONE);
        // When statusXYIcon is absent, the drawable is null and the status image is simply left
        // empty.
        statusIv.setImageDrawable(statusIcon);
        contentTv.setVisibility(contentVisible ? VISIBLE : GONE);
        contentTv.setText(itemContent);
        itemIconTv.setVisibility(iconVisible ? VISIBLE : GONE);
        // At construction the trailing icon is always this fixed vector drawable; no attribute
        // selects it, and only setItemIcon replaces it.
        itemIconTv.setImageDrawable(XYVectorDrawableCompat.create(getResources(), R.drawable.xy_ic_dial_cmr, getContext().getTheme()));
    }

    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    public void setTitle(int title) {
        titleTv.setText(title);
    }

    public void setContent(CharSequence content) {
        contentTv.setText(content);
    }

    public void setContent(int content) {
        contentTv.setText(content);
    }

    public void setContentVisible(boolean visible) {
        contentTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setStatusVisible(boolean visible) {
        statusIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setStatusIcon(Drawable drawable) {
        statusIv.setImageDrawable(drawable);
    }

    public void setStatusIcon(int icon) {
        statusIv.setImageResource(icon);
    }

    public void setItemIconVisible(boolean visible) {
        itemIconTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setItemIcon(Drawable icon) {
        itemIconTv.setImageDrawable(icon);
    }

    public void setItemIcon(int icon) {
        itemIconTv.setImageResource(icon);
    }

    /**
     * Because view is this row, the listener fires on a tap anywhere in the item, not only on the
     * icon.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
