/*
 * Inflates the ID Message layout, whose send button this class does not handle itself; unlike Data
 * Signature, it asks for no keyboard.
 */
package com.lorsato.acousticid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The ID Message screen: its send button. */
public class IdMsgFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_id_msg, container, false);
    }
}
