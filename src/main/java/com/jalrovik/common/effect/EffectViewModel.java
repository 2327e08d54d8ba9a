/*
 * Activity-scoped UI state for the effects menu, held in LiveData so the menu fragment and its
 * observers share the selected tab, filter strength, seek bar visibility and the press-to-compare
 * flag. The setters use setValue, so they must run on the main thread.
 */
package com.jalrovik.common.effect;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class EffectViewModel extends ViewModel {

    private final MutableLiveData<Integer> filterProgress = new MutableLiveData<>();
    private final MutableLiveData<Integer> effectTabIndex = new MutableLiveData<>(0);
    private final MutableLiveData<Boolean> showFilterSeekbarLiveData = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> hideEffectLiveData = new MutableLiveData<>(false);

    /**
     * filterProgress starts with no value, so this returns 0 until the first setFilterProgress
     * call.
     */
    public int getFilterProgress() {
        if (filterProgress.getValue() == null) {
            return 0;
        }
        return filterProgress.getValue();
    }

    public void setFilterProgress(int value) {
        filterProgress.setValue(value);
    }

    public LiveData<Integer> getFilterProgressLiveData() {
        return filterProgress;
    }

    public int getEffectTabIndex() {
        if (effectTabIndex.getValue() == null) {
            return 0;
        }
        return effectTabIndex.getValue();
    }

    public void setEffectTabIndex(int value) {
        effectTabIndex.setValue(value);
    }

    public void setShowFilterSeekbar(boolean value) {
        showFilterSeekbarLiveData.setValue(value);
    }

    public LiveData<Boolean> getShowFilterSeekBarLiveData() {
        return showFilterSeekbarLiveData;
    }

    public void setHideEffect(boolean value) {
        hideEffectLiveData.setValue(value);
    }

    /**
     * False both when the flag is false and when it holds no value.
     */
    public boolean isHideEffect() {
        return hideEffectLiveData.getValue() != null && hideEffectLiveData.getValue();
    }

    public LiveData<Boolean> getHideEffectLiveData() {
        return hideEffectLiveData;
    }
}
