/*
 * Shows meeting translation languages as a single-choice RadioButton list, with a fixed close row
 * at position 0. addLanguages fills the list, and onBindViewHolder draws each row with a flag
 * looked up by English name and a label chosen by device language. A click goes through the row's
 * tag to selectLanguage, which marks one row selected and rebinds every row. Binding a selected
 * row reports it to the listener, so selection notices arrive through binding rather than from the
 * click itself.
 */
package com.dalralia.language.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.meetingkit.distribution.R;

import io.jalrovik.rtc.model.meeting.MeetingLanguage.Language;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Rows in display order; after addLanguages with a non-null list, index 0 is always the
     * synthetic entry with id -1.
     */
    private List<Language> languageList;
    private Context context;
    /**
     * Maps a language's English name to its flag drawable; names not listed here get no flag.
     */
    private Map<String, Integer> flagRes;
    private OnLanguageSelectListener listener;


    /**
     * The context is kept for the drawables, strings and current locale used during binding.
     */
    public LanguageListAdapter(Context context) {
        this.context = context;
        flagRes = new HashMap<String, Integer>();
        flagRes.put("Chinese", R.drawable.xy_language_flag_chinese);
        flagRes.put("English", R.drawable.xy_language_flag_english);
        flagRes.put("Japanese", R.drawable.xy_language_flag_japanese);
        flagRes.put("Arabic", R.drawable.xy_language_flag_arabic);
        flagRes.put("French", R.drawable.xy_language_flag_french);
        flagRes.put("Korean", R.drawable.xy_language_flag_korean);
        flagRes.put("German", R.drawable.xy_language_flag_german);
        flagRes.put("Italian", R.drawable.xy_language_flag_italian);
        flagRes.put("Russian", R.drawable.xy_language_flag_russian);
        flagRes.put("Spanish", R.drawable.xy_language_flag_spanish);
        languageList = new ArrayList<Language>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xy_language_layout_select_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Language language = languageList.get(position);
        // Position 0 is the close entry, so it never gets a flag even if its name matched a key.
        if (position == 0) {
            viewHolder.rbLanguage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            if (flagRes.containsKey(language.getEn_US())) {
                Drawable end = context.getDrawable(flagRes.get(language.getEn_US()));
                viewHolder.rbLanguage.setCompoundDrawablesWithIntrinsicBounds(end, null, null, null);
            } else {
                viewHolder.rbLanguage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        // The locale's language code picks the label: a code ending in "zh" shows the Chinese
        // name, and any other code, or null, shows the English name.
        String localLanguageCountry = context.getResources().getConfiguration().locale.getLanguage();
        if (localLanguageCountry != null && localLanguageCountry.endsWith("zh")) {
            viewHolder.rbLanguage.setText(language.getZh_CN());
        } else {
            viewHolder.rbLanguage.setText(language.getEn_US());
        }
        viewHolder.rbLanguage.setChecked(language.isSelected());
        // onClick reads this position tag back to learn which row was tapped.
        viewHolder.rbLanguage.setTag(position);
        viewHolder.rbLanguage.setOnClickListener(this);
        // Fires on every bind of a selected row, so the rebind after selectLanguage reports the
        // new choice, and scrolling the row back into view reports it again.
        if (listener != null && language.isSelected()) {
            listener.onLanguageSelected(language, position);
        }
    }

    @Override
    public int getItemCount() {
        if (languageList != null) {
            return languageList.size();
        } else {
            return 0;
        }
    }

    /**
     * Sets selected on exactly the row at position and clears all others; a position outside the
     * list leaves none selected. The full refresh rebinds every visible row, which is how the
     * listener is reached.
     */
    public void selectLanguage(int position) {
        for (int i = 0; i < languageList.size(); i++) {
            languageList.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for a position at or beyond the list size; a negative position is not checked.
     */
    public Language getItem(int position) {
        if (languageList != null && languageList.size() > position) {
            return languageList.get(position);
        }
        return null;
    }

    /**
     * Matches by id, not by object identity, so a separate Language with the same id counts as
     * present.
     */
    public boolean contains(Language language) {
        if (languageList != null && languageList.size() > 0) {
            for (Language lang : languageList) {
                if (lang.getId() == language.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives the first index with the same id. An absent language yields 0, which is the close
     * entry's position rather than a not-found marker.
     */
    public int getPosition(Language language) {
        if (languageList != null && languageList.size() > 0) {
            for (int index = 0; index < languageList.size(); index++) {
                if (languageList.get(index).getId() == language.getId()) {
                    return index;
                }
            }
        }
        return 0;
    }

    /**
     * Replaces the whole list: first the close entry, with id -1 and the localized close string as
     * both names, then the given languages, so three given languages make four rows. A null list
     * empties it and adds no close entry. Nothing is notified here, so the view refreshes only on
     * a later notify or selectLanguage.
     */
    public void addLanguages(List<Language> languages) {
        if (languages != null) {
            languageList.clear();
            Language language = new Language();
            language.setId(-1);
            language.setZh_CN(context.getString(R.string.xy_language_str_close_translator_trannel));
            language.setEn_US(context.getString(R.string.xy_language_str_close_translator_trannel));
            languageList.add(language);
            languageList.addAll(languages);
        } else {
            languageList.clear();
        }
    }

    /**
     * Empties both the rows and the flag map, so any later bind shows no flags.
     */
    public void release() {
        languageList.clear();
        flagRes.clear();
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in onBindViewHolder, so a row must have been bound before its
        // click is handled.
        selectLanguage((Integer) v.getTag());
    }

    public void setOnLanguageSelectListener(OnLanguageSelectListener listener) {
        this.listener = listener;
    }

    public interface OnLanguageSelectListener {
        public void onLanguageSelected(Language language, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton rbLanguage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rbLanguage = itemView.findViewById(R.id.rbLanguage);
        }
    }
}
