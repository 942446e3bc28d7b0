package com.selbelor.mmit_tools;

/**
 * Callback of Mmit_Button: buttonPressed gets the id of the button that was released, refresh
 * asks the view to draw again.
 */
public interface MmitButtonCallback {

    public boolean buttonPressed(int aButtonId);

    public boolean refresh();
}
