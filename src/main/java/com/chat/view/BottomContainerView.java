/*
 * Implements a chat input bar that inflates its layout, wires the send, more and picture buttons,
 * and reports user actions to an OnBottomContainerListener. A text watcher keeps inputContent
 * current and switches between the send and more buttons as text appears or disappears. Callers
 * first use updateChatTarget to store chatTargtType and isHoster, then updateChatPermission reads
 * those together with isShowEmojiKeyBoard to decide whether the bar stays usable, stays visible
 * but disabled, or is replaced by the closed-chat notice. Message length is limited to 500
 * characters, checked while typing, when inserting emotions and when sending.
 */
package com.chat.view;

import android.content.Context;
import android.content.res.Configuration;
import android.log.L;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.api.ChatEngine;
import com.api.ChatFactory;
import com.chat.enity.ImMessage;
import com.jalrovik.base.uikit.sink.COLOR_ST_KEYS;
import com.jalrovik.base.uikit.sink.XYColorManager;
import com.jalrovik.base.uikit.sink.XYDrawable;
import com.jalrovik.base.uikit.toast.XYToast;
import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.base.xyapp.utils.SpanStringUtils;
import com.jalrovik.meetingkit.distribution.R;

/**
 * Hosts the inflated bar inside itself and acts as the click listener for the send button, the
 * more button and both picture menu items.
 */
public class BottomContainerView extends RelativeLayout implements View.OnClickListener {


    private static final String TAG = "BottomContainerView";
    private RelativeLayout bottomContain;
    private LinearLayout layoutInput;
    private LinearLayout layoutSelect;
    private EditText etMessage;
    private ImageView imageEmotion;
    private TextView tvCloseChat;
    private ImageView mIVSend;
    private ImageView mImageMore;
    private ConstraintLayout mInputMoreContainer;

    /**
     * May be null; every callback site checks it first, so the view works, silently, before a
     * listener is set.
     */
    private OnBottomContainerListener mBottomContainerListener;
    private Context mContext;
    /**
     * Only stored by setScreenWidth and returned by getScreenWidth; no layout in this class reads
     * it.
     */
    private int screenWidth;
    /**
     * Obtained in initView; its chat callback decides whether image sending, and so the more
     * button, is offered.
     */
    private ChatEngine chatEngine;

    public BottomContainerView(Context context) {
        super(context);
        initView(context);
    }

    public BottomContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. The layout must be inflated before any findViewById call,
     * and chatEngine must be set before the more button's visibility is decided from its callback.
     */
    private void initView(Context context) {
        mContext = context;
        chatEngine = new ChatFactory().get(mContext);
        View.inflate(context, R.layout.xy_item_bottom_contain, this);
        bottomContain = findViewById(R.id.bottom_contain);
        layoutSelect = findViewById(R.id.linear_select_send);
        layoutInput = findViewById(R.id.rela_input);
        // These two label fields are declared further down the class but are assigned here, so
        // they are non-null once construction finishes.
        tvPrivateChat = findViewById(R.id.tv_private);
        tvPrivateChat.setTextColor(XYColorManager.getInstance().getColorById(context, COLOR_ST_KEYS.B1));
        tvChatTarget = findViewById(R.id.tv_target_user);
        etMessage = findViewById(R.id.et_message);
        // setTextCursorDrawable exists only from API 29, so older devices keep the default cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            etMessage.setTextCursorDrawable(XYDrawable.getTextCursorDrawable(context));
        }
        imageEmotion = findViewById(R.id.image_emotion);
        tvCloseChat = findViewById(R.id.tv_close_chat);
        mIVSend = findViewById(R.id.iv_send);
        XYVectorDrawableCompat xyVectorDrawableCompat = XYVectorDrawableCompat
                .create(getResources(), R.drawable.xy_ic_chat_send, context.getTheme());
        mIVSend.setImageDrawable(xyVectorDrawableCompat);
        mIVSend.setOnClickListener(this);

