/*
 * Hosts a navigation drawer that swaps one of three fragments into the content container, and
 * plays audio signals built from strings returned by the native library. A drawer selection sets
 * mTitle and replaces the fragment, and the title reaches the action bar only when the options
 * menu is rebuilt. Each send button asks a native method for a string and passes it, with a raw
 * audio template, to Util.PlayItWAV. The shared currentlyPlaying flag then blocks further clicks
 * until a delayed Handler callback clears it.
 */
package com.lorsato.acousticid;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class MainActivity extends ActionBarActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    static {
        // Runs when the class initializes, so the native methods are bound before any click can
        // call them; if the library is missing, an UnsatisfiedLinkError is thrown at that point.
        System.loadLibrary("HelloLibrary");
    }

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Only written here; a fresh fragment instance replaces it on each valid selection.
     */
    private Fragment currentFragment;

    /**
     * Used to store the last screen title. For use in {@link #restoreActionBar()}.
     */
    private CharSequence mTitle;

    //these lines define 2 native code methods
    public native String getDataSig(int data);
    public native String getIDM();

    /**
     * Both the click handler and its delayed callbacks use this flag. The Handler is created on
     * the thread that runs onClick, so the callbacks clear it on that same thread.
     */
    boolean currentlyPlaying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mTitle = getTitle();

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), false);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Positions outside 0 to 2 return early, leaving the title and the current fragment
        // unchanged.
        if(position == 0) {
            mTitle = "Data Signature";
            currentFragment = new DataSignFragment();
        } else if(position == 1) {
            mTitle = "ID Message";
            currentFragment = new IdMsgFragment();
            hideKeyboard();
        } else if(position == 2) {
            mTitle = "About Lorsato";
            currentFragment = new AboutFragment();
        } else {
            return;
        }

        // update the main content by replacing fragments
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, currentFragment)
                .commit();
    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Reads mTitle, so a title set by a drawer selection shows only after the menu is rebuilt.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While the drawer is open, the main menu is not inflated and the title is not restored.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen if the drawer is not open.
            // Otherwise, show items only appropriate for the navigation drawer.
            getMenuInflater().inflate(R.menu.main, menu);
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        // the help icon opens the drawer item at position 2
        if (item.getItemId() == R.id.action_help) {
            // Reuses the drawer path, so help behaves exactly like selecting position 2.
            onNavigationDrawerItemSelected(2);
            // Rebuilds the menu, which shows the new title.
            supportInvalidateOptionsMenu();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // This function handles clicks of both buttons
    public void onClick(final View view) {
        // Drops every click until the delayed callback from the previous send resets the flag.
        if(currentlyPlaying) return;
        String s;
        long duration = 0;
        if(view.getId() == R.id.button_send_id_msg) {
            view.setPressed(true);
            currentlyPlaying = true;
            s = getIDM();
            Util.PlayItWAV(this, R.raw.idm_template, s);
            // The lock lasts a fixed 6000 ms, whatever the real length of the audio.
            duration = 6000;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    currentlyPlaying = false;
                    view.setPressed(false);
                }
            }, duration);
        } else if(view.getId() == R.id.button_send_data_sign) {
            TextView ErrorText = (TextView)findViewById(R.id.error);
            String str = ((EditText)findViewById(R.id.data)).getText().toString();
            // No busy state is set on input errors, so the user can correct the field and click
            // again.
            if(str.isEmpty()) {
                ErrorText.setText("Please enter the data!");
            } else {
                int data;
                try {
                    // Text such as "12a", or a value outside the int range such as "3000000000",
                    // throws here and shows the whole-number message.
                    data = Integer.parseInt(str);
                } catch(NumberFormatException e) {
                    ErrorText.setText("Please enter a whole number!");
                    return;
                }
                view.setPressed(true);
                currentlyPlaying = true;
                ErrorText.setText("");
                // Lowercased because Util.Translate looks characters up in "0123456789abcdef"; an
                // uppercase "A" would give -1 there.
                s = getDataSig(data).toLowerCase();
                Util.PlayItWAV(this, R.raw.data_template, s);
                // The data signal holds the lock for 7000 ms, compared with 6000 ms for the ID
                // message.
                duration = 7000;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        currentlyPlaying = false;
                        view.setPressed(false);
                    }
                }, duration);
            }
        }
    }

    public void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view, the decor view's window token is used instead; any exception
            // is swallowed.
            if(this.getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            else
                inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        catch(Exception ignored) {
        }
    }

    public void showKeyboard(View view) {
        try {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks this as an implicit request, not an explicit one from the user;
            // failures are ignored.
            inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
        catch(Exception ignored) {
        }
    }
}
