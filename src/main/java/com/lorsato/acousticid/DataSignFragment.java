/*
 * Inflates the Data Signature layout and, every time the screen resumes, gives its number field
 * the focus and the soft keyboard.
 */
package com.lorsato.acousticid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The Data Signature screen: the number to sign, its send button and the error line. */
public class DataSignFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_sign, container, false);
    }

    @Override
    public void onResume() {
        // This runs on each resume, so coming back from the drawer brings the keyboard back; the
        // cast requires the host to be MainActivity.
        super.onResume();
        // The field takes the focus and the keyboard.
        View data = getView().findViewById(R.id.data);
        data.requestFocus();
        ((MainActivity) getActivity()).showKeyboard(data);
    }
}