        mImageMore = findViewById(R.id.image_more);
        mImageMore.setOnClickListener(this);
        // Initial state with empty input: the send button is hidden by the layout and more is
        // shown only when image sending is supported.
        mImageMore.setVisibility(chatEngine.getChatCallback().supportIMSendImage() ? VISIBLE : GONE);
        mInputMoreContainer = findViewById(R.id.input_more);
        findViewById(R.id.iv_select_picture).setOnClickListener(this);
        findViewById(R.id.tv_select_picture).setOnClickListener(this);
        findViewById(R.id.iv_take_picture).setOnClickListener(this);
        findViewById(R.id.tv_take_picture).setOnClickListener(this);

        // Dimensions are read in pixels and truncated to int; updateLayoutInputPosition uses the
        // normal and more-input heights.
        inputLayoutWidth = (int) getResources().getDimension(R.dimen.xy_bottom_input_layout_width);
        inputLayoutNormalHeight = (int) getResources()
                .getDimension(R.dimen.xy_bottom_input_layout_normal_height);
        normalRootViewHeight = (int) getResources()
                .getDimension(R.dimen.xy_normal_bottom_container_height);

        moreinputHeight = (int) getResources().getDimension(R.dimen.xy_bottom_input_layout_more_height);

        moreInputRootViewHeight = (int) getResources().getDimension(R.dimen.xy_more_input_bottom_contain_height);

        sendButtonNormalTopMargin = (int) getResources().getDimension(R.dimen.xy_send_button_normal_top_margin);
        sendButtonMoreInputTopMargin = (int) getResources().getDimension(R.dimen.xy_send_button_more_input_top_margin);

        sendButtonRightMargin = (int) getResources().getDimension(R.dimen.xy_send_button_normal_right_margin);

        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Cached so updateChatPermission can pass the current draft to
                // updateLayoutInputPosition when chat gets disabled.
                inputContent = s.toString();
                // Whitespace-only text counts as empty, e.g. "   " trims to "" so send is hidden
                // and more is shown.
                boolean bSendVisible = inputContent != null && !TextUtils.isEmpty(inputContent.trim());

                refreshSendButtonVisibility(bSendVisible);

                if (mBottomContainerListener != null) {
                    // The listener always receives the trimmed text, while inputContent keeps the
                    // untrimmed one.
                    mBottomContainerListener.onTextChanged(s.toString().trim());
                }
                // Only warns at 500 or more untrimmed characters; the text itself is not cut, and
                // sending is refused in onClick instead.
                if (!TextUtils.isEmpty(inputContent) && inputContent.length() >= 500) {
                    XYToast.showToast(mContext,
                            mContext.getString(R.string.xy_str_limit_chat_message),
                            Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        // Whether this tap can happen is controlled by layoutSelect's enabled state, which
        // updateChatPermission sets per authority value.
        layoutSelect.setOnClickListener(view -> {
            if (null != mBottomContainerListener) {
                mBottomContainerListener.selectChatPeople();
            }
        });
    }

    /**
     * Send and more are never shown together; with text, send replaces more.
     */
    private void refreshSendButtonVisibility(boolean bSendVisible) {
        if (bSendVisible) {
            mImageMore.setVisibility(GONE);
            mIVSend.setVisibility(VISIBLE);
        } else {
            mIVSend.setVisibility(GONE);
            // When send is hidden, more reappears only if the engine still reports image support.
            mImageMore.setVisibility(!chatEngine.getChatCallback().supportIMSendImage()? GONE : VISIBLE);
        }
    }

    private int inputLayoutWidth;
    private int inputLayoutNormalHeight;
    private int moreinputHeight;
    private int moreInputRootViewHeight;
    private int normalRootViewHeight;
    private int sendButtonNormalTopMargin;
    private int sendButtonMoreInputTopMargin;
    private int sendButtonRightMargin;
    private String inputContent;

    /**
     * Set from outside through setIsShowEmojiKeyBoard and read only when chat is disabled in
     * portrait without the soft keyboard.
     */
    private boolean isShowEmojiKeyBoard;//是否显示了表情
    private int lineCount;

    /**
     * Width is always MATCH_PARENT; height depends on the EditText's current line count. For
     * example, non-empty content wrapped over 3 lines gives moreinputHeight, while empty or null
     * content always gives the normal height whatever the line count.
     */
    public void updateLayoutInputPosition(String content) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutInput
                .getLayoutParams();

        if (!TextUtils.isEmpty(content)) {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            // getLineCount reflects the last layout pass; a value of 0 before layout falls into
            // the normal-height case.
            lineCount = etMessage.getLineCount();
            if (lineCount <= 1) {
                layoutParams.height = inputLayoutNormalHeight;
            } else {
                if (lineCount > 1) {
                    layoutParams.height = moreinputHeight;
                }
            }
            layoutInput.setLayoutParams(layoutParams);

        } else {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = inputLayoutNormalHeight;
            layoutInput.setLayoutParams(layoutParams);
        }
    }

