/*
 * Shows the top-ten app list in a pull-to-refresh ListView. onCreate inflates the view once, sets
 * up the list, the reload button, the icon loader and the adapter, and starts a LoadTopTenTask.
 * That task calls fetchTopApps to download and parse the JSON, then fills items and calls
 * updateList. The items list is shared by reference with RankingAdapter, so it is changed in place
 * and never replaced. Pull-to-refresh waits 3 seconds before loading, and the refreshing flag
 * drops extra pulls in the meantime. onPause and onResume pause and resume icon loading, and
 * onResume empties the list when offline or when the connection state is not normal.
 */
package com.lorbeto.ranking;

import com.lorbeto.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorbeto.appicon.AppIconLoader;
import com.lorbeto.core.log.Logger;
import com.lorbeto.core.ap.util.NetworkUtils;
import com.lorbeto.core.storage2.NoOpLogger;
import com.lorbeto.host.MachineSettings;
import com.lorbeto.statistics.StatisticsFragment;
import com.lorbeto.ui.activity.MainActivity;
import com.lorbeto.views.ConnectState;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class TopTenFragment extends StatisticsFragment implements SwipeRefreshLayout.OnRefreshListener{
    public static final String TAG = TopTenFragment.class.getSimpleName();
    /**
     * Holds -1 until onCreate reads my_position from the arguments.
     */
    public int position = -1;
    /**
     * Inflated in onCreate, not onCreateView, and reused by every onCreateView.
     */
    private View rootView;

    MainActivity activity;

    LinearLayout loadingLayout,contentLayout;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Set by onRefresh and cleared by RefreshRunnable; while it is true, further pulls do nothing.
     */
    boolean refreshing = false;

    private ListView listView;
    private LinearLayout emptyView;
    private Button reload;

    /**
     * Shared with RankingAdapter; LoadTopTenTask and onResume clear and refill it in place.
     */
    List<RankingItem> items = new ArrayList<RankingItem>();

    private RankingAdapter adapter ;

    /**
     * Created in onCreate; it loads row icons and is paused, resumed and destroyed with the
     * fragment's lifecycle.
     */
    AppIconLoader helper;

    /**
     * Created with the fragment, so it uses the looper of the thread that constructs the fragment.
     */
    Handler handler = new ProgressHandler(this);


    /**
     * The position travels in the arguments Bundle under my_position, and onCreate requires it; a
     * fragment created without newInstance has null arguments.
     */
    public static TopTenFragment newInstance(int position){
        Bundle args = new Bundle();
        args.putInt("my_position",position);
        TopTenFragment fragment = new TopTenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * true shows the content and hides the loading panel; false does the reverse.
     */
    private void showContent(boolean success){

        if (success){
                loadingLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
        }else {
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called after each load or clear. It shows the content panel, then shows either the list or
     * the empty view depending on the item count.
     */
    final void updateList(){
        showContent(true);
        // Reached only while no adapter exists yet; onCreate normally creates it first, so the
        // else branch runs.
        if (adapter ==null){
            adapter = new RankingAdapter(this,activity,items);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(adapter);
            listView.setRecyclerListener(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // An empty list, for example after a failed fetch, hides the swipe layout and shows the
        // empty view.
        if (items.size() == 0){
            swipeRefresh.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        if (!refreshing){
            refreshing = true;
            // RefreshRunnable runs after 3000 ms; the flag set above turns pulls made during that
            // wait into no-ops.
            new Handler().postDelayed(new RefreshRunnable(this),3000);
        }
    }

    /**
     * Only the PackageManager comes from context; the launch uses this fragment's startActivity.
     * Any exception is logged and not rethrown.
     */
    public void launchApp(Context context,String pkg){
        try{
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(pkg);
            startActivity(intent);
        }catch(Exception ex){
            Logger.logError(TAG,"startAPP Exception="+ex);
        }
    }



    /**
     * Makes a blocking network call and is run from LoadTopTenTask.doInBackground. It returns a
     * new list that is empty on a non-200 status or when the body is not a JSON array.
     */
    public List<RankingItem> fetchTopApps(){
        // Using the current time as random makes each request URL distinct.
        String topAppLink = "http://" + MachineSettings.rankingServer() + "/top10/" + "?random="+System.currentTimeMillis();
        HttpGet request1 = new HttpGet(topAppLink);
        HttpClient client = new DefaultHttpClient();
        // A local list, separate from the field; the caller copies it into the field.
        List<RankingItem> items = new ArrayList<RankingItem>();
        items.clear();
        try{
            HttpResponse response = client.execute(request1);
            int code = response.getStatusLine().getStatusCode();
            if(code == 200){
                HttpEntity entity1 = response.getEntity();
                String result = EntityUtils.toString(entity1, "UTF-8");

                // The body must be a JSON array of objects; any other shape throws, and the
                // still-empty list is returned.
                JSONArray ja = new JSONArray(result);
                if(ja != null){
                    for(int i = 0; i<ja.length();i++){
                        JSONObject item = (JSONObject)ja.getJSONObject(i);
                        RankingItem it = new RankingItem();

                        // The keys map to fields: "an" to title, "category", "apk_url", "img" and
                        // "pkg". getString throws on a missing key, which stops parsing. Items
                        // already added are still returned, so a bad fifth entry yields four rows.
                        it.title = item.getString("an");
                        it.category = item.getString("category");
                        it.apkUrl = item.getString("apk_url");
                        it.imageUrl = item.getString("img");
                        it.packageName = item.getString("pkg");

                        items.add(it);
                    }
                }
            }
        }catch(Exception ex){
            Logger.logError(TAG,"getTopAppData Exception="+ex);
        }finally{
            // Runs in every case to release the client's connections.
            client.getConnectionManager().shutdown();
        }

        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, or this cast throws.
        activity = (MainActivity) getActivity();
        position = getArguments().getInt("my_position");

        // The pager supplies only layout params and the view is not attached here; onCreateView
        // returns it for attaching.
        rootView = activity.getLayoutInflater().inflate(R.layout.fragment_top_ten,
                (ViewGroup) activity.findViewById(R.id.pager), false);

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ranking_loading);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ranking_content);

        // Content is shown from the start, so the list area is visible while the first load runs.
        showContent(true);

        listView = (ListView) rootView.findViewById(R.id.ranking_list_view);

        emptyView = (LinearLayout) rootView.findViewById(R.id.ranking_empty_view);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_color);

        reload = (Button) rootView.findViewById(R.id.error_reload);
        // The guard keeps an existing loader if onCreate runs again on the same instance.
        if (helper==null)
            helper = new AppIconLoader(activity, R.drawable.default_icon);

        reload.setOnClickListener(new RefreshClickListener(this));

        // Creating the adapter here, before any data arrives, means updateList later only has to
        // notify it.
        if (adapter ==null){
            adapter = new RankingAdapter(this,activity,items);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(adapter);
            listView.setRecyclerListener(adapter);
        }

        // Starts the first load as soon as the fragment is created.
        LoadTopTenTask task = new LoadTopTenTask(this);
        task.execute();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){

        // rootView outlives view recreation and may still be attached to the old container;
        // detaching it avoids adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the icon loader when the fragment is destroyed.
        helper.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        NoOpLogger.logError("TopTenFragment");
        // Pending icon loads stop while paused and restart in onResume.
        helper.cancelAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        NoOpLogger.logDebug("TopTenFragment");

        helper.resumeAll();

        // With no network or an abnormal connection state, the list is emptied so that updateList
        // shows the empty view instead of stale rows.
        if (!NetworkUtils.isNetworkAvailable(activity)
                || ConnectState.getCurrentState()!= ConnectState.STATE.STATE_NORMAL){
            items.clear();
            updateList();
        }
    }
}
