/*
 * Builds the drawer's three-row list in code and reports each picked position to the host activity
 * through the callback captured on attach. The activity must call setUp once this view exists:
 * setUp stores the drawer and the panel holding this fragment, selects position 0 so a first
 * screen appears, and may then open the drawer. Row clicks and setUp both go through selectItem,
 * which checks the row, closes the drawer and notifies, in that order.
 */
package com.lorsato.acousticid;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The drawer's list of screens: choosing one closes the drawer and tells the activity. */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * The position passed is the row index: 0 Data Signature, 1 ID Message, 2 About Lorsato.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the callbacks, or this cast throws ClassCastException when the
        // fragment attaches.
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = new ListView(getActivity());
        mDrawerListView.setBackgroundColor(Color.WHITE);
        // Single choice keeps only one row checked at a time, and the activated row layout below
        // highlights it.
        mDrawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mDrawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_activated_1,
                new String[]{"Data Signature", "ID Message", "About Lorsato"}));
        mDrawerListView.setOnItemClickListener(this);
        return mDrawerListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectItem(position);
    }

    /** Selects the first screen; openAtStart opens the drawer as well. */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, boolean openAtStart) {
        // Until this runs, mDrawerLayout and mFragmentContainerView are null, so isDrawerOpen and
        // selectItem would throw; onCreateView must already have built the list.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // The activity's menu shows the title only while the drawer is closed.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                getActivity().supportInvalidateOptionsMenu();
            }
        });
        selectItem(0);
        // Opening comes after selectItem because selectItem closes the drawer, which would undo an
        // earlier open.
        if (openAtStart) mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    private void selectItem(int position) {
        mDrawerListView.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mFragmentContainerView);
        // Notifying last means the row is already checked when the activity swaps screens.
        mCallbacks.onNavigationDrawerItemSelected(position);
    }
}
