/*
 * Robolectric tests drive MainActivity through its drawer, help menu and two send buttons,
 * checking the shown fragment, the title, the soft keyboard and the audio. A listener set before
 * start-up captures every AudioTrack write into played, and the main looper is advanced by hand,
 * so posted work and delays run only when a test asks. Sends are checked byte by byte against raw
 * resources, then for a pressed button that ignores clicks while busy.
 */
package com.lorsato.acousticid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One entry per audio write, in order; a successful send must add exactly one.
     */
    private final List<byte[]> played = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void start() {
        // Registered before setupActivity, so writes during start-up are recorded too.
        ShadowAudioTrack.addAudioDataListener((track, audioData, format) -> played.add(audioData));
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void startsOnDataSignatureWithTheKeyboardForItsField() {
        assertTrue(shown() instanceof DataSignFragment);
        assertEquals("Data Signature", activity.getSupportActionBar().getTitle());
        assertTrue(keyboardShown());
    }

    @Test
    public void drawerEntryShowsItsScreenThenItsTitleOnceClosed() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        ListView list = (ListView) activity.findViewById(R.id.navigation_drawer);
        // Position 1 is the ID Message row; the click reaches the fragment's onItemClick, which
        // closes the drawer, so the slide is settled again.
        list.performItemClick(null, 1, 1);
        settle(drawer);
        assertTrue(shown() instanceof IdMsgFragment);
        assertEquals(1, list.getCheckedItemPosition());
        assertEquals("ID Message", activity.getSupportActionBar().getTitle());
        // ID Message has no field, so leaving Data Signature must leave the keyboard hidden.
        assertFalse(keyboardShown());
    }

    @Test
    public void helpShowsAboutWithItsTitle() {
        shadowOf(activity).clickMenuItem(R.id.action_help);
        // Idling zero ms runs the tasks already posted, so the fragment change from the menu click
        // takes effect.
        idle(0);
        assertTrue(shown() instanceof AboutFragment);
        assertEquals("About Lorsato", activity.getSupportActionBar().getTitle());
        // The About view's root is a TextView, so it is cast directly and its text searched.
        assertTrue(((TextView) shown().getView()).getText().toString().contains("DTMF"));
    }

    @Test
    public void dataSignaturePlaysOneToneADigitAndIsBusyForSevenSeconds() throws Exception {
        Button button = (Button) activity.findViewById(R.id.button_send_data_sign);
        button.performClick();
        assertEquals("Please enter the data!", ((TextView) activity.findViewById(R.id.error)).getText().toString());
        assertTrue(played.isEmpty());
        assertFalse(button.isPressed());

        EditText data = (EditText) activity.findViewById(R.id.data);
        // 9999999999 exceeds int's maximum of 2147483647, and the expected error treats it as not
        // a whole number.
        data.setText("9999999999");
        button.performClick();
        assertEquals("Please enter a whole number!", ((TextView) activity.findViewById(R.id.error)).getText().toString());

        data.setText("-1234");
        button.performClick();
        String signature = activity.getDataSig(-1234);
        // For -1234 the first eight hex characters are fixed, while the last eight must change
        // when the input changes by one.
        assertTrue(signature.matches("FFFFFB2E[0-9A-F]{8}"));
        assertNotEquals(signature.substring(8), activity.getDataSig(-1233).substring(8));
        assertTonesSpliced(R.raw.data_template, signature.toLowerCase());
        assertBusyFor(7000, button);
    }

    @Test
    public void idMessagePlaysOneToneADigitAndIsBusyForSixSeconds() throws Exception {
        // Switches screens through the callback rather than the drawer, then idles so the new
        // fragment's view exists.
        activity.onNavigationDrawerItemSelected(1);
        idle(0);
        Button button = (Button) activity.findViewById(R.id.button_send_id_msg);
        button.performClick();
        String message = activity.getIDM();
        assertTrue(message.matches("[0-9a-f]{16}"));
        assertTonesSpliced(R.raw.idm_template, message);
        assertBusyFor(6000, button);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private boolean keyboardShown() {
        return shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the drawer's slide, as drawing its frames would. */
    private void settle(DrawerLayout drawer) {
        // 100 frames of 16 ms advance about 1.6 s of simulated time, with the drawer computing its
        // next scroll position on each frame.
        for (int frame = 0; frame < 100; frame++) {
            drawer.computeScroll();
            idle(16);
        }
    }

    /** One write: the template with each digit's tone at its slot. */
    private void assertTonesSpliced(int template, String digits) throws Exception {
        assertEquals(1, played.size());
        byte[] audio = played.get(0);
        byte[] tones = read(R.raw.dtmf50_symbian);
        assertEquals(read(template).length, audio.length);
        for (int i = 0; i < digits.length(); i++) {
            // Tones start at 2000 and are 1600 bytes apart in digit order: 'b', index 11, starts
            // at 2000 + 11 * 1600 = 19600.
            int tone = 2000 + "0123456789abcdef".indexOf(digits.charAt(i)) * 1600;
            // Slots start at 14480 and are 578 bytes apart, so the third digit's starts at 14480 +
            // 2 * 578 = 15636; only 430 bytes of each are compared.
            int slot = 14480 + i * 578;
            assertArrayEquals(Arrays.copyOfRange(tones, tone, tone + 430), Arrays.copyOfRange(audio, slot, slot + 430));
        }
    }

    /** Pressed, and deaf to clicks, for the busy period. */
    private void assertBusyFor(long millis, Button button) {
        assertTrue(button.isPressed());
        button.performClick();
        // One ms before the end the button is still pressed and the extra click has played
        // nothing; the final ms then releases it.
        idle(millis - 1);
        assertTrue(button.isPressed());
        assertEquals(1, played.size());
        idle(1);
        assertFalse(button.isPressed());
        // Read before the next click; that click must make a second write, and this earlier value
        // must then report STATE_UNINITIALIZED.
        AudioTrack first = Util.at;
        button.performClick();
        assertEquals(2, played.size());
        assertEquals(AudioTrack.STATE_UNINITIALIZED, first.getState());
    }

    private byte[] read(int id) throws Exception {
        try (InputStream in = activity.getResources().openRawResource(id)) {
            return in.readAllBytes();
        }
    }
}
