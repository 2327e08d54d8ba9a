/*
 * Inflates a fixed layout for the network-unavailable state and does nothing else; it has no state
 * and no listeners.
 */
package com.jalrovik.common.nettest.nettest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalrovik.meetingkit.distribution.R;

public class NetworkUnavailableFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xy_fragment_network_unavailable,null);
    }
}
