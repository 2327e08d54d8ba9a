/*
 * LiveData whose value comes from the subclass's get(), which runs once per instance on the disk
 * I/O executor and is delivered via postValue.
 */
package com.jalrovik.base.xyapp.extension;

import androidx.lifecycle.MutableLiveData;

public abstract class StaticLiveData<T> extends MutableLiveData<T> {

    public StaticLiveData() {
        // compute value on background thread
        AppExecutors.getInstance().diskIO().execute(() -> postValue(get()));
    }

    @Override
    protected void onActive() {
        super.onActive();
    }

    public abstract T get();
}
