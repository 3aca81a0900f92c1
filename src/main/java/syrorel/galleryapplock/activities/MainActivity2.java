/*
 * Shows the installed launchable apps in a list with two filter tabs, all apps and locked apps,
 * and in parallel loads a list of promoted apps from a server into a second list. onCreate hashes
 * the signing certificate, starts FetchRemoteAppsTask, binds the views and starts LoadAppsTask.
 * LoadAppsTask fills allPackages on a background thread, then builds the adapter, registers the
 * lock receiver and refreshes the locked tab. The tab handlers and the recommended-apps dialog all
 * read allPackages, so they see whatever the latest LoadAppsTask produced. The lock state of each
 * package is queried from AppLockManager rather than stored here.
 */
package syrorel.galleryapplock.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import syrorel.galleryapplock.R;
import syrorel.galleryapplock.adapters.AppListAdapter;
import syrorel.galleryapplock.engine.theme.ThemePrefs;
import syrorel.galleryapplock.data.AppLockManager;
import syrorel.galleryapplock.storage.InstalledApps;

public class MainActivity2 extends Activity
        implements SearchView.OnQueryTextListener, View.OnClickListener {
    /**
     * Assigned only in FetchRemoteAppsTask.onPostExecute, and only when at least one promoted app
     * was loaded.
     */
    ListView listView;
    String signatureHash = "";
    /**
     * Appended to on a background thread by fetchRemoteApps; the promoted list and its click
     * handler both index into it by row position.
     */
    ArrayList<AppItem> remoteApps;
    private RecyclerView recyclerView;
    private CircleProgressBar progressBar;
    private AppListAdapter appAdapter;
    /**
     * Held so that the recommended-apps dialog can cancel a running load before starting a new
     * one.
     */
    private LoadAppsTask loadAppsTask;
    private RelativeLayout allAppsTab;
    private RelativeLayout lockedAppsTab;
    private TextView lockedAppsText;
    /**
     * Launchable packages sorted by label; each LoadAppsTask run replaces it with a new list.
     */
    private List<PackageInfo> allPackages;
    /**
     * 0 while the all-apps tab is selected, 1 while the locked-apps tab is selected.
     */
    private int filterMode = 0;
    private LinearLayout filterTab;
    /**
     * Stays null until the first registration; registerLockReceiver uses that null to register
     * only once.
     */
    private BroadcastReceiver lockReceiver;
    private int lockedCount = 0;
    private TextView allAppsText;

    public MainActivity2() {
        this.remoteApps = new ArrayList<>();
        this.allPackages = new ArrayList<>();
    }

    /**
     * Keeps the input order and returns a new list, leaving the input untouched; an empty input
     * gives an empty list.
     */
    private List<PackageInfo> filterLocked(List<PackageInfo> packages) {
        List<PackageInfo> lockedPackages = new ArrayList<>();
        for (PackageInfo packageInfo : packages) {
            if (AppLockManager.isLocked(packageInfo.packageName)) {
                lockedPackages.add(packageInfo);
            }
        }
        return lockedPackages;
    }

    /**
     * Case-insensitive substring match on the package name, not on the label. For example, "NOTE"
     * becomes "note" and matches "org.example.notes". An empty filter matches every package, so
     * the result is a full copy of the list.
     */
    private List<PackageInfo> filterByName(List<PackageInfo> list, String filterString) {
        String lowerCase = filterString.toLowerCase();
        List<PackageInfo> matches = new ArrayList<>();
        for (PackageInfo packageInfo : list) {
            if (packageInfo.packageName.toLowerCase().contains(lowerCase)) {
                matches.add(packageInfo);
            }
        }
        return matches;
    }

    // Base64 of the MD5 digest of the app's last signing certificate, "" on failure
    private String getSignatureHash() {
        String signatureString = null;
        try {
            // Any exception here, including a failed lookup, lands in the catch and yields "".
            Signature[] signatures = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            int length = signatures.length;
            int i = 0;
            // Each pass overwrites signatureString, so only the last signature's hash survives.
            // With no signatures signatureString stays null, trim throws, and the catch returns "".
            while (true) {
                if (i < length) {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    digest.update(signatures[i].toByteArray());
                    // DEFAULT ends the output with a newline that the trim below removes. A 16-byte
                    // MD5 digest encodes to 24 characters, the last two being "==" padding.
                    signatureString = new String(Base64.encode(digest.digest(), Base64.DEFAULT));
                    i++;
                } else {
                    return signatureString.trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Must run after setContentView, because every lookup reads the activity_main2 layout.
     */
    private void bindViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView = (RecyclerView) findViewById(R.id.app_recyclerview);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.progressBar = (CircleProgressBar) findViewById(R.id.AppLoadingProgressBar);
        // Tints the spinner with the accent colour from the theme preferences.
        this.progressBar.setColorSchemeColors(new int[]{ThemePrefs.getAccentColor()});
        this.allAppsTab = (RelativeLayout) findViewById(R.id.filter_tab_allapps);
        this.lockedAppsTab = (RelativeLayout) findViewById(R.id.filter_tab_lockedapps);
        this.allAppsText = (TextView) findViewById(R.id.filter_tab_allapps_text);
        this.lockedAppsText = (TextView) findViewById(R.id.filter_tab_lockedapps_text);
        this.filterTab = (LinearLayout) findViewById(R.id.filter_tab);
    }

    private void setupFilterTabs() {
        this.allAppsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity2.this.showAllApps();
            }
        });
        this.lockedAppsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity2.this.showLockedApps();
            }
        });
    }

    /**
     * Requires appAdapter to be non-null, and appAdapter is first set in
     * LoadAppsTask.onPostExecute.
     */
    private void showAllApps() {
        this.filterMode = 0;
        this.allAppsTab.setBackgroundColor(Color.parseColor("#202020"));
        this.lockedAppsTab.setBackgroundColor(Color.parseColor("#FF262626"));
        this.allAppsText.setTextColor(ThemePrefs.getAccentColor());
        this.lockedAppsText.setTextColor(Color.parseColor("#A0A0A0"));
        // The empty filter yields a full copy of allPackages.
        List<PackageInfo> packages = filterByName(this.allPackages, "");
        // Releases the old adapter before the RecyclerView is given the new one.
        this.appAdapter.release();
        this.appAdapter = new AppListAdapter(packages, this);
        this.recyclerView.setAdapter(this.appAdapter);
    }

    private void showLockedApps() {
        this.filterMode = 1;
        this.lockedAppsTab.setBackgroundColor(Color.parseColor("#202020"));
        this.allAppsTab.setBackgroundColor(Color.parseColor("#FF262626"));
        this.lockedAppsText.setTextColor(ThemePrefs.getAccentColor());
        this.allAppsText.setTextColor(Color.parseColor("#A0A0A0"));
        // Lock state is checked at click time, so locks changed since the last load are reflected.
        this.appAdapter = new AppListAdapter(filterLocked(this.allPackages), this);
        this.recyclerView.setAdapter(this.appAdapter);
    }

    private void showRecommendedAppsDialog() {
        // The dialog cannot be cancelled, so only its two buttons dismiss it. Both buttons mark it
        // as shown, and onCreate shows it only while that mark is absent.
        new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.lock_recommended_apps)
                .setMessage(R.string.lock_recommended_apps_detail)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<String> recommended = new ArrayList<>();
                        recommended.add("com.facebook.katana");
                        recommended.add("com.instagram.android");
                        recommended.add("com.snapchat.android");
                        recommended.add("com.facebook.orca");
                        recommended.add("com.whatsapp");
                        recommended.add("com.google.android.talk");
                        recommended.add("com.viber.voip");
                        recommended.add("com.skype.raider");
                        recommended.add("com.turkcell.bip");
                        recommended.add("com.twitter.android");
                        recommended.add("com.google.android.apps.photos");
                        recommended.add("com.android.settings");
                        recommended.add("com.turkcell.bip");
                        recommended.add("com.estrongs.android.pop");
                        recommended.add("com.google.android.apps.plus");
                        recommended.add("tv.periscope.android");
                        recommended.add("com.google.android.apps.messaging");
                        recommended.add("com.tencent.mm");
                        recommended.add("jp.naver.line.android");
                        recommended.add("com.android.mms");
                        recommended.add("com.sec.android.gallery3d");
                        recommended.add("com.sec.android.app.myfiles");
                        // Each listed package name is passed to lockApp whether or not that app is
                        // installed.
                        for (String packageName : recommended) {
                            AppLockManager.lockApp(packageName);
                        }
                        // reload the list so the newly locked apps show up
                        MainActivity2.this.loadAppsTask.cancel(true);
                        // The new task's onPreExecute hides the list and the tabs and shows the
                        // spinner again until the reload completes.
                        MainActivity2.this.loadAppsTask = new LoadAppsTask();
                        MainActivity2.this.loadAppsTask.execute();
                        Toast.makeText(MainActivity2.this, R.string.recommended_apps_locked, Toast.LENGTH_SHORT).show();
                        AppLockManager.markRecommendedDialogShown();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppLockManager.markRecommendedDialogShown();
                    }
                })
                .setIcon(R.drawable.mic_warning).show();
    }

    /**
     * The receiver only refreshes the locked tab's text on lock or unlock broadcasts; it does not
     * rebuild the list.
     */
    private void registerLockReceiver() {
        // A reload after the recommended dialog comes here again; the first receiver stays.
        if (this.lockReceiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("APP_LOCKED");
        intentFilter.addAction("APP_UNLOCKED");
        this.lockReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MainActivity2.this.refreshLockedCount();
            }
        };
        // Any failure to register is swallowed, which leaves lockReceiver set but unregistered.
        try {
            registerReceiver(this.lockReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    // Loads the promoted app list from the server into remoteApps
    public void fetchRemoteApps() {
        // Blocking network I/O; it is called only from FetchRemoteAppsTask.doInBackground, never
        // on the main thread.
        HttpClient httpClient = new DefaultHttpClient();
        try {
            // The endpoint comes from the "promo.url" system property and falls back to the
            // built-in address when that property is unset.
            HttpPost httpPost = new HttpPost(System.getProperty("promo.url", "http://promo.example/www/app_beauty.php"));
            List<BasicNameValuePair> params = new ArrayList<>(3);
            // The only form field sent is "pid", which carries this app's package name.
            params.add(new BasicNameValuePair("pid", getPackageName()));
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(params));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpResponse httpResponse;
            try {
                httpResponse = httpClient.execute(httpPost);
            } catch (IOException e) {
                e.printStackTrace();
                httpResponse = null;
            }
            // If execute failed, httpResponse is null and this line throws; the final catch logs
            // the exception and remoteApps is left as it was.
            String responseText = EntityUtils.toString(httpResponse.getEntity());
            Log.w("msg", responseText);
            JSONObject response;
            try {
                response = new JSONObject(responseText);
            } catch (JSONException e) {
                e.printStackTrace();
                response = null;
            }
            // Expects a top-level "app_list" array. An element missing app_name, package_name or
            // infinity_icon throws JSONException and ends the loop, and the entries added before
            // it are kept.
            JSONArray appList = response.getJSONArray("app_list");
            for (int i = 0; i < appList.length(); i++) {
                JSONObject appObject = appList.getJSONObject(i);
                String name = appObject.getString("app_name");
                String packageName = appObject.getString("package_name");
                String iconUrl = appObject.getString("infinity_icon");
                AppItem appItem = new AppItem();
                appItem.setName(name);
                appItem.setPackageName(packageName);
                appItem.setIconUrl(iconUrl);
                this.remoteApps.add(appItem);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Called from FetchRemoteAppsTask's background thread before any request is made.
     */
    protected boolean isNetworkConnected() {
        // With no active network this is null, which counts as offline.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The count is stored in lockedCount, while the tab label is reset to the plain locked_apps
     * string.
     */
    public void refreshLockedCount() {
        this.lockedCount = AppLockManager.getLockedCount();
        this.lockedAppsText.setText(getResources().getText(R.string.locked_apps));
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled, and it closes this screen.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wrapped in a try because lockReceiver is still null if the screen is destroyed before
        // loading finishes; unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        try {
            unregisterReceiver(this.lockReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * bindViews must come before execute, because execute runs onPreExecute synchronously and that
     * method touches recyclerView, filterTab and progressBar. FetchRemoteAppsTask can start
     * earlier because its onPostExecute runs on the main thread only after onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main2);
        this.signatureHash = getSignatureHash();
        new FetchRemoteAppsTask().execute("");
        bindViews();
        setupFilterTabs();
        this.loadAppsTask = new LoadAppsTask();
        this.loadAppsTask.execute();
        if (!AppLockManager.isRecommendedDialogShown()) {
            showRecommendedAppsDialog();
        }
    }

    class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... unused) {
            PackageManager packageManager = MainActivity2.this.getPackageManager();
            // Each package is then tested with getLaunchIntentForPackage, so packages without a
            // launcher entry are dropped.
            List<PackageInfo> installedApps = InstalledApps.getInstalledPackages();
            MainActivity2.this.allPackages = new ArrayList<>();
            // keep only launchable apps, excluding the progress bar library's package
            for (PackageInfo packageInfo : installedApps) {
                if (packageManager.getLaunchIntentForPackage(packageInfo.packageName) != null && !packageInfo.packageName.equals("com.lsjwzh.widget.materialloadingprogressbar")) {
                    MainActivity2.this.allPackages.add(packageInfo);
                }
            }
            // Sorts by lowercase application label, so "alpha" comes before "Beta" whatever their
            // case. Each comparison fetches both labels from the PackageManager again.
            Collections.sort(MainActivity2.this.allPackages, new Comparator<PackageInfo>() {
                public int compareByLabel(PackageInfo packageInfo, PackageInfo packageInfo2) {
                    return MainActivity2.this.getPackageManager().getApplicationLabel(packageInfo.applicationInfo).toString()
                            .toLowerCase()
                            .compareTo(MainActivity2.this.getPackageManager().getApplicationLabel(packageInfo2.applicationInfo)
                                    .toString().toLowerCase());
                }

                @Override
                public int compare(PackageInfo packageInfo, PackageInfo packageInfo2) {
                    return compareByLabel(packageInfo, packageInfo2);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            MainActivity2.this.recyclerView.setVisibility(View.VISIBLE);
            MainActivity2.this.filterTab.setVisibility(View.VISIBLE);
            MainActivity2.this.progressBar.setVisibility(View.GONE);
            MainActivity2.this.appAdapter = new AppListAdapter(MainActivity2.this.allPackages, MainActivity2.this);
            MainActivity2.this.recyclerView.setAdapter(MainActivity2.this.appAdapter);
            // Registration happens only after the first load, and later reloads skip it.
            MainActivity2.this.registerLockReceiver();
            MainActivity2.this.refreshLockedCount();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MainActivity2.this.recyclerView.setVisibility(View.GONE);
            MainActivity2.this.filterTab.setVisibility(View.GONE);
            MainActivity2.this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The task result is always null. onPostExecute ignores it and reads remoteApps directly.
     */
    class FetchRemoteAppsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            // When offline, no request is made and remoteApps stays empty, so the promoted list is
            // never set up.
            if (MainActivity2.this.isNetworkConnected()) {
                MainActivity2.this.fetchRemoteApps();
                return null;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // The Listdata view gets an adapter only when at least one promoted app arrived.
            if (MainActivity2.this.remoteApps.size() > 0) {
                CompactAppGridAdapter adapter = new CompactAppGridAdapter(MainActivity2.this, MainActivity2.this.remoteApps);
                MainActivity2.this.listView = (ListView) MainActivity2.this.findViewById(R.id.Listdata);
                MainActivity2.this.listView.setAdapter(adapter);
                MainActivity2.this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (MainActivity2.this.remoteApps.size() > 0) {
                            // open the Play Store app, falling back to the web store
                            try {
                                // The row position indexes remoteApps, the same list given to the
                                // adapter. For example, tapping row 2 opens the store page for
                                // remoteApps.get(2)'s package.
                                MainActivity2.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity2.this.remoteApps.get(position).getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                MainActivity2.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity2.this.remoteApps.get(position).getPackageName())));
                            }
                        }
                    }
                });
            }
        }
    }
}
