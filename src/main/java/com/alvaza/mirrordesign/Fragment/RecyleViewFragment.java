/*
 * Shows one category's image paths in a two-column grid, reading them first from a cached text
 * file named after mParam2 with one path per line. If opening or reading that file throws, it
 * downloads a JSON index from mParam1 with the inner AsyncTask when connected, caches the result
 * and builds the grid; otherwise it swaps itself for IntFrgment. Both paths fill the shared lists
 * data and dataS, and the static task flag in CheckArraylist decides whether the download branch
 * runs. A tap opens ViewPagerOnlineAcivity at that position, except that some positions show an
 * interstitial first and open the viewer when it closes. onPause cancels the download, and
 * onResume restarts it while no adapter exists.
 */
package com.alvaza.mirrordesign.Fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alvaza.mirrordesign.Activity.ViewPagerOnlineAcivity;
import com.alvaza.mirrordesign.Adopter.AdopterOnline;
import com.alvaza.mirrordesign.Check.Category;
import com.alvaza.mirrordesign.Check.CheckArraylist;
import com.alvaza.mirrordesign.Json.JSONParser;
import com.alvaza.mirrordesign.Model.Imagemodel;
import com.alvaza.mirrordesign.R;
import com.alvaza.mirrordesign.RecyclerTouchListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecyleViewFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private View mViewRoot;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    InterstitialAd loadInterstitialAd;

    public RecyleViewFragment() {
    }

    /**
     * param1 becomes the URL the index is downloaded from, and param2 becomes the activity title
     * and the base name of the cache file; both are also handed on to IntFrgment.
     */
    public static RecyleViewFragment newInstance(String param1, String param2) {
        RecyleViewFragment fragment = new RecyleViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both values stay null, so mParam2 + ".txt" yields "null.txt" and a
        // null mParam1 sends a failed cache read to IntFrgment instead of a download.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The ImageLoader singleton is initialised on every onCreate with the default
        // configuration built from the hosting activity.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mViewRoot == null) {
            // The inflated view is kept in mViewRoot, so later calls return the same view with its
            // grid instead of inflating a new one.
            mViewRoot = inflater.inflate(R.layout.fragment_online_fargment, container, false);

        } else {
            // A reused view may still be attached to the old container, and a view can have only
            // one parent, so it is detached before being returned for the new container.
            ViewGroup parent = (ViewGroup) mViewRoot.getParent();
            if (parent != null) {
                parent.removeView(mViewRoot);
            }
        }
        return mViewRoot;
    }

    private RecyclerView recyclerView;
    /**
     * data holds Imagemodel items for the adapter and dataS holds the same paths as strings for
     * the viewer intent; both are filled in the same order, so a grid position indexes the same
     * path in each.
     */
    List<Object> data = new ArrayList<Object>();
    AdopterOnline gridViewAdopter;
    ProgressBar progressBar;


    ArrayList<String> dataS = new ArrayList<String>();

    /**
     * Starting with an unexecuted task lets onPause cancel it unconditionally; a task cancelled
     * before it ever ran still reports isCancelled, which onResume checks.
     */
    mytask mytask = new mytask();

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Create an ad.
            loadInterstitialAd = new InterstitialAd(getActivity());
            // The interstitial is requested as soon as the view is set up, so it can be loaded by
            // the time a qualifying tap happens.
            loadInterstitialAd.setAdUnitId(getResources().getString(R.string.more_interstitial));
            AdRequest adRequest4 = new AdRequest.Builder().build();
            loadInterstitialAd.loadAd(adRequest4);

            // R.id.fargment is the activity container made visible here, and it is also the
            // container that the IntFrgment replacement targets.
            getActivity().findViewById(R.id.fargment).setVisibility(View.VISIBLE);
            Log.d("size", "" + Category.getCategory().size());
            getActivity().setTitle(mParam2);

            recyclerView = view.findViewById(R.id.recycler_view);
            progressBar = view.findViewById(R.id.pbHeaderProgress);


            final ConnectivityManager cm =
                    (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Connectivity is sampled once, and it is consulted only when the cache read fails.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            Log.d("check1", "" + mParam1);
            Log.d("check1", "" + mParam2);

            try {
                Log.d("key2", "ye");
                // When no cache file exists, openFileInput throws FileNotFoundException, which
                // lands in the catch below and marks the download branch.
                InputStream inputStream = getActivity().getApplication().openFileInput(mParam2 + ".txt");
                Log.d("key2", "" + inputStream);
                if (inputStream != null) {
                    progressBar.setVisibility(View.GONE);
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString = "";
                    // A kept instance whose view is made again reads the file into empty lists.
                    dataS.clear();
                    data.clear();
                    while ((receiveString = bufferedReader.readLine()) != null) {
                        dataS.add(receiveString);
                        data.add(new Imagemodel(receiveString));
                    }
                    // Flag 0 records that the grid came from the cache, so the check after this
                    // block skips the download.
                    CheckArraylist.setTaskcheck(0);
                    inputStream.close();

                    gridViewAdopter = new AdopterOnline(getActivity(), data);
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(gridViewAdopter);

                }
            } catch (final Exception e1) {
                // Any exception sets the flag, including one raised partway through reading, after
                // some lines were already added to the lists.
                CheckArraylist.setTaskcheck(1);
                Log.d("check1", "" + CheckArraylist.getTaskcheck());
            }
            // The flag is static state in CheckArraylist; it was set just above, either to 0 after
            // a full read or to 1 in the catch.
            if (CheckArraylist.getTaskcheck() == 1) {
                Log.d("check1", "yes2" + CheckArraylist.getTaskcheck());
                if (mParam1 != null && isConnected) {
                    Log.d("check1", "yes1"+CheckArraylist.getTaskcheck());
                    // An AsyncTask runs only once, so a new task is put in the field each time the
                    // view is made, and onPause cancels that same instance.
                    mytask = new mytask();
                    mytask.execute();

                } else {
                    Log.d("check1", "yes3"+CheckArraylist.getTaskcheck());
                    FragmentManager fragmentManager2 = getFragmentManager();
                    FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                    // Offline, or with no URL, the fragment is replaced in the same container by
                    // IntFrgment with the same two arguments.
                    fragmentTransaction2.replace(R.id.fargment, IntFrgment.newInstance(mParam1, mParam2));
                    fragmentTransaction2.commit();

                }

            }
            // Taps are handled the same whether the lists came from the cache or from the
            // download, since both feed dataS.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                    recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, final int position) {

                    // Positions 11, 22, 33 and so on qualify, while 0 is excluded although 0 % 11
                    // is 0. For a qualifying tap with a loaded ad, a toast appears, the ad shows
                    // after 1200 ms, and the position is stored so onAdClosed can open the viewer
                    // there; without a loaded ad, the viewer opens at once.
                    if (position % 11 == 0 && position != 0) {
                        Log.d("check", "yes");
                        if (loadInterstitialAd.isLoaded()) {
                            Toast.makeText(getActivity(), "AD Loading", Toast.LENGTH_SHORT).show();
                            Log.d("check", "yes2");
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {

                                    loadInterstitialAd.show();
                                }
                            }, 1200);
                            CheckArraylist.setClick(position);
                        }else {
                            Intent i = new Intent(getActivity(), ViewPagerOnlineAcivity.class);
                            i.putStringArrayListExtra("data", dataS);
                            // The viewer receives the whole path list under "data" and the tapped
                            // index as a string under "key1".
                            i.putExtra("key1", "" + position);
                            startActivity(i);
                        }

                    } else {
                        Intent i = new Intent(getActivity(), ViewPagerOnlineAcivity.class);
                        i.putStringArrayListExtra("data", dataS);
                        i.putExtra("key1", "" + position);
                        startActivity(i);
                    }

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

            // Closing an ad requests the next one and then opens the viewer at the position stored
            // by the click handler.
            loadInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Log.d("check4", "yes");
                    AdRequest adRequest4 = new AdRequest.Builder().build();
                    loadInterstitialAd.loadAd(adRequest4);
                    Intent i = new Intent(getActivity(), ViewPagerOnlineAcivity.class);
                    i.putStringArrayListExtra("data", dataS);
                    i.putExtra("key1", "" + CheckArraylist.getClick());
                    startActivity(i);

                }

            });
        } catch (Exception e) {
            Log.e("Exception", "View setup failed: " + e.toString());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("check", "pause" + data.size());
        Log.d("check", "pause" + dataS.size());
        // Cancelling asks the task to stop, and onResume starts a new one if the grid was not
        // built yet.
        mytask.cancel(true);

        Log.d("check", "pause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A download restarts only if the last task was cancelled and no adapter was ever built,
        // so a grid already filled from the cache or a finished download is not fetched again.
        if (mytask.isCancelled() && gridViewAdopter == null) {
            mytask = new mytask();
            mytask.execute();
        }
    }

    /**
     * Downloads the JSON index from mParam1 and adds each entry's "path" to both lists. Once
     * finished, it writes a whole, non-empty list to the cache file and shows the grid.
     */
    class mytask extends AsyncTask<String, String, String> {
        /**
         * The index is downloaded, parsed and walked in doInBackground, off the UI thread, and the
         * lists it fills are read by onPostExecute.
         */
        JSONObject json = new JSONObject();
        JSONArray images = null;
        JSONParser parser = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // Each download fills the lists from empty.
            dataS.clear();
            data.clear();

        }

        @Override
        protected String doInBackground(String... strings) {
            parser = new JSONParser();
            json = parser.getJSONFromUrl(mParam1);

            try {
                // A missing "images" array, or an entry without "path", throws a JSONException
                // that the catch below handles, so null is returned and the entries added so far
                // stay in the lists.
                images = json.getJSONArray("images");
                // A cancelled task stops adding, as the lists may belong to a newer task by then.
                for (int i = 0; i < images.length() && !isCancelled(); i++) {
                    json = images.getJSONObject(i);
                    Log.d("ali", "" + json);
                    String img = json.getString("path");
                    Log.d("ali", "" + img);

                    dataS.add(img);
                    data.add(new Imagemodel(img));
                }
                // The whole index was read.
                return "" + images.length();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // onPostExecute runs on the UI thread and is skipped for a cancelled AsyncTask, so a
            // paused download neither writes the cache nor builds the grid.
            super.onPostExecute(s);

            progressBar.setVisibility(View.GONE);
            Log.d("alich", "a" + dataS.size());
            Log.d("alich", "aa" + data.size());
            try {
                try {
                    Log.d("file", "try");

                    // The cache file name is built the same way as in the read step, so the next
                    // start finds this list. MODE_PRIVATE replaces any earlier file rather than
                    // appending to it. Only a whole index with entries is cached; after a failed,
                    // partial or empty download no file is written, so the next open downloads
                    // again.
                    if (s != null && dataS.size() > 0) {
                        String filename = mParam2 + ".txt";
                        Log.d("filename", "" + filename);
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getActivity().getApplication().openFileOutput(filename, Context.MODE_PRIVATE));
                        Log.d("file", "try" + outputStreamWriter);
                        for (int j = 0; j < dataS.size(); j++) {
                            Log.d("file", "" + dataS.get(j));
                            // Each path is followed by a newline, so readLine in the cache-read
                            // step returns exactly one path per line.
                            outputStreamWriter.write(dataS.get(j));
                            outputStreamWriter.write("\n");
                        }

                        outputStreamWriter.close();
                    }
                } catch (IOException e) {
                    Log.e("Exception", "File write failed: " + e.toString());
                }
            } catch (Exception e) {

            }

            // The adapter is built even when s is null, so the grid shows whatever entries were
            // added before a failure; its layout matches the cache path, with two columns.
            gridViewAdopter = new AdopterOnline(getActivity(), data);
            try {
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(gridViewAdopter);

            } catch (Exception e) {

            }
        }
    }

    public static final int ITEMS_PER_AD = 10;
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 150;

}
