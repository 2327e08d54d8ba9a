/*
 * ViewModel base that holds a repository and forwards its own destroy to it.
 */
package com.jalrovik.base.xyapp.mvvm;

import androidx.lifecycle.ViewModel;

public class BaseViewModel<T extends BaseRepository> extends ViewModel {
    protected T repository;

    protected void onDestroy() {
        if (null != repository) {
            repository.onDestroy();
        }
    }
}
