/*
 * Base AndroidViewModel that owns an optional repository of type T, which subclasses assign. The
 * ViewModel lifecycle does not call onDestroy, because it is not onCleared, so callers must invoke
 * it to release the repository.
 */
package com.jalrovik.base.xyapp.mvvm;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * 这是一个配合{@link BaseMvvmActivity}
 * 和 泛型参数{@link BaseRepository} 一起使用的 类
 * <p>
 * 如果遇到需要Application Context 那么就用这个类
 */
public class BaseAndroidViewModel<T extends BaseRepository> extends AndroidViewModel {

    protected T repository;

    /**
     * Create a new AndroidViewModel given an Application instance.
     *
     * @param application an application to use.
     */
    public BaseAndroidViewModel(Application application) {
        super(application);
    }

    public void onDestroy() {
        if (repository != null) {
            repository.onDestroy();
        }
    }
}
