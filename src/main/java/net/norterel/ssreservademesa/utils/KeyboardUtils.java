package net.norterel.ssreservademesa.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Provides methods to simulate pressing a key on the virtual device. Support is
 * provided for pressing keyboard keys, androids standard keys like MENU or BACK
 * KEY AND ALSO d-pad directions.
 *
 */
public class KeyboardUtils {
    /**
     * Tag for every key sent through pressKeys.
     */
    private String LOG_TAG = "KeyboardUtils";
    Instrumentation inst;
    Activity activity;

    ActivityUtils activityUtils;

    ViewOperation operationUtils;

    /**
     * Constructor.
     *
     * @param inst the {@link Instrumentation} instance
     * @param activity the activity being tested
     */
    public KeyboardUtils(Instrumentation inst, Activity activity) {
        this.inst = inst;
        this.activity = activity;

        activityUtils = new ActivityUtils(inst, activity);

        operationUtils = ViewOperation.getInstance(inst);
    }

    /**
     * Sends a series of key events through instrumentation. For instance:
     * pressKeys(KeyEvent.KEYCODE_1) would push the "1" key. You can use any of
     * the key codes described in the Android KeyEvent class
     *
     * @param keys one or more key identifiers (contants in KeyEvent.KEYCODE_)
     */
    public void pressKeys(int... keys) {
        // Waits for the UI to go idle before the first key and after each key, so each event is
        // handled before the next is sent. Instrumentation refuses waitForIdleSync on the main
        // application thread, so callers must run on the test thread. An empty array only performs
        // the first wait.
        inst.waitForIdleSync();
        for (int i = 0; i < keys.length; i++) {
            Log.i(LOG_TAG, "send KeyCode: " + String.valueOf(keys[i]));
            // sendCharacterSync injects both the down and up events for this key code.
            inst.sendCharacterSync(keys[i]);
            inst.waitForIdleSync();

        }
    }


    /**
     * Emulates pressing the back key, after waiting five seconds.
     */
    public void pressBack() {
		// Blocks the calling thread for 5000 ms before sending BACK. If interrupted, the trace is
		// printed and the key is still sent.
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        pressKeys(KeyEvent.KEYCODE_BACK);
    }

    /**
     * Emulates pressing the menu key.
     */
    public void pressMenu() {
        pressKeys(KeyEvent.KEYCODE_MENU);
    }

    /**
     * Emulates pressing the home key.
     */
    public void pressHome() {
        pressKeys(KeyEvent.KEYCODE_HOME);
    }

    /**
     * Emulates pressing the d-pad up key.
     */
    public void pressUp() {
        pressKeys(KeyEvent.KEYCODE_DPAD_UP);
    }

    /**
     * Emulates pressing the d-pad down key.
     */
    public void pressDown() {
        pressKeys(KeyEvent.KEYCODE_DPAD_DOWN);
    }

    /**
     * Emulates pressing the d-pad left key.
     */
    public void pressLeft() {
        pressKeys(KeyEvent.KEYCODE_DPAD_LEFT);
    }

    /**
     * Emulates pressing the d-pad right key.
     */
    public void pressRight() {
        pressKeys(KeyEvent.KEYCODE_DPAD_RIGHT);
    }

    /**
     * Emulates pressing the d-pad center key.
     */
    public void pressEnter() {
        pressKeys(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /**
     * Emulates pressing the Volume down button.
     */
    public void pressVolumeDown() {
        pressKeys(KeyEvent.KEYCODE_VOLUME_DOWN);
    }

    /**
     * Emulates pressing the Volume up button.
     */
    public void pressVolumeUp() {
        pressKeys(KeyEvent.KEYCODE_VOLUME_UP);
    }



}
