/*
 * Shows a drawer-driven list of posts read from a Firebase Realtime Database, mixing section
 * headers and post rows in one RecyclerView. onCreate wires up the toolbar, drawer and list, then
 * loads the home view. Each drawer choice calls getJsonData with a view type from 0 to 3 that
 * picks which sections to query. getJsonData clears the shared dataList, reads ad settings from
 * the database root, and starts one single-shot query per section. Each section's listener appends
 * a header and its posts, then tells the adapter to redraw, while a request counter lets replies
 * from an older call be ignored.
 */
package me.privevia.burmatv;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.vorlonsoft.android.rate.AppRate;

import java.util.ArrayList;

import me.privevia.burmatv.helper.Header;
import me.privevia.burmatv.helper.ListItem;
import me.privevia.burmatv.helper.MainRecyclerAdapter;
import me.privevia.burmatv.helper.Model;
import me.privevia.burmatv.helper.Utils;

public class MainActivity extends AppCompatActivity {

    /**
     * Created in onCreate and also consulted by onOptionsItemSelected, so taps on the toolbar's
     * home icon open and close the drawer.
     */
    ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Wraps the same dataList instance, so appending to dataList and then calling
     * notifyDataSetChanged is how every section reaches the screen.
     */
    MainRecyclerAdapter adapter;
    /**
     * Passed to Utils.showAds as the container for the banner, both after the ad settings load and
     * when that read fails.
     */
    RelativeLayout bannerView;
    private RecyclerView recyclerView;
    /**
     * Holds Header rows and Model rows in display order; only getJsonData and its listeners change
     * it.
     */
    private ArrayList<ListItem> dataList = new ArrayList<>();
    /** Counts getJsonData calls, so that replies to an earlier call are told apart and dropped. */
    private int requests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Id Initialization
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);

        bannerView = findViewById(R.id.bannerView);

        // The two string resources are the accessibility descriptions announced when the drawer
        // opens and closes.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        // Sets the toolbar icon to match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
        navigationView.setCheckedItem(R.id.nav_home);

        // finish only schedules the activity to close, so the rest of onCreate still runs when
        // there is no network.
        if (!Utils.isNetworkAvailable(this)) {
            finish();
        }
        if (getSupportActionBar() != null) {
            // Shows the home icon, whose taps reach onOptionsItemSelected and the drawer toggle.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Json Data Fetching
        getJsonData(0);

        // List setup
        recyclerView = findViewById(R.id.list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The list's own size does not depend on how many rows it holds, so RecyclerView can skip
        // relayout when the data changes.
        recyclerView.setHasFixedSize(true);


        // The dialog becomes eligible 7 days after install and after 4 launches, and a reminder
        // waits 1 day and 1 launch. monitor counts this launch before the next line checks those
        // conditions.
        AppRate.with(this).setInstallDays((byte) 7).setLaunchTimes((byte) 4).setRemindInterval((byte) 1).setRemindLaunchesNumber((byte) 1).monitor();
        AppRate.showRateDialogIfMeetsConditions(this);

                adapter = new MainRecyclerAdapter(this, dataList);
                recyclerView.setAdapter(adapter);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override

            public boolean onNavigationItemSelected(MenuItem item) {
                // Items 0 to 3 reload the list in place and close the drawer; contact only shows a
                // toast, and share leaves the drawer as it is.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        getJsonData(0);
                        drawerLayout.closeDrawers();
                        // Each reload also calls showAds with 1 and no view, unlike the banner
                        // calls, which pass 0 and bannerView.
                        Utils.showAds(MainActivity.this, 1, null);
                        break;
                    case R.id.nav_news:
                        getJsonData(1);
                        drawerLayout.closeDrawers();
                        Utils.showAds(MainActivity.this, 1, null);
                        break;
                    case R.id.nav_featured:
                        getJsonData(2);
                        drawerLayout.closeDrawers();
                        Utils.showAds(MainActivity.this, 1, null);
                        break;
                    case R.id.nav_highlighted:
                        getJsonData(3);
                        drawerLayout.closeDrawers();
                        Utils.showAds(MainActivity.this, 1, null);
                        break;
                    case R.id.nav_contact:
                        Toast.makeText(MainActivity.this, "Not Available Now", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.nav_share:
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // The store link is built from the running package name, so it follows
                        // whatever applicationId the build uses.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this awesome app at: https://play.google.com/store/apps/details?id=" + getPackageName());
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);
                        break;
                }
                // Returning true marks the tapped item as the selected one in the drawer.
                return true;
            }
        });
    }

    // Json Data
    private void getJsonData(final int type) {

        // Sections use indexes 0, 1 and 2 (posts, featured, highlighted), so this array needs at
        // least three entries.
        final String[] headerNames = getResources().getStringArray(R.array.headers_name);

        // The list is cleared once per call. Each section listener below answers once and appends a
        // header and its posts, so section order follows the order the replies arrive in, not code
        // order. Replies to an earlier call are dropped.
        dataList.clear();
        final int request = ++requests;


        // Re-read on every getJsonData call, drawer reloads included, and not checked against the
        // request counter. The root must hold adsType, numAds and showAds as values whose text
        // parses as an int, an int and a boolean.
        FirebaseDatabase.getInstance()
                .getReference()
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        int adsType = Integer.parseInt(dataSnapshot.child("adsType").getValue().toString());
                        int numAds = Integer.parseInt(dataSnapshot.child("numAds").getValue().toString());
                        boolean adsStatus = Boolean.parseBoolean(dataSnapshot.child("showAds").getValue().toString());

                        Utils.addPreferenceData(MainActivity.this, adsType, numAds, adsStatus);
                        Utils.showAds(MainActivity.this, 0, bannerView);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // When the read fails, the preferences stay as they were, but the banner
                        // is still requested.
                        Utils.showAds(MainActivity.this, 0, bannerView);
                    }
                });

        // Types 0 and 1 both load the plain posts section; home takes the first 5 children of
        // posts, the news view takes all of them.
        if (type == 0 || type == 1) {
            Query query = null ;
            if (type == 0){
                query = FirebaseDatabase.getInstance()
                        .getReference()
                        .child("posts")
                        .limitToFirst(5);
            }
            else {
                query = FirebaseDatabase.getInstance()
                        .getReference()
                        .child("posts");
            }

            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // With a first call (request 1) pending, a drawer tap makes requests 2 and
                    // clears the list. A late reply for request 1 then returns here without adding
                    // rows.
                    if (request != requests) return;
                    Header header = new Header();
                    header.setHeader(headerNames[0]);
                    dataList.add(header);

                    // Each child becomes one Model keyed by its database key. All eight named
                    // fields must be present, since each is read through getValue().toString().
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        Model model = new Model();
                        model.setmId(snapshot.getKey());
                        model.setmName(snapshot.child("name").getValue().toString());
                        model.setmType(snapshot.child("type").getValue().toString());
                        model.setmCategorie(snapshot.child("categorie").getValue().toString());
                        model.setmSvr1(snapshot.child("svr1").getValue().toString());
                        model.setmSvr2(snapshot.child("svr2").getValue().toString());
                        model.setmLike(snapshot.child("like").getValue().toString());
                        model.setmImg(snapshot.child("img").getValue().toString());
                        model.setmDate(snapshot.child("date").getValue().toString());
                        dataList.add(model);

                    }
                    // Runs once per section after that section's rows are appended, so the list
                    // grows section by section as replies arrive.
                    adapter.notifyDataSetChanged();
                }

                // A failed section query adds nothing, not even its header, so that section is
                // simply absent from the list.
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });



        }

        // Types 0 and 2 load posts whose type child equals "Featured"; home caps this at three,
        // the featured view takes every match.
        if (type == 0 || type == 2) {
            Query query = null ;
            if (type == 0) {
                query = FirebaseDatabase.getInstance()
                        .getReference()
                        .child("posts")
                        .limitToFirst(3)
                        .orderByChild("type")
                        .equalTo("Featured");
            }else{
                query = FirebaseDatabase.getInstance()
                        .getReference()
                        .child("posts")
                        .orderByChild("type")
                        .equalTo("Featured");
            }

            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Same staleness check as the posts section, with this listener's own copy of
                    // the request number.
                    if (request != requests) return;
                    Header header = new Header();
                    header.setHeader(headerNames[1]);
                    dataList.add(header);

                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        Model model = new Model();
                        model.setmId(snapshot.getKey());
                        model.setmName(snapshot.child("name").getValue().toString());
                        model.setmType(snapshot.child("type").getValue().toString());
                        model.setmCategorie(snapshot.child("categorie").getValue().toString());
                        model.setmSvr1(snapshot.child("svr1").getValue().toString());
                        model.setmSvr2(snapshot.child("svr2").getValue().toString());
                        model.setmLike(snapshot.child("like").getValue().toString());
                        model.setmImg(snapshot.child("img").getValue().toString());
                        model.setmDate(snapshot.child("date").getValue().toString());
                        dataList.add(model);
                    }
                    // Redraws after the featured header and rows are in place.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }


        // Types 0 and 3 load posts whose type child equals "Highlighted"; home caps this at three,
        // the highlighted view takes every match.
        if (type == 0 || type == 3) {

            Query query = null;
            if (type == 0) {
                query = FirebaseDatabase.getInstance()
                        .getReference()
                        .child("posts")
                        .limitToFirst(3)
                        .orderByChild("type")
                        .equalTo("Highlighted");
            }else{
                query = FirebaseDatabase.getInstance()
                        .getReference()
                        .child("posts")
                        .orderByChild("type")
                        .equalTo("Highlighted");
            }

            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Drops the reply if a newer getJsonData call has begun since this query
                    // started.
                    if (request != requests) return;
                    Header header = new Header();
                    header.setHeader(headerNames[2]);
                    dataList.add(header);

                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        Model model = new Model();
                        model.setmId(snapshot.getKey());
                        model.setmName(snapshot.child("name").getValue().toString());
                        model.setmType(snapshot.child("type").getValue().toString());
                        model.setmCategorie(snapshot.child("categorie").getValue().toString());
                        model.setmSvr1(snapshot.child("svr1").getValue().toString());
                        model.setmSvr2(snapshot.child("svr2").getValue().toString());
                        model.setmLike(snapshot.child("like").getValue().toString());
                        model.setmImg(snapshot.child("img").getValue().toString());
                        model.setmDate(snapshot.child("date").getValue().toString());
                        dataList.add(model);
                    }
                    // Redraws after the highlighted header and rows are appended.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }
    }

    // Drawer toggle handling
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home icon; other items fall through to the default
        // handling.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * onStart and onStop only call through to the superclass and do no work of their own.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
