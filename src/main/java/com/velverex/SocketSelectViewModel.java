/*
 * A BaseViewModel subclass whose only addition is an explicit constructor calling super.
 */
package com.velverex;

import com.jalrovik.base.xyapp.mvvm.BaseViewModel;

public class SocketSelectViewModel extends BaseViewModel {

    public SocketSelectViewModel() {
        super();
    }
}
