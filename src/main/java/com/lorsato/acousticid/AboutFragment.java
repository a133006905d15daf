/*
 * Inflates the About layout as this fragment's view, with no wiring of its own; the activity's
 * help menu item shows it.
 */
package com.lorsato.acousticid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The About screen: what the app does. */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager; true would add the view to
        // container twice.
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
