/*
 * Empty BaseViewModel subclass that adds no state or behavior of its own.
 */
package com.velverex;

import com.jalrovik.base.xyapp.mvvm.BaseViewModel;

public class SocketViewModel extends BaseViewModel {
}
