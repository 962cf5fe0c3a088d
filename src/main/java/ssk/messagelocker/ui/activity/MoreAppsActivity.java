/*
 * Shows a list of installed apps that the user can tick to add to or remove from a locked set
 * stored in a local "commlockinfo" database, with banner and interstitial ads around it. onCreate
 * asks for permissions, starts the ads and opens the database before it starts LoadApplications,
 * because the background task reads stored rows through commLockInfoDao. The task builds one flat
 * list: a null header, the stored apps, a second null header, then every other launchable app. It
 * records the size of the first block in LockedApps so the adapter knows where the second header
 * goes. Clicks insert or delete rows and update the row's checkbox and model flag in place.
 */
package ssk.messagelocker.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import ssk.messagelocker.R;
import ssk.messagelocker.data.CommLockInfo;
import ssk.messagelocker.data.CommLockInfoDao.CommLockInfoDao;
import ssk.messagelocker.data.CommLockInfoDao.DaoMaster;
import ssk.messagelocker.data.CommLockInfoDao.DaoSession;
import ssk.messagelocker.ui.BaseActivity;
import ssk.messagelocker.ui.adapter.MoreAppsModel;
import ssk.messagelocker.utils.ToastUtils;

public class MoreAppsActivity extends BaseActivity {
    private PackageManager packageManager = null;
    /**
     * Shared by the background loader, which fills it; the adapter, which reads checkbox state
     * from it; the click listener; and onDestroy. It stays null until LoadApplications has built
     * the list.
     */
    private List<MoreAppsModel> applist = null;
    private ApplicationAdapter listadaptor = null;
    boolean mIsCheckBoxEnable = true;
    public static final int REQUEST_CODE_FOR_CALL = 1;

    private CommLockInfoDao commLockInfoDao = null;
    private DaoSession daoSession = null;
    ListView listView ;
    InterstitialAd mInterstitialAd;
  ActionBar actionBar;
  /**
   * Number of stored apps that still resolve to an installed package. getView reads it to place
   * the "All Apps" header at LockedApps + 1.
   */
  public  int LockedApps;

    /**
     * Collects each of the nine permissions not yet granted and asks for all of them in one
     * request with REQUEST_CODE_FOR_CALL. It returns false when a request was made and true when
     * nothing is missing. onCreate ignores the return value, so setup continues whether or not the
     * dialog appears.
     */
    private boolean checkAndRequestPermissions() {

        int permissionVibrate = ContextCompat.checkSelfPermission(this, Manifest.permission.VIBRATE);
        int permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);


