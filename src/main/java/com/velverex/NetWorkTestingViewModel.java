/*
 * Adds nothing to BaseViewModel; it exists only as a distinct view model type.
 */
package com.velverex;

import com.jalrovik.base.xyapp.mvvm.BaseViewModel;

public class NetWorkTestingViewModel extends BaseViewModel {
}
