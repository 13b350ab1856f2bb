/*
 * Shows five localized settings entries in a vertical list. The adapter is built in setTexts, so
 * it is recreated with fresh labels whenever texts are applied. Each intent the adapter passes
 * back is started from this fragment.
 */
package com.ixvitor.numberfinderapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvitor.numberfinderapp.R;
import com.ixvitor.numberfinderapp.adapters.SettingsAdapter;

public class SettingsFragment extends BaseFragment {

    RecyclerView settingsList;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        settingsList = (RecyclerView) view.findViewById(R.id.recyclerView_fSettings);
        settingsList.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    @Override
    protected void setTexts() {
        // The index order fixes which label the adapter gets at each position.
        String[] items = new String[5];
        items[0] = getLocalString("more_language");
        items[1] = getLocalString("more_contact");
        items[2] = getLocalString("more_about");
        items[3] = getLocalString("more_terms");
        items[4] = getLocalString("more_privacy");

        // The adapter supplies each intent; this callback only launches it.
        SettingsAdapter adapter = new SettingsAdapter(getActivity(), items, intent -> {
            startActivity(intent);
        });

        settingsList.setAdapter(adapter);
    }
}
