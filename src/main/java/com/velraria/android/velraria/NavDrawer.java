/*
 * Hosts the main signed-in screen: a toolbar, a navigation drawer and one fragment container whose
 * content is swapped as drawer or menu items are picked. onCreate rebuilds the account from stored
 * preferences, starts a profile sync and, when online, puts the shell list in the container. Every
 * later switch goes through detachShown before adding a fresh fragment built with the same
 * account. Logout is delegated to NavDrawerLogoutTask.
 */
package com.velraria.android.velraria;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.velraria.android.velraria.model.Account;

public class NavDrawer extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    static String quoteReply;
    /**
     * Built once in onCreate from the stored member id and token, and passed to every fragment
     * this activity creates.
     */
    Account account;
    Toolbar toolbar = null;
    NavigationView navigationView=null;
    TextView titleView=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_drawer);

        //get saved info
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences
                ("velraRiaPref", MODE_PRIVATE);
        // Missing preferences fall back to member id 0 and token "0", so an account object always
        // exists even without a saved session.
        account=new Account(sharedPreferences.getInt("member_id",0),
                sharedPreferences.getString("token","0"));

        //sync user
        System.out.println("syncing user");
        ProfileSyncTask sync=new ProfileSyncTask(this);
        // The sync starts without a network check, unlike the initial fragment below.
        sync.execute(new String[]{});

        //initial fragment
        if(AppUtils.isNetworkAvailable(this)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Fragments are added. The drawer's entries and the settings item first detach the one
            // shown (detachShown).
            fragmentTransaction.add(R.id.fragment_container, ShellListFragment.newInstance(account));
            fragmentTransaction.commit();
        }else{
            // Offline, the container stays empty until a drawer entry adds a fragment.
            AppUtils.showNoNetworkDialog(this);
        }

        //load toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Any exception while finding or wiring the floating button is printed and swallowed. A
        // layout without the button therefore still gets its drawer and navigation listener set up
        // below.
        try{
            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
            fab.setOnClickListener(new QuoteButtonClickListener(this));
        }catch(Exception e){
            e.printStackTrace();
        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle=new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(actionBarDrawerToggle);
        // syncState aligns the toolbar's drawer indicator with the drawer's current open or closed
        // state.
        actionBarDrawerToggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // From here on, drawer item clicks arrive in onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is already closed does it fall
        // through to the default handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.nav_drawer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean handled;
        int id = item.getItemId();

        // The settings menu item behaves like the drawer's settings entry, including the network
        // check. It reports the click as handled even when offline and nothing changed.
        if (id == R.id.action_settings) {
            if(AppUtils.isNetworkAvailable(this)) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                detachShown(fragmentTransaction);
                fragmentTransaction.add(R.id.fragment_container, SettingsFragment.newInstance(account));
                fragmentTransaction.commit();
            }else{
                AppUtils.showNoNetworkDialog(this);
            }
            handled=true;
        }
        else {
            handled=super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Detaches the fragment that R.id.fragment_container shows, if any. Detached, not removed, it
     * keeps its context for a task it started.
     */
    private void detachShown(FragmentTransaction fragmentTransaction) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (shown != null) {
            fragmentTransaction.detach(shown);
        }
    }

    /**
     * Called from onNavigationItemSelected for the logout entry; the task is given this activity.
     */
    public void onClickLogout(){
        NavDrawerLogoutTask logoutTask=new NavDrawerLogoutTask(this);
        logoutTask.execute(new String[]{});
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        boolean handled;
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The shell list, devices, privacy and notifications entries switch fragments without
        // checking the network here. Only settings is guarded in this method, and the devices and
        // notifications fragments run their own check in onCreateView.
        if (id == R.id.nav_shellPanel) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            detachShown(fragmentTransaction);
            // Each tap builds a new fragment, even when the same entry is already shown. The
            // previous fragment is detached and stays in the fragment manager.
            fragmentTransaction.add(R.id.fragment_container, ShellListFragment.newInstance(account));
            fragmentTransaction.commit();
        } else if (id == R.id.nav_authorizedDevices) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            detachShown(fragmentTransaction);
            fragmentTransaction.add(R.id.fragment_container, AuthorizedDevicesFragment.newInstance(account));
            fragmentTransaction.commit();
        } else if (id == R.id.nav_privacy) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            detachShown(fragmentTransaction);
            fragmentTransaction.add(R.id.fragment_container, PrivacyFragment.newInstance(account));
            fragmentTransaction.commit();
        } else if (id == R.id.nav_settings) {
            if(AppUtils.isNetworkAvailable(this)) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                detachShown(fragmentTransaction);
                fragmentTransaction.add(R.id.fragment_container, SettingsFragment.newInstance(account));
                fragmentTransaction.commit();
            }else{
                AppUtils.showNoNetworkDialog(this);
            }

        } else if (id == R.id.nav_notifications) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            detachShown(fragmentTransaction);
            fragmentTransaction.add(R.id.fragment_container, NotificationsFragment.newInstance(account));
            fragmentTransaction.commit();
        } else if (id == R.id.nav_logout) {
            // Logout leaves the current fragment in place and only starts the task.
            onClickLogout();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes and the click counts as handled for every item, including ids that
        // match no branch above.
        drawer.closeDrawer(GravityCompat.START);
            handled = true;

        return handled;
    }
}
