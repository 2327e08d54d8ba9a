/*
 * Keeps a TabLayout and a ViewPager2 in step: material's TabLayoutMediator.
 */
package com.jalrovik.base.uikit.tablyout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class XYTabLayoutMediator extends TabLayoutMediator {

    public XYTabLayoutMediator(@NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, boolean autoRefresh,
                               @NonNull TabConfigurationStrategy tabConfigurationStrategy) {
        super(tabLayout, viewPager, autoRefresh, tabConfigurationStrategy);
    }
}
