/*
 * Native feedback form, shown instead of the feedback web page on 5.2 private servers: a title bar
 * with a back key, a problem description, an optional contact and a submit key. Submit hands the
 * form as JSON ({"content": ..., "contact": ...}) to the FeedbackListener; back asks it to close.
 */
package com.jalrovik.common.fulllayer.feedback;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalrovik.base.uikit.utils.SizeConvert;
import com.jalrovik.meetingkit.distribution.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds its whole view in code, with no layout file. It reaches its host only through the
 * FeedbackListener given to setFeedbackListener; without a listener, the back key does nothing and
 * submit only checks the content field.
 */
public class FeedbackFragment extends Fragment {

    /**
     * Implemented by the host; both methods are called from click handlers, so they run on the
     * main thread.
     */
    public interface FeedbackListener {
        /**
         * jsonStr is the text of one JSON object: "content" is trimmed and never empty, and
         * "contact" is trimmed and may be an empty string.
         */
        void onSubmitFeedback(String jsonStr);

        void onBackPressed();
    }

    /**
     * May stay null, and every use checks it first, so it can be set before or after the view
     * exists.
     */
    private FeedbackListener feedbackListener;
    /**
     * Both edit fields are created in onCreateView, so submit can only work once the view has been
     * built.
     */
    private EditText contentEdit;
    private EditText contactEdit;

    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is made clickable because a clickable view takes the touches it receives, so
        // taps on empty parts of the form don't reach views lying underneath.
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);
        // 16 dp converted to pixels once and reused for the root padding and the gap to the left
        // of the title.
        int padding = SizeConvert.dp2px(requireContext(), 16);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout titleBar = new LinearLayout(requireContext());
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(requireContext());
        back.setText(R.string.xy_feedback_back);
        // The fragment does not remove itself; closing it is left entirely to the listener.
        back.setOnClickListener(v -> {
            if (feedbackListener != null) {
                feedbackListener.onBackPressed();
            }
        });
        titleBar.addView(back);
        TextView title = new TextView(requireContext());
        title.setText(R.string.xy_feedback_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.parseColor("#393946"));
        title.setPadding(padding, 0, 0, 0);
        titleBar.addView(title);
        root.addView(titleBar);

        contentEdit = new EditText(requireContext());
        contentEdit.setHint(R.string.xy_feedback_content_hint);
        contentEdit.setGravity(Gravity.TOP | Gravity.START);
        // The text starts at the top-left corner instead of the vertical centre, and the field is
        // at least five lines tall even when empty.
        contentEdit.setMinLines(5);
        root.addView(contentEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contactEdit = new EditText(requireContext());
        contactEdit.setHint(R.string.xy_feedback_contact_hint);
        // Single line, so Enter does not add a newline to the contact.
        contactEdit.setSingleLine(true);
        root.addView(contactEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button submit = new Button(requireContext());
        submit.setText(R.string.xy_feedback_submit);
        submit.setOnClickListener(v -> submit());
        root.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * Trims, validates, builds the JSON and hands it over. Example: content "  slow video \n" with
     * an empty contact gives {"content":"slow video","contact":""}.
     */
    private void submit() {
        String content = contentEdit.getText().toString().trim();
        // Whitespace-only input counts as empty because the text was trimmed first.
        if (TextUtils.isEmpty(content)) {
            // Reuses the hint text as the error message; nothing is built and the listener is not
            // called.
            contentEdit.setError(getString(R.string.xy_feedback_content_hint));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            // The contact is not checked; an empty contact is sent as "".
            json.put("contact", contactEdit.getText().toString().trim());
        } catch (JSONException e) {
            return;
        }
        // The fields are not cleared after sending, so tapping again sends the same text again.
        if (feedbackListener != null) {
            feedbackListener.onSubmitFeedback(json.toString());
        }
    }
}
