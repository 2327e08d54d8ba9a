/*
 * Shows the screen that comes before a network test. The layout is static, and its logo is set in
 * code from a vector drawable through XYVectorDrawableCompat, resolved against the current theme.
 */
package com.jalrovik.common.nettest.nettest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.jalrovik.base.uikit.view.vector.XYVectorDrawableCompat;
import com.jalrovik.meetingkit.distribution.R;

public class NetworkTestingPreFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_network_testing_pre, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImageView netTestLogo = view.findViewById(R.id.iv_net_test_logo);
        // The drawable is built with the context's theme so that themed attributes inside it
        // resolve as they would for the rest of the screen.
        netTestLogo.setImageDrawable(XYVectorDrawableCompat.create(getResources(),
                R.drawable.xy_ic_net_testing_logo, getContext().getTheme()));
    }
}
