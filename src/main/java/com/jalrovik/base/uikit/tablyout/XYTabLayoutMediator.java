/*
 * Keeps a TabLayout and a ViewPager2 in step; the work is done by material's TabLayoutMediator.
 */
package com.jalrovik.base.uikit.tablyout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class XYTabLayoutMediator {

    private final TabLayoutMediator mediator;

    public XYTabLayoutMediator(@NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, boolean autoRefresh,
                               @NonNull TabLayoutMediator.TabConfigurationStrategy tabConfigurationStrategy) {
        // With autoRefresh true, the tabs are rebuilt when the pager's adapter data changes. The
        // mediator does nothing until attach is called.
        mediator = new TabLayoutMediator(tabLayout, viewPager, autoRefresh, tabConfigurationStrategy);
    }

    public void attach() {
        // The pager must already have an adapter, and attaching while already attached throws.
        mediator.attach();
    }

    public void detach() {
        // Removes the mediator's listeners; attach can be called again afterwards.
        mediator.detach();
    }

    public boolean isAttached() {
        return mediator.isAttached();
    }
}
