package com.pelbelor.hyw.aphone.util.keyboard;

/**
 * Called on the first layout pass after start() and afterwards only when the height changes.
 */
public interface KeyboardListener {

    /**
     * keyboardHeight is 0 when the keyboard is hidden.
     */
    void onKeyboardChanged(int keyboardHeight, int screenHeight);
}
