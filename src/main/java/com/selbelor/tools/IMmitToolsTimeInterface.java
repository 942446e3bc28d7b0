package com.selbelor.tools;

/**
 * Called back by MmitToolsTimeHandler once its time is up.
 */
public interface IMmitToolsTimeInterface {

    public void TimerCallBack();
}
