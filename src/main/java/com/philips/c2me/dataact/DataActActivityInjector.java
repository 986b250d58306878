package com.philips.c2me.dataact;

/**
 * Entry point of the activity component that injects DataActActivity.
 */
public interface DataActActivityInjector {
    void injectDataActActivity(DataActActivity dataActActivity);
}
