/*
 * Shows a list of tracks loaded as JSON from a server, lets the user filter it through a search
 * box, and opens a player screen for a tapped track. onCreateView builds the views and calls
 * fetchData, which clears the lists and, if the network is up, starts MyTask. MyTask downloads the
 * text off the main thread, parses each entry of the "Online Mp3" array into an ItemLatest, copies
 * each field into parallel lists and arrays, then binds a new adapter. Pulling down to refresh
 * runs the same fetch again.
 */
package com.selrerix.creflodollar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selrerix.creflodollar.adapter.LatestGridAdapter;
import com.selrerix.creflodollar.item.ItemLatest;
import com.selrerix.creflodollar.util.AlertDialogManager;
import com.selrerix.creflodollar.util.Constant;
import com.selrerix.creflodollar.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestFragment extends Fragment {
    /**
     * Parallel arrays, one per field: index i describes the same track as
     * arrayOfLatestMusic.get(i). They are rebuilt from the lists below after each load and passed
     * whole to the player as intent extras.
     */
    String[] allArrayMusicCatName, allArrayMusicId, allArrayMusicCatId,
            allArrayMusicurl, allArrayMusicName, allArrayMusicDuration,
            allArrayMusicDesc, allArrayMusicShare, allArrayImage;
    /**
     * Growing lists behind the arrays above. refreshAllList clears them before each fetch so that
     * a refresh does not append a second copy of every track.
     */
    ArrayList<String> allListMusicCatName;
    ArrayList<String> allListMusicId;
    ArrayList<String> allListMusicCatId;
    ArrayList<String> allListMusicUrl;
    ArrayList<String> allListMusicName;
    ArrayList<String> allListMusicDuration;
    ArrayList<String> allListMusicDesc;
    ArrayList<String> allListMusicShare;
    ArrayList<String> allListImageUrl;

    ListView lsv_latest;
    private SwipeRefreshLayout swipeContainer;
    LatestGridAdapter objAdapter;
    /**
     * Parsed tracks in server order; the adapter displays them and the click handler indexes them
     * by the tapped row position.
     */
    List<ItemLatest> arrayOfLatestMusic;
    JsonUtils util;
    private ItemLatest objAllBean;
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Never assigned in this class, so the adapter always receives 0.
     */
    private int columnWidth;
    int textlength = 0;

    public LatestFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest, container,
                false);
        // Without this call onCreateOptionsMenu is never invoked and the search item does not
        // appear.
        setHasOptionsMenu(true);
        swipeContainer = rootView.findViewById(R.id.swipeContainer);
        // The pull-down gesture reruns the whole fetch; fetchData itself stops the spinner.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();

            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        lsv_latest = rootView.findViewById(R.id.lsv_latest);
        // The list and the field lists must exist before fetchData runs at the end of this method,
        // because refreshAllList clears them.
        arrayOfLatestMusic = new ArrayList<ItemLatest>();

        allListImageUrl = new ArrayList<String>();
        allListMusicCatName = new ArrayList<String>();
        allListMusicCatId = new ArrayList<String>();
        allListMusicId = new ArrayList<String>();
        allListMusicName = new ArrayList<String>();
        allListMusicUrl = new ArrayList<String>();
        allListMusicDuration = new ArrayList<String>();
        allListMusicDesc = new ArrayList<String>();
        allListMusicShare = new ArrayList<String>();

        // These start at length zero; each load replaces them with arrays made from the lists.
        allArrayImage = new String[allListImageUrl.size()];
        allArrayMusicCatName = new String[allListMusicCatName.size()];
        allArrayMusicId = new String[allListMusicId.size()];
        allArrayMusicCatId = new String[allListMusicCatId.size()];
        allArrayMusicurl = new String[allListMusicUrl.size()];
        allArrayMusicName = new String[allListMusicName.size()];
        allArrayMusicDuration = new String[allListMusicDuration.size()];
        allArrayMusicDesc = new String[allListMusicDesc.size()];
        allArrayMusicShare = new String[allListMusicShare.size()];

        lsv_latest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The cast assumes this fragment is hosted by MainActivity; any other host throws
                // ClassCastException here.
                MainActivity mainActivity = (MainActivity) getActivity();

                // The player is launched only when MainActivity invokes runClick on this callback;
                // when or whether that happens is decided there.
                mainActivity.actionItemClicked(new ActionClickItem() {
                    @Override
                    public void runClick() {
                        // position is captured from the tapped row, so the item is read at the
                        // moment runClick runs.
                        objAllBean = arrayOfLatestMusic.get(position);
                        int pos = objAllBean.getId();
                        String name = objAllBean.getMp3Name();
                        // These static fields in Constant carry the selection to other screens,
                        // outside the intent.
                        Constant.FAV_POSITION = position;

                        Log.e("POS", "" + pos);
                        Log.e("FAVPOS", "" + Constant.FAV_POSITION);
                        // MUSIC_ID holds the server id, not the row index, and MUSIC_PLAY_ID is
                        // reset to empty for every new selection.
                        Constant.MUSIC_ID = String.valueOf(pos);
                        Constant.MUSIC_PLAY_ID = "";
                        Constant.MUSIC_NAME = name;

                        Log.e("NAME", name);
                        Intent intplay = new Intent(getActivity(),
                                MusicPlayActivity.class);
                        // POSITION carries the item's id, not its index: tapping row 2 of an item
                        // whose id is 57 sends 57.
                        intplay.putExtra("POSITION", pos);
                        // If no load has finished yet, these are the zero-length arrays made in
                        // onCreateView.
                        intplay.putExtra("MP3_IMAGE", allArrayImage);
                        intplay.putExtra("MP3_CATNAME", allArrayMusicCatName);
                        intplay.putExtra("MP3_CATID", allArrayMusicCatId);
                        intplay.putExtra("MP3_URL", allArrayMusicurl);
                        intplay.putExtra("MP3_NAME", allArrayMusicName);
                        intplay.putExtra("MP3_CID", allArrayMusicId);
                        intplay.putExtra("MP3_DURATION", allArrayMusicDuration);
                        intplay.putExtra("MP3_DISCRIPTION", allArrayMusicDesc);
                        intplay.putExtra("MP3_SHARE", allArrayMusicShare);
                        startActivity(intplay);

                    }
                });
            }
        });
        fetchData();
        return rootView;
    }

    private void fetchData() {
        // Clearing first means a retry or refresh starts from empty lists rather than adding to
        // the last result.
        refreshAllList();
        util = new JsonUtils(getActivity());
        // Without a connection no task starts; the user gets a toast and an alert dialog instead.
        if (JsonUtils.isNetworkAvailable(getActivity())) {
            // Start the thread in background
            new MyTask().execute(Constant.CATEGORY_ITEM_URL);
        } else {
            showToast("No Network Connection!!!");
            alert.showAlertDialog(getActivity(), "Internet Connection Error",
                    "Please connect to working Internet connection", false);
        }
        // Runs right after the task is started, not when it ends; MyTask shows its own progress
        // dialog for the load.
        swipeContainer.setRefreshing(false);
    }

    private void refreshAllList() {
        arrayOfLatestMusic.clear();
        allListImageUrl.clear();
        allListMusicCatName.clear();
        allListMusicCatId.clear();
        allListMusicId.clear();
        allListMusicName.clear();
        allListMusicUrl.clear();
        allListMusicDuration.clear();
        allListMusicDesc.clear();
        allListMusicShare.clear();
    }

    /**
     * Under AsyncTask, onPreExecute and onPostExecute run on the main thread and doInBackground on
     * a worker, so the view and list changes in onPostExecute are made on the UI thread.
     */
    private class MyTask extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            // Not cancelable, so the dialog blocks the screen until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the URL fetchData passed to execute.
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing so the dialog closes on both the success and the error
            // branch.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A null or empty response takes the server-error branch and leaves the lists empty.
            if (result != null && result.length() != 0) {

                // A JSONException on any entry ends the loop, but items parsed before it stay in
                // the list and are still shown: if the third entry lacks "share_url", the first
                // two appear.
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // The key contains a space and must match the server's JSON exactly; if it is
                    // missing, nothing is parsed.
                    JSONArray jsonArray = mainJson.getJSONArray("Online Mp3");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);

                        ItemLatest objItem = new ItemLatest();

                        // getInt throws if "id" or "cat_id" cannot be read as a number, which
                        // stops parsing at that entry.
                        objItem.setId(objJson.getInt("id"));
                        objItem.setCategoryId(objJson.getInt("cat_id"));
                        objItem.setCategoryName(objJson.getString("category_name"));
                        objItem.setMp3Name(objJson.getString("mp3_title"));
                        objItem.setMp3Url(objJson.getString("mp3_url"));
                        objItem.setShareUrl(objJson.getString("share_url"));
                        objItem.setDescription(objJson.getString("mp3_description"));
                        objItem.setDuration(objJson.getString("mp3_duration"));
                        objItem.setImage(objJson.getString("mp3_thumbnail"));

                        arrayOfLatestMusic.add(objItem);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A second pass after parsing, so the parallel lists get exactly one entry per
                // parsed item, in the same order.
                for (int j = 0; j < arrayOfLatestMusic.size(); j++) {
                    objAllBean = arrayOfLatestMusic.get(j);

                    allListImageUrl.add(objAllBean.getImage());
                    // Each array is rebuilt on every pass; only the final copy counts, e.g. three
                    // items leave arrays of length 3. With no items the loop never runs and the
                    // arrays keep their previous contents.
                    allArrayImage = allListImageUrl.toArray(new String[0]);

                    allListMusicCatName.add(objAllBean.getCategoryName());
                    allArrayMusicCatName = allListMusicCatName.toArray(new String[0]);

                    allListMusicId.add(String.valueOf(objAllBean.getId()));
                    allArrayMusicId = allListMusicId.toArray(new String[0]);

                    allListMusicCatId.add(String.valueOf(objAllBean.getCategoryId()));
                    allArrayMusicCatId = allListMusicCatId.toArray(new String[0]);

                    allListMusicUrl.add(objAllBean.getMp3Url());
                    allArrayMusicurl = allListMusicUrl.toArray(new String[0]);

                    allListMusicName.add(objAllBean.getMp3Name());
                    allArrayMusicName = allListMusicName.toArray(new String[0]);

                    allListMusicDuration.add(objAllBean.getDuration());
                    allArrayMusicDuration = allListMusicDuration.toArray(new String[0]);

                    allListMusicDesc.add(objAllBean.getDescription());
                    allArrayMusicDesc = allListMusicDesc.toArray(new String[0]);

                    allListMusicShare.add(objAllBean.getShareUrl());
                    allArrayMusicShare = allListMusicShare.toArray(new String[0]);
                }
                // A new adapter is bound on every successful load, so search filtering always
                // starts over the latest data.
                setAdapterToListview();
            } else {
                // Reached only when the response was null or empty, not when the JSON was
                // malformed.
                showToast("Server Connection Error");
                alert.showAlertDialog(getActivity(), "Server Connection Error",
                        "May Server Under Maintaines Or Low Network", false);
            }
        }
    }

    /**
     * Creates a fresh adapter over arrayOfLatestMusic and columnWidth on each call rather than
     * refreshing the old one.
     */
    public void setAdapterToListview() {
        objAdapter = new LatestGridAdapter(getActivity(),
                R.layout.latest_lsv_item, arrayOfLatestMusic,columnWidth);
        lsv_latest.setAdapter(objAdapter);
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The search item comes from menu_search; its action view is the SearchView obtained
        // below.
        inflater.inflate(R.menu.menu_search, menu);

        final MenuItem searchMenuItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) MenuItemCompat
                .getActionView(searchMenuItem);

        searchView
                .setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean queryTextFocused) {
                        // On losing focus the search collapses and its text is cleared. Clearing
                        // the text fires onQueryTextChange, so the adapter is then filtered with
                        // an empty string.
                        if (!queryTextFocused) {
                            MenuItemCompat.collapseActionView(searchMenuItem);
                            searchView.setQuery("", false);
                        }
                    }
                });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks a submit as handled, so SearchView takes no default action;
                // filtering already happens as the user types.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // The query is lower-cased with the default locale before it reaches the adapter's
                // filter.
                String text = newText.toLowerCase(Locale.getDefault());
                // The menu can be created before the first load binds an adapter, so typing during
                // that time filters nothing.
                if (objAdapter != null) {
                    objAdapter.filter(text);
                }
                // Returning false leaves SearchView's default handling of text changes in place.
                return false;
            }
        });
    }
}
