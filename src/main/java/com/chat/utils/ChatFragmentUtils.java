/*
 * Adds, shows or removes a child fragment in one transaction while keeping a caller-owned list of
 * tags in display order, so the last entry names the fragment that getLastFragment returns.
 */
package com.chat.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class ChatFragmentUtils {

    /**
     * Showing appends the tag even when the fragment was already added, so the list can hold the
     * same tag twice; hiding removes only the first occurrence of the fragment's own tag. A null
     * fragment is tolerated only when hiding.
     */
    public static void showOrHideFragment(FragmentManager fragmentManager,List<String> childFragmentTag,int layoutId,Fragment fragment,String tag, boolean isShow) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isShow) {
            if (!fragment.isAdded()) {
                transaction.add(layoutId, fragment, tag);
            }else{
                transaction.show(fragment);
            }
            childFragmentTag.add(tag);
        } else {
            if (fragment != null && fragment.isAdded()) {
                transaction.remove(fragment);
                childFragmentTag.remove(fragment.getTag());
            }
        }
        //解决IllegalStateException: Can not perform this action after onSaveInstanceState
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns null for an empty list, and also when the last tag no longer matches any fragment in
     * the manager.
     */
    public static Fragment getLastFragment(FragmentManager fragmentManager,List<String> childFragmentTag){
        if(childFragmentTag.size() == 0){
            return null;
        }else{
            return fragmentManager.findFragmentByTag(childFragmentTag.get(childFragmentTag.size() - 1));
        }
    }
}
