// Stands in for the component framework's FragmentLauncher: a container in an activity to put fragments in.
package com.philips.platform.uappframework.launcher;

import androidx.fragment.app.FragmentActivity;

import com.philips.platform.uappframework.listener.ActionBarListener;

public class FragmentLauncher extends UiLauncher {
    private final FragmentActivity fragmentActivity;
    private final int containerResId;
    private final ActionBarListener actionBarListener;

    public FragmentLauncher(FragmentActivity fragmentActivity, int containerResId, ActionBarListener actionBarListener) {
        this.fragmentActivity = fragmentActivity;
        this.containerResId = containerResId;
        this.actionBarListener = actionBarListener;
    }

    public FragmentActivity getFragmentActivity() {
        return fragmentActivity;
    }

    public int getParentContainerResourceID() {
        return containerResId;
    }

    public ActionBarListener getActionbarListener() {
        return actionBarListener;
    }
}
