/*
 * Declares a view model type with no members beyond those inherited from BaseViewModel.
 */
package com.velverex;

import com.jalrovik.base.xyapp.mvvm.BaseViewModel;

public class SettingsViewModel extends BaseViewModel {
}