    /**
     * Reset to false at the start of every updateChatPermission call and set true only for
     * authority 2; updateChatTarget case 4 reads it to keep the bar hidden.
     */
    private boolean currentCloseChat = false;
    private TextView tvPrivateChat;
    private TextView tvChatTarget;

    /**
     * Chooses view state by chatAuthority: 0 and -1 enable input but lock the target picker, 1 and
     * 3 enable both, and 2 closes chat. Any other value only resets currentCloseChat and still
     * reports true to onUpdateEmojiEnable.
     */
    public void updateChatPermission(int chatAuthority, boolean isPrivateChat, boolean isShowSoftKeyBoard,
                                     ImMessage.BodyBean.DataBean memberBean) {
        L.i(TAG, "updateChatPermission chatAuthority: " + chatAuthority + ",isPrivateChat: " + isPrivateChat
                + ",isShowSoftKeyBoard: " + isShowSoftKeyBoard);
        currentCloseChat = false;
        // Stays true except for authority 2 in portrait with the emoji panel open; sent to the
        // listener at the end of the method.
        boolean updateEmoji = true;
        if (chatAuthority == 0) {
            if (bottomContain != null) {
                bottomContain.setVisibility(View.VISIBLE);
            }
            if (tvCloseChat != null) {
                tvCloseChat.setVisibility(View.GONE);
            }
            if (etMessage != null) {
                etMessage.setFocusable(true);
                etMessage.setEnabled(true);
                etMessage.setFocusableInTouchMode(true);
            }
            if (imageEmotion != null) {
                imageEmotion.setEnabled(true);
            }
            layoutSelect.setEnabled(false);
            if (tvPrivateChat != null) {
                tvPrivateChat.setVisibility(View.GONE);
            }
            if (tvChatTarget != null) {
                tvChatTarget.setTextColor(getResources().getColor(R.color.xy_color_f4f5f6));
                // chatTargtType comes from the last updateChatTarget call; values other than 0 and
                // 2 leave the target text as it was.
                if (chatTargtType == 0) {
                    tvChatTarget.setText(R.string.xy_string_all_people);
                } else if (chatTargtType == 2) {
                    tvChatTarget.setText(R.string.xy_string_waiting_all_people);
                }
            }
        } else if (chatAuthority == 1) {
            if (bottomContain != null) {
                bottomContain.setVisibility(View.VISIBLE);
            }
            if (tvCloseChat != null) {
                tvCloseChat.setVisibility(View.GONE);
            }
            if (etMessage != null) {
                etMessage.setFocusable(true);
                etMessage.setEnabled(true);
                etMessage.setFocusableInTouchMode(true);
            }
            if (imageEmotion != null) {
                imageEmotion.setEnabled(true);
            }
            layoutSelect.setEnabled(true);
            if (isPrivateChat) {
                if (tvPrivateChat != null) {
                    tvPrivateChat.setVisibility(View.VISIBLE);
                }
                if (tvChatTarget != null) {
                    tvChatTarget.setTextColor(getResources().getColor(R.color.xy_color_e6393946));
                    if (chatAuthority == 3 && isHoster) {
                        tvChatTarget.setText(R.string.xy_string_all_people);
                        tvPrivateChat.setVisibility(View.GONE);
                    } else {
                        // A null member sets null text, which clears the label.
                        tvChatTarget.setText(memberBean != null ? memberBean.getName() : null);
                    }
                }
            } else {
                if (tvPrivateChat != null) {
                    tvPrivateChat.setVisibility(View.GONE);
                }
                if (tvChatTarget != null) {
                    tvChatTarget.setTextColor(getResources().getColor(R.color.xy_color_e6393946));
                    if (chatTargtType == 0) {
                        tvChatTarget.setText(R.string.xy_string_all_people);
                    } else if (chatTargtType == 2) {
                        tvChatTarget.setText(R.string.xy_string_waiting_all_people);
                    }
                }
            }
        } else if (chatAuthority == 3) {
            if (bottomContain != null) {
                bottomContain.setVisibility(View.VISIBLE);
            }
            if (tvCloseChat != null) {
                tvCloseChat.setVisibility(View.GONE);
            }
            if (etMessage != null) {
                etMessage.setFocusable(true);
                etMessage.setEnabled(true);
                etMessage.setFocusableInTouchMode(true);
            }
            if (imageEmotion != null) {
                imageEmotion.setEnabled(true);
            }
            layoutSelect.setEnabled(true);
            if (isPrivateChat) {
                if (tvPrivateChat != null) {
                    tvPrivateChat.setVisibility(View.VISIBLE);
                }
                if (tvChatTarget != null) {
                    tvChatTarget.setTextColor(getResources().getColor(R.color.xy_color_e6393946));
                    tvChatTarget.setText(memberBean != null ? memberBean.getName() : null);
                }
            } else {
                if (tvPrivateChat != null) {
                    tvPrivateChat.setVisibility(View.GONE);
                }
                if (tvChatTarget != null) {
                    tvChatTarget.setTextColor(getResources().getColor(R.color.xy_color_e6393946));
                    if (chatTargtType == 0) {
                        tvChatTarget.setText(R.string.xy_string_all_people);
                    } else if (chatTargtType == 2) {
                        tvChatTarget.setText(R.string.xy_string_waiting_all_people);
                    }
                }
            }
        } else if (chatAuthority == 2) {
            currentCloseChat = true;
            layoutSelect.setEnabled(false);
            if (isPrivateChat) {
                if (tvPrivateChat != null) {
                    tvPrivateChat.setVisibility(View.VISIBLE);
                }
                if (tvChatTarget != null) {
                    tvChatTarget.setTextColor(getResources().getColor(R.color.xy_color_f4f5f6));
                    tvChatTarget.setText(memberBean != null ? memberBean.getName() : null);
                }
            } else {
                if (tvPrivateChat != null) {
                    tvPrivateChat.setVisibility(View.GONE);
                }
                if (tvChatTarget != null) {
                    tvChatTarget.setTextColor(getResources().getColor(R.color.xy_color_f4f5f6));
                    if (chatTargtType == 0) {
                        tvChatTarget.setText(R.string.xy_string_all_people);
                    } else if (chatTargtType == 2) {
                        tvChatTarget.setText(R.string.xy_string_waiting_all_people);
                    }
                }
            }

            // In portrait with the soft keyboard or emoji panel open, the bar stays on screen but
            // disabled with a toast; otherwise, including every landscape case, the bar is swapped
            // for the closed-chat notice.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (isShowSoftKeyBoard) {
                    {
                        XYToast.showToast(mContext, mContext.getString(R.string.xy_string_disabled_chat),
                                Toast.LENGTH_SHORT);
                    }
                    // inputContent is null if nothing was ever typed, which gives the normal input
                    // height.
                    updateLayoutInputPosition(inputContent);
                    // Hiding send while the field is disabled means the draft cannot be sent.
                    refreshSendButtonVisibility(false);

                    if (etMessage != null) {
                        etMessage.setFocusable(false);
                        etMessage.setEnabled(false);
                    }
                    if (imageEmotion != null) {
                        imageEmotion.setEnabled(false);
                    }
                } else {
                    if (isShowEmojiKeyBoard) {
                        {
                            XYToast.showToast(mContext, mContext.getString(R.string.xy_string_disabled_chat),
                                    Toast.LENGTH_SHORT);
                        }
                        updateLayoutInputPosition(inputContent);
                        refreshSendButtonVisibility(false);
                        if (etMessage != null) {
                            etMessage.setFocusable(false);
                            etMessage.setEnabled(false);
                        }
                        if (imageEmotion != null) {
                            imageEmotion.setEnabled(false);
                        }
                        // The listener is told to disable emoji input because the emoji panel is
                        // open over a disabled field.
                        updateEmoji = false;
                    } else {
                        updaeCloseChatLayoutPosition();
                    }
                }
            } else {
                updaeCloseChatLayoutPosition();
            }
        } else if (chatAuthority == -1) {
            if (bottomContain != null) {
                bottomContain.setVisibility(View.VISIBLE);
            }
            if (tvCloseChat != null) {
                tvCloseChat.setVisibility(View.GONE);
            }
            if (etMessage != null) {
                etMessage.setFocusable(true);
                etMessage.setEnabled(true);
                etMessage.setFocusableInTouchMode(true);
            }
            if (imageEmotion != null) {
                imageEmotion.setEnabled(true);
            }
            layoutSelect.setEnabled(false);
            if (tvPrivateChat != null) {
                tvPrivateChat.setVisibility(View.GONE);
            }
            if (tvChatTarget != null) {
                tvChatTarget.setTextColor(getResources().getColor(R.color.xy_color_f4f5f6));
                if (chatTargtType == 0) {
                    tvChatTarget.setText(R.string.xy_string_all_people);
                } else if (chatTargtType == 2) {
                    tvChatTarget.setText(R.string.xy_string_waiting_all_people);
                }
            }
        }

        // Notified after the views are updated, for every branch including unknown values.
        if (mBottomContainerListener != null) {
            mBottomContainerListener.onUpdateEmojiEnable(updateEmoji);
        }
    }

    /**
     * Hides the input bar and the more panel, closes the soft keyboard and shows the closed-chat
     * notice. The more panel is hidden only when bottomContain exists.
     */
    public void updaeCloseChatLayoutPosition() {
        if (bottomContain != null) {
            bottomContain.setVisibility(GONE);
            setInputMoreContainerVisible(false);
        }
        if (tvCloseChat != null) {
            hideSoftInputMethod();
            tvCloseChat.setVisibility(VISIBLE);
        }
    }


    /**
     * Updates only the labels; a null member in private mode keeps the previously shown name.
     */
    public void updateChatPrivateOrGroup(boolean isPrivate, ImMessage.BodyBean.DataBean memeber) {
        if (isPrivate) {
            if (tvPrivateChat != null) {
                tvPrivateChat.setVisibility(VISIBLE);
            }
            if (tvChatTarget != null) {
                if (memeber != null) {
                    tvChatTarget.setText(memeber.getName());
                }
            }
        } else {
            if (tvPrivateChat != null) {
                tvPrivateChat.setVisibility(GONE);
            }
            if (tvChatTarget != null) {
                tvChatTarget.setText(R.string.xy_string_all_people);
            }
        }
    }

    /**
     * Set only by updateChatTarget and 0 until then; updateChatPermission reads it to pick the
     * group target text.
     */
    private int chatTargtType;

    //添加表情输入
    public void setEmojiInput(String emotionName) {
        int startIndex = etMessage.getSelectionStart();
        if (null != emotionName && emotionName.length() + etMessage.length() >= 500) {
            XYToast.showToast(mContext, mContext.getString(R.string.xy_str_limit_chat_message),
                    Toast.LENGTH_SHORT);
            return;
        }
        // The whole text is rebuilt so every emotion name in it, not just the new one, goes
        // through the span conversion.
        StringBuilder stringBuilder = new StringBuilder(etMessage.getText().toString());
        stringBuilder.insert(startIndex, emotionName);
        try {
            etMessage.setText(
                    SpanStringUtils.getEmotionContent(1, mContext,
                            etMessage, stringBuilder.toString()));
        } catch (Exception e) {
            // A failed conversion is only logged; the selection is still set afterwards.
            e.printStackTrace();
        }
        etMessage.setFocusable(true);
        etMessage.setCursorVisible(true);
        // Places the caret right after the inserted text.
        etMessage.setSelection(Math.min(startIndex + emotionName.length(), etMessage.length()));
    }

    public void setIsShowEmojiKeyBoard(boolean isShow) {
        isShowEmojiKeyBoard = isShow;
    }

    /**
     * Only a DEL key-down is dispatched, so the EditText handles it the way it handles a backspace
     * press from a key event.
     */
    public void deleteEmoji() {
        etMessage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Restores a draft; null or empty content is ignored so the current text is kept. The caret
     * goes to the end measured by the source string's length.
     */
    public void setLastContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        etMessage.setText(
                SpanStringUtils.getEmotionContent(1, mContext,
                        etMessage, content));
        etMessage.requestFocus();
        etMessage.setFocusable(true);
        etMessage.setCursorVisible(true);
        etMessage.setSelection(content.length());
    }

    /**
     * Goes through the text watcher, so send is hidden and the listener gets an empty string.
     */
    public void clearEtMessage() {
        etMessage.setText("");
    }

    /**
     * Set by updateChatTarget and read only inside updateChatPermission's authority-1 private
     * branch.
     */
    private boolean isHoster = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_send) {
            if (mBottomContainerListener != null) {
                // Trimmed before the check, so trailing spaces do not count toward the 500 limit.
                // The send button is only visible when the trimmed text is non-empty.
                String msg = etMessage.getText().toString().trim();
                if (!TextUtils.isEmpty(msg) && msg.length() >= 500) {
                    XYToast.showToast(mContext,
                            mContext.getString(R.string.xy_str_limit_chat_message),
                            Toast.LENGTH_SHORT);
                    return;
                }
                mBottomContainerListener.sendTextMessage(msg);
            }
        } else if (id == R.id.image_more) {
            // Toggles the panel: opens it if it is not currently visible, otherwise closes it.
            final boolean visible = mInputMoreContainer.getVisibility() != VISIBLE;
            if (mBottomContainerListener != null) {
                mBottomContainerListener.onInputMoreContainerVisible(visible);
            }
            // The listener is told first; opening is posted 100 ms later, and closing is posted
            // with no delay, so it runs on a later pass of the message loop.
            mInputMoreContainer.postDelayed(() -> setInputMoreContainerVisible(visible), visible ? 100 : 0);
        } else if (id == R.id.iv_select_picture || id == R.id.tv_select_picture) {
            if (mBottomContainerListener != null) {
                mBottomContainerListener.onMoreMenuItemClick(OnBottomContainerListener.TYPE_SELECT_PICTURE);
                // Choosing a picture closes the panel, while taking a photo leaves it open.
                setInputMoreContainerVisible(false);
            }
        } else if (id == R.id.iv_take_picture || id == R.id.tv_take_picture) {
            if (mBottomContainerListener != null) {
                mBottomContainerListener.onMoreMenuItemClick(OnBottomContainerListener.TYPE_TAKE_PHOTO);
            }
        }
    }


    /**
     * Goes through setEmojiInput, so the text is inserted at the cursor with the same 500 limit
     * and span conversion.
     */
    public void setInputContent(String messageContent) {
        setEmojiInput(messageContent);
    }


    /**
     * A null type or a null hostMm forces type 0, so hostMm is non-null in cases 1 to 4. Values
     * outside 0 to 4 only update isHoster and chatTargtType and change no views.
     */
    public void updateChatTarget(Integer chatTargtType, ImMessage.BodyBean.DataBean hostMm, boolean hoster) {
        this.isHoster = hoster;
        if (hostMm != null && chatTargtType != null) {
            this.chatTargtType = chatTargtType;
        } else {
            this.chatTargtType = 0;
        }

        switch (this.chatTargtType) {
            case 0://所有人
                tvPrivateChat.setVisibility(GONE);
                tvChatTarget.setText(R.string.xy_string_all_people);
                break;
            case 1:
                tvPrivateChat.setVisibility(VISIBLE);
                // A null name is shown as an empty string.
                tvChatTarget.setText(hostMm.getName() == null ? "" : hostMm.getName());
                tvPrivateChat.setText(R.string.xy_string_private_chat_tip);
                break;
            case 2: //等待室所有人
                tvPrivateChat.setVisibility(GONE);
                tvChatTarget.setText(R.string.xy_string_waiting_all_people);
                break;
            case 3:
                tvPrivateChat.setVisibility(VISIBLE);
                tvPrivateChat.setText(R.string.xy_string_private_chat_waiting_room_tip);
                tvChatTarget.setText(hostMm.getName());

                break;
            case 4:
                // host or co-host
                if (currentCloseChat) {
                    bottomContain.setVisibility(GONE);
                    return;
                }
                // When this user is a host, the bar is shown and the name is replaced only when it
                // is non-empty.
                if (hoster) { //自己就是主会场和协会场
                    bottomContain.setVisibility(VISIBLE);
                    tvPrivateChat.setVisibility(VISIBLE);
                    if (!TextUtils.isEmpty(hostMm.getName())) {
                        tvChatTarget.setText(hostMm.getName());
                    }
                } else {
                    // Otherwise the bar is shown only when hostMm has host type 1 or 2 and a
                    // non-empty name; every other case hides it.
                    if (hostMm.getHostType() == 1 || hostMm.getHostType() == 2) {
                        if (!TextUtils.isEmpty(hostMm.getName())) {
                            bottomContain.setVisibility(VISIBLE);
                            tvPrivateChat.setVisibility(VISIBLE);
                            tvChatTarget.setText(hostMm.getName());
                            tvPrivateChat.setText(R.string.xy_string_private_chat_tip);
                        } else {
                            bottomContain.setVisibility(GONE);
                        }
                    } else {
                        bottomContain.setVisibility(GONE);
                    }
                }
                break;
        }
    }

    public void setOnBottomContainerListener(OnBottomContainerListener listener) {
        this.mBottomContainerListener = listener;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        L.i(TAG, "setScreenWidth: " + screenWidth);
    }


    public EditText getEtMessage() {
        return etMessage;
    }

    public ImageView getImageEmotion() {
        return imageEmotion;
    }

    public TextView getTvPrivateChat() {
        return tvPrivateChat;
    }

    public TextView getTvChatTarget() {
        return tvChatTarget;
    }

    public LinearLayout getLayoutSelect() {
        return layoutSelect;
    }

    public RelativeLayout getBottomContain() {
        return bottomContain;
    }

    public TextView getTvCloseChat() {
        return tvCloseChat;
    }

    /**
     * Sets the picture menu panel state directly, with no listener callback.
     */
    public void setInputMoreContainerVisible(boolean visible) {
        mInputMoreContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Hides the keyboard for this view's window and only when the input method manager reports it
     * is active.
     */
    public void hideSoftInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Callbacks used by this view; the TYPE constants are the values passed to
     * onMoreMenuItemClick.
     */
    public interface OnBottomContainerListener {

        int TYPE_SELECT_PICTURE = 0;
        int TYPE_TAKE_PHOTO = 1;

        void sendTextMessage(String msg);

        void selectChatPeople();

        void onInputMoreContainerVisible(boolean visible);

        void onMoreMenuItemClick(int itemType);

        void onUpdateEmojiEnable(boolean enabled);

        void onTextChanged(String text);
    }


}