        int permissiongettask = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_TASKS);


        int permissionnetwork = ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET);


        int accesswifi = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE);


        int readphonestate = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        int writeexternalstorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int mountunmountstorage = ContextCompat.checkSelfPermission(this, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);


        int receivebootcompleted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_BOOT_COMPLETED);


        List<String> listPermissionsNeeded = new ArrayList<>();


        if (permissionVibrate != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.VIBRATE);
        }
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (permissiongettask != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.GET_TASKS);
        }

        if (permissionnetwork != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.INTERNET);

        }
        if (accesswifi != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_WIFI_STATE);

        }
        if (readphonestate != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);

        }
        if (writeexternalstorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }
        if (mountunmountstorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);

        }
        if (receivebootcompleted != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_BOOT_COMPLETED);

        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CODE_FOR_CALL);
            return false;
        }
        return true;


    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * getActiveNetworkInfo returns null when there is no default network, so this is true whenever
     * any network is active, even one that is not fully connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_FOR_CALL: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }

            }

        }

    }




    /**
     * Opens the database lazily and reuses it afterwards. It shares commLockInfoDao with the
     * matching block in onCreate, so whichever runs first opens "commlockinfo" and the other finds
     * the field already set.
     */
    public CommLockInfoDao getCommLockInfoDaoInstance() {
        if (commLockInfoDao == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "commlockinfo", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
            commLockInfoDao = daoSession.getCommLockInfoDao();
        }

        return commLockInfoDao;
    }

 @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_more, menu);
    return true;
  }

 @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Both the up arrow and the confirm item simply leave the screen. Changes are already saved on
    // each click, so there is nothing to commit here. The method returns true for every item, so
    // no item reaches the superclass.
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        break;
      case R.id.more_ok:
        onBackPressed();
    }
    return true;
  }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        checkAndRequestPermissions();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        requestNewInterstitial();
        // This must come before LoadApplications runs, because checkForLaunchIntent calls
        // commLockInfoDao.loadAll() on the background thread.
        if (commLockInfoDao == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "commlockinfo", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
            commLockInfoDao = daoSession.getCommLockInfoDao();
        }

        final LinearLayout adLayout = findViewById(R.id.adlayout);
        // Without a network the ad container is hidden with INVISIBLE, which keeps its layout
        // space so the list does not shift.
        if (isNetworkConnected()) {
            AdView adView = new AdView(this);
            adView.setBackgroundColor(Color.TRANSPARENT);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.admob_banner));
            adLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adLayout.setVisibility(View.INVISIBLE);
        }

        listView = findViewById(R.id.list);
        packageManager = getPackageManager();
        // The listener is attached right after the task starts. The ListView has no adapter until
        // onPostExecute, so no row can be clicked before applist is filled.
        new LoadApplications().execute();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // These fields live in the anonymous listener and carry over between clicks. The
            // removal branch resets them; the add branch leaves isExist false.
            boolean isExist = false;
            Long key = null;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the lock state of the clicked app
                CheckBox checkBox = view.findViewById(R.id.iv_lock);
                // section headers have no app behind them
                if (applist.get(position) == null) {
                    return;
                }
                ApplicationInfo selectedApplicationInfo = applist.get(position).getapplicationInfo();
                // Scans the whole table for the package. If the package appears more than once,
                // key ends up as the id of the last match, and only that row is deleted below.
                List<CommLockInfo> list = commLockInfoDao.loadAll();
                for (CommLockInfo info : list) {
                    if (info.getPackageName().equals(selectedApplicationInfo.packageName)) {
                        isExist = true;
                        key = info.getId();
                    }
                }

                CommLockInfo commLockInfo = new CommLockInfo(null,
                        selectedApplicationInfo.packageName,
                        false,
                        true);

                // The row stays in its current section. Only the database, the model flag and the
                // visible checkbox change, so a newly locked app keeps appearing under "All Apps"
                // until the list is built again.
                if (!isExist) {
                    commLockInfo.setIsLocked(true);
                    applist.get(position).setisSelected(true);
                    commLockInfoDao.insert(commLockInfo);
                    checkBox.setChecked(true);
                    ToastUtils.showToast(selectedApplicationInfo.loadLabel(packageManager) + " is added");
                } else {
                    commLockInfoDao.deleteByKey(key);
                    checkBox.setChecked(false);
                    applist.get(position).setisSelected(false);
                    ToastUtils.showToast(selectedApplicationInfo.loadLabel(packageManager) + " is removed");
                    isExist = false;
                    key = null;

                }
            }
        });

     }

    @Override
    protected void onDestroy() {
        // Closes this screen's database, unless the list is still being read from it.
        if (applist != null) {
            daoSession.getDatabase().close();
        }
        super.onDestroy();
    }

    /**
     * Example: the table holds A and B, but B is no longer installed, and C and D are launchable.
     * getApplicationInfo throws for B, so the list becomes [null, A, null, C, D] and LockedApps is
     * 1. Position 0 is "Selected Apps", position 2 is "All Apps", and A is excluded from the
     * second block because it is in the table.
     */
    private List<MoreAppsModel> checkForLaunchIntent(List<ApplicationInfo> list) {
   List<CommLockInfo> commLockInfoList = commLockInfoDao.loadAll();
   ArrayList<MoreAppsModel> moreAppsModelList = new ArrayList<MoreAppsModel>();
   moreAppsModelList.add(null);
    for (CommLockInfo info: commLockInfoList) {
        try {
         moreAppsModelList.add(new MoreAppsModel(getPackageManager().getApplicationInfo(info.getPackageName(), 0), true));
         } catch (Exception e) {
         e.printStackTrace();
         }
       }
        // getView puts the "All Apps" header at LockedApps + 1, so this counts the locked entries
        // actually added above, not the stored rows.
        LockedApps = moreAppsModelList.size() - 1;
        // The second null marks where the "All Apps" header goes. Its index, LockedApps + 1, is
        // the position getView checks for.
        moreAppsModelList.add(null);

    for (ApplicationInfo info : list) {
    try {
        // Only apps with a launcher intent are offered, which drops most system packages. An
        // exception for one package is printed and that app is skipped, so the rest of the list
        // still loads.
        if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
          Boolean isLocked = false;
            //check whether it is locked or not
               for(CommLockInfo commLockInfo  : commLockInfoList){
                  if(commLockInfo.getPackageName().equals(info.packageName)){
                      isLocked = true;
                   }
                }
                if(!isLocked)
                moreAppsModelList.add(new MoreAppsModel(info, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
     }
     return moreAppsModelList;
    }

    /**
     * The adapter is built over the same list object as applist, so appsList and the outer applist
     * always hold the same entries in the same order.
     */
    public class ApplicationAdapter extends ArrayAdapter<MoreAppsModel> {
        private List<MoreAppsModel> appsList = null;
        private Context context;
        private PackageManager packageManager;

        public ApplicationAdapter(Context context, int textViewResourceId, List<MoreAppsModel> appsList) {
            super(context, textViewResourceId, appsList);
            this.context = context;
            this.appsList = appsList;
            packageManager = context.getPackageManager();
        }

        @Override
        public int getCount() {
            return ((null != appsList) ? appsList.size() : 0);
        }

        @Override
        public MoreAppsModel getItem(int position) {
            return ((null != appsList) ? appsList.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so header rows also get ids.
            return position;
        }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    // Each call inflates a new header or row view rather than filling the passed convertView, so
    // rows never carry state over from a recycled view. Header positions are 0 and LockedApps + 1,
    // which hold null entries. Every other position holds a model.
    if (position == 0) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.section_header, null);
      TextView txt = convertView.findViewById(R.id.txt_headerName);
      txt.setText("Selected Apps");
    }
    else{
    if( position == LockedApps+1 ){
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    convertView = inflater.inflate(R.layout.section_header, null);
    TextView txt = convertView.findViewById(R.id.txt_headerName);
    txt.setText("All Apps");

      }
        else{

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.snippet_row_list, null);

            ApplicationInfo data = appsList.get(position).getapplicationInfo();

            if (data != null) {
                TextView txt = convertView.findViewById(R.id.app_name);
                TextView packageName = convertView.findViewById(R.id.app_paackage);
                ImageView lvIcon = convertView.findViewById(R.id.app_icon);
                AppCompatCheckBox iv_lock = convertView.findViewById(R.id.iv_lock);
                txt.setText(data.loadLabel(packageManager));
                packageName.setText(data.packageName);
                lvIcon.setImageDrawable(data.loadIcon(packageManager));
                // The checkbox follows the model flag that the click listener sets. This keeps the
                // tick correct when the row scrolls away and is created again.
                if (applist.get(position).getisSelected()) {
                    iv_lock.setChecked(true);

                } else {
                    iv_lock.setChecked(false);
                }
            }


     }
    }

   return convertView;
  }

        public void setCheckBoxEnable(boolean state) {

            // This writes the outer activity's field, not a field of the adapter.
            mIsCheckBoxEnable = state;
        }
    }

    /**
     * Builds the list and the adapter off the main thread, then attaches the adapter on the UI
     * thread in onPostExecute. The ListView must only be touched in onPostExecute.
     */
    private class LoadApplications extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // GET_META_DATA returns every installed application. checkForLaunchIntent then filters
            // the list and puts it in order, and this call also sets LockedApps as a side effect.
            applist = checkForLaunchIntent(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
            listadaptor = new ApplicationAdapter(MoreAppsActivity.this, R.layout.snippet_row_list,
                    applist);
            listadaptor.setCheckBoxEnable(true);

            return null;
        }

        @Override
        protected void onCancelled() {

            super.onCancelled();

        }


        @Override
        protected void onPostExecute(Void result) {
            listView.setAdapter(listadaptor);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }


}
