/*
 * Provides the shared base for driver screens that have a navigation drawer and a main content
 * area. onCreate attaches the application-wide API client factory and web service, creating each
 * once if the application lacks it, builds the drawer and its toggle, then hands control to the
 * subclass through setupNavigation. Menu selections toggle the drawer on the home button and are
 * then passed to handleMenuItem. showFragment swaps content screens in, and openJob sends an inbox
 * job either to a bid fragment there or to the pickup activity, which replaces this one.
 */
package com.allatec.gojek.driver.common.activity.main;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.MainContentFragment;
import com.allatec.gojek.driver.common.activity.job.BidJob;
import com.allatec.gojek.driver.common.activity.job.CustomerPickUpActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.gokilat.GoKilatBidActivity;
import com.allatec.gojek.driver.common.ui.WakefulFragmentActivity;
import com.allatec.gojek.driver.model.AssignType;
import com.allatec.gojek.driver.model.JobType;
import com.allatec.gojek.driver.model.vo.JobVO;

import app.driver.ActiveJobPrefs;
import app.driver.Analytics;
import app.driver.ApiClientFactory;
import app.driver.JobDao;

public abstract class AbstractDrawerActivity extends WakefulFragmentActivity {

    private static final String TAG4 = AbstractDrawerActivity.class.getSimpleName();
    /**
     * Holds the title of the fragment last passed to showFragment; it starts as the app name.
     */
    public String title;
    public ActionBar actionBar;
    public IWebService webService;
    public ApiClientFactory session;
    public DrawerLayout drawerLayout;
    private DrawerToggle drawerToggle;
    private View sideLeftMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // The client factory and web service live on the application object, so every screen built
        // on this class shares one instance of each.
        GojekApplication app = (GojekApplication) getApplicationContext();
        if(app.webClientFactory==null) {
            app.webClientFactory = new ApiClientFactory();
        }
        this.session = app.webClientFactory;
        if(((GojekApplication) getApplicationContext()).webService==null) {
            ((GojekApplication) getApplicationContext()).initWebService();
        }
        this.webService = ((GojekApplication) getApplicationContext()).webService;

        sideLeftMenu = findViewById(R.id.side_left_menu);
        actionBar=getActionBar();
        title = getString(R.string.app_name);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        drawerLayout = (DrawerLayout) findViewById(R.id.base_drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        // The same activity is passed as both arguments; the toggle uses the second one as its
        // host.
        drawerToggle = new DrawerToggle(this, this, drawerLayout);
        drawerLayout.setDrawerListener(drawerToggle);

        // Called last so subclasses can rely on the session, web service and drawer fields set
        // above.
        setupNavigation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if(drawerLayout.isDrawerOpen(sideLeftMenu)){
                drawerLayout.closeDrawer(sideLeftMenu);
            }
            else {
                drawerLayout.openDrawer(sideLeftMenu);
            }
        }
        // The home button still reaches handleMenuItem after toggling the drawer, and that call's
        // answer becomes this method's result.
        return handleMenuItem(item);
    }

    public abstract boolean handleMenuItem(MenuItem item);
    public abstract void setupNavigation();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_car_menu, menu);
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after state restore so the drawer indicator matches whether the drawer came back
        // open or closed.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    public final void showFragment(MainContentFragment fragment) {
        // Does nothing once the activity is finishing, so no transaction is started on a screen
        // being torn down.
        if (!isFinishing()) {
            try {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.main_content, fragment);
                // Adding to the back stack lets Back return to the previous content instead of
                // leaving the activity.
                fragmentTransaction.addToBackStack(null);
                // Allowing state loss lets the commit go through even after state has been saved,
                // though the change may then be lost on restore.
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception ex) {
                Log.e(TAG4, "Can't commit fragment transaction " + fragment.getTitle() + ", " + ex.getMessage());
            }
            // The title is updated even when the commit above threw.
            title = fragment.getTitle();
        }
    }

    /**
     * Opens a job from the inbox: a bid offer as its bid screen in the main content, a directly
     * assigned job as the pickup screen, which takes this screen's place.
     */
    public final void openJob(JobVO job) {
        // Assign and job types are stored as enum ordinals, so they are compared against ordinal()
        // values.
        if (job.getAssignType().equals(AssignType.BID.ordinal())) {
            // A GoKilat (multi-drop) job gets its own bid offer screen.
            MainContentFragment pleaseBidFragment = job.getJobType() == JobType.GO_KILAT_NEW.ordinal() ? new GoKilatBidActivity() : new BidJob();
            Bundle args = new Bundle();
            args.putInt("job_id", job.getJobId());

            // set job_id to the fragment
            pleaseBidFragment.setArguments(args);
            showFragment(pleaseBidFragment);
        } else {
            ActiveJobPrefs.saveOrderNo(getApplicationContext(), job.getOrderNo());
            // The saved job id is what GoCarMainActivity.setupNavigation checks on the next start,
            // sending the driver straight back to the pickup screen until it is cleared.
            ActiveJobPrefs.saveJobId(getApplicationContext(), job.getJobId().intValue());
            // Marks the job as read in local storage before the screen switch.
            JobDao.getInstance(getApplicationContext()).markAsRead(job.getJobId());
            Analytics.trackDriverState(this, DriverState.ON_BID.toString());
            Intent intent = new Intent(getApplicationContext(), CustomerPickUpActivity.class);
            intent.putExtra("job_id", job.getJobId());
            startActivity(intent);
            // Finishing removes this screen, so Back from the pickup screen does not return here.
            finish();
        }
    }

}
