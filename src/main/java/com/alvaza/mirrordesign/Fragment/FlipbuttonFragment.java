/*
 * Category tab screen. Its view is a plain ListView filled from the shared Category list, and a
 * tap on a row replaces this fragment in the fargment container with the grid for that row's url
 * and id. Before filling the list it checks connectivity, and when offline it hands over to
 * IntFrgment, passing on mParam1 and the tag "Category". A tap also sets CheckArraylist's
 * back-press state to 2 before leaving.
 */
package com.alvaza.mirrordesign.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvaza.mirrordesign.Adopter.MainCategoryAdopter;
import com.alvaza.mirrordesign.Check.Category;
import com.alvaza.mirrordesign.Check.CheckArraylist;
import com.alvaza.mirrordesign.Model.Urlmodel;
import com.alvaza.mirrordesign.R;

/**
 * The Category tab: the list of categories; a tap shows that category's grid.
 */
public class FlipbuttonFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;

    /**
     * Fragments need an empty public constructor because the framework re-creates them by
     * reflection. Arguments go in through newInstance instead.
     */
    public FlipbuttonFragment() {
    }

    public static FlipbuttonFragment newInstance(String param1) {
        FlipbuttonFragment fragment = new FlipbuttonFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // mParam1 stays null when the fragment was made without arguments. It is only passed
            // on to the retry screen.
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ListView(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the shared container visible whatever state an earlier screen left it in, then
        // sets the title shown for this tab.
        getActivity().findViewById(R.id.fargment).setVisibility(View.VISIBLE);
        getActivity().setTitle("Category");

        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. That counts as offline
        // here, the same as a network that is neither connected nor connecting.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Without a connection the retry screen takes over; its "Category" branch brings this list back.
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fargment, IntFrgment.newInstance(mParam1, "Category"))
                    .commit();
            // Returns before the adapter is set, so no list is filled in a view that is being
            // replaced.
            return;
        }

        ListView listView = (ListView) view;
        // Both the adapter and the tap handler read Category.getCategory(), so row N is element N
        // of that list at tap time. An empty list shows no rows.
        listView.setAdapter(new MainCategoryAdopter(getActivity(), Category.getCategory()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Urlmodel urlmodel = Category.getCategory().get(position);
                // Back-press 2: MainActivity's back returns to this list.
                CheckArraylist.setBackpress(2);
                getFragmentManager().beginTransaction()
                        .replace(R.id.fargment, RecyleViewFragment.newInstance(urlmodel.getUrl(), urlmodel.getId()))
                        .commit();
            }
        });
    }
}
