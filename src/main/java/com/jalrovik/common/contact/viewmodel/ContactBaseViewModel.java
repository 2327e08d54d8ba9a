package com.jalrovik.common.contact.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * @desc: 状态管理类
 */
public class ContactBaseViewModel extends ViewModel {
}
