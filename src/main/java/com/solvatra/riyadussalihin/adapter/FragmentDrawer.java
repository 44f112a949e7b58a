/*
 * Runs a navigation drawer whose entries are the titles of the indextitle string array, shown in a
 * RecyclerView with dividers. A tap on an entry goes to the DrawerSelectionListener set by
 * setDrawerListener and then closes the drawer. The host calls setUp once the view exists; it
 * hooks an ActionBarDrawerToggle to the toolbar and opens the drawer by itself until the user has
 * opened it once, a fact kept in the "testpref" shared preferences. onCreate must run before
 * onCreateView, since it loads the static titles that getNavItems reads.
 */
package com.solvatra.riyadussalihin.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solvatra.riyadussalihin.R;
import com.solvatra.riyadussalihin.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FragmentDrawer extends Fragment {

    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private View containerView;
    /**
     * This is static and filled in onCreate(Bundle). getNavItems throws NullPointerException if it
     * runs before any instance has run onCreate.
     */
    private static String[] titles = null;
    private RecyclerView recyclerView;
    /**
     * True once the user has opened the drawer; read from preferences in onCreate and written on
     * the first open.
     */
    private boolean userLearned;
    private DrawerSelectionListener drawerListener;
    /**
     * True when the fragment was recreated from saved state, which stops setUp from opening the
     * drawer again.
     */
    private boolean restored;
    private NavDrawerAdapter adapter;


    /**
     * Builds one NavDrawerItem per title, in array order; an empty array gives an empty list.
     */
    public static List<NavDrawerItem> getNavItems() {
        List<NavDrawerItem> data = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            NavDrawerItem navItem = new NavDrawerItem();
            navItem.setTitle(titles[i]);
            data.add(navItem);
        }
        return data;
    }

    /**
     * Both preference helpers use the private "testpref" file; defaultValue is returned when the
     * key is absent.
     */
    public static String getPreference(final Context context, final String key, final String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences("testpref", Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    public static void savePreference(final Context context, final String key, final String value) {
        SharedPreferences settings = context.getSharedPreferences("testpref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // apply writes to disk in the background, while later reads see the new value at once.
        editor.apply();
    }

    public void closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL_LIST);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new NavDrawerAdapter(getActivity(), getNavItems());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Clicks are found by intercepting touches rather than by the adapter; setDrawerListener
        // must have been called before the first tap.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                drawerListener.onItemSelected(view, position);
                // containerView comes from setUp, so a tap relies on setUp having run.
                drawerLayout.closeDrawer(containerView);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        return layout;
    }

    /**
     * containerView is looked up by fragmentId through getActivity(), so this needs a valid fragment
     * id in that layout.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.opendrawer, R
                .string.closedrawer) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The first open is stored as the string "true", which onCreate parses back with
                // Boolean.valueOf.
                if (!userLearned) {
                    userLearned = true;
                    savePreference(FragmentDrawer.this.getActivity(), "user_learned", userLearned + "");
                }
                FragmentDrawer.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar as the drawer slides: offset 0 (closed) keeps alpha 1, offset
                // 1 (open) gives 0.5, and 0.4 gives 0.8.
                toolbar.setAlpha(1 - slideOffset / 2);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                FragmentDrawer.this.getActivity().invalidateOptionsMenu();
            }
        };
        // The drawer opens by itself only on a fresh start for a user who has never opened it.
        if (!userLearned && !restored) {
            this.drawerLayout.openDrawer(containerView);
        }
        this.drawerLayout.setDrawerListener(drawerToggle);
        // syncState is posted so it runs after the layout pass, when the drawer's state is known
        // and the toggle icon can match it.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }


    public void setDrawerListener(DrawerSelectionListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing preference reads as "false"; any stored string other than "true", case
        // ignored, also gives false.
        userLearned = Boolean.valueOf(getPreference(getActivity(), "user_learned", "false"));
        if (savedInstanceState != null) {
            restored = true;
        }
        // Writing the static array here means the last created instance decides the titles that
        // every instance's getNavItems returns.
        titles = getActivity().getResources().getStringArray(R.array.indextitle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets the fragment take part in the options menu that the drawer callbacks invalidate.
        setHasOptionsMenu(true);
    }

    public interface DrawerSelectionListener {
        public void onItemSelected(View view, int position);
    }

    /**
     * Turns raw touches on a RecyclerView into item clicks and long presses through a
     * GestureDetector.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private RecyclerClickListener listener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView,
                                     final RecyclerClickListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press over empty space finds no child and is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.getChildLayoutPosition(child));
                    }
                }
            });

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector sees each intercepted event over a child, but only the end of a single
            // tap yields true.
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never takes over the gesture, so scrolling and the child views still
            // get the events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }


    public interface RecyclerClickListener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }

}
