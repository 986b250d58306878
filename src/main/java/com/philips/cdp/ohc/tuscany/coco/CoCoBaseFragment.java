/*
 * Hosts a screen that hands control to a child module shown in coco_main_container, under its own
 * toolbar whose back button goes through the activity's back dispatcher. On view creation it first
 * checks login. If the user is logged out, it hides the toolbar and shows a logged-out dialog, and
 * the re-login callback either reruns setup or tries to leave. Otherwise it sets up the toolbar
 * and a FragmentLauncher, then on a later main-thread turn records the back-stack depth, listens
 * for back-stack changes and calls the subclass hook. Each back-stack change compares the current
 * depth with that recorded depth and pops this screen once the stack has shrunk below it.
 */
package com.philips.cdp.ohc.tuscany.coco;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.philips.cdp.ohc.tuscany.BaseConsentFragment;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.ohc.sonicpro.R;
import com.philips.platform.uappframework.launcher.FragmentLauncher;
import com.philips.platform.uappframework.listener.ActionBarListener;
import com.philips.platform.uappframework.listener.BackEventListener;

import app.elvivik.support.TuscanyUtils;

public abstract class CoCoBaseFragment extends BaseConsentFragment implements FragmentManager.OnBackStackChangedListener {
    protected FragmentLauncher fragmentLauncher;
    private static final String TAG = "CoCoBaseFragment";

    /**
     * Back-stack depth taken when the child module was started (or when the logged-out dialog was
     * shown), and the baseline that canPopUpFragment compares against.
     */
    private int mInitFragmentBackStackCount = 0;

    @Override
    public void initUiOnViewCreated() {
        // A true result means the logged-out path has already run, so the toolbar, launcher and
        // listener are left unset until onReLoginComplete calls this again.
        if (!checkForReLogin()) {
            initToolbar();

            // Child fragments launched through this launcher report title changes to
            // actionBarClickListener.
            fragmentLauncher = new FragmentLauncher(getActivity(), R.id.coco_main_container, actionBarClickListener);
            Handler handler = new Handler(Looper.getMainLooper());
            // Posting defers the depth reading and the hand-off until the current main-thread work
            // has finished, and isAdded skips both if the fragment was removed in the meantime.
            handler.post(() -> {
                if (isAdded()) {
                    mInitFragmentBackStackCount = requireActivity().getSupportFragmentManager().getBackStackEntryCount();
                    logI(TAG, "mInitFragmentBackStackCount  :" + mInitFragmentBackStackCount);
                    getParentFragmentManager().addOnBackStackChangedListener(this);
                    handleControlToCoCo(rootView, getArguments());
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.coco_host_fragment;
    }

    /**
     * The subclass must implement this method to provide the id of the fragment's title to be displayed.
     *
     */
    protected abstract int getDefaultTitle();

    /**
     * The subclass must implement this method to pass the control to the CoCo module.
     *
     * @param savedInstanceState the arguments of this fragment
     */
    protected abstract void handleControlToCoCo(View view, Bundle savedInstanceState);


    private void initToolbar() {
        rootView.findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.title)).setText(getDefaultTitle());
        // The back arrow feeds the activity's normal back handling, so it takes the same route as
        // the system Back key.
        rootView.findViewById(R.id.backButton).setOnClickListener(view -> requireActivity().getOnBackPressedDispatcher().onBackPressed());
    }

    /**
     * Returns true when logged out, after hiding the toolbar and recording the current depth so a
     * failed re-login can be compared against it in canPopUpFragment.
     */
    protected boolean checkForReLogin() {
        if (!TuscanyUtils.isUserLoggedIn()) {
            rootView.findViewById(R.id.toolbar).setVisibility(View.INVISIBLE);
            final FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
            mInitFragmentBackStackCount = fragmentManager.getBackStackEntryCount();
            showUserLoggedOutDialog();
            return true;
        }
        return false;
    }

    /**
     * This class overrides the update callback based on the child fragment updating it in the
     * current activity.
     */
    private final ActionBarListener actionBarClickListener = new ActionBarListener() {
        private static final long serialVersionUID = -1634104255719312075L;

        @Override
        public void updateActionBar(int id, boolean b) {
            // Titles are applied only while the fragment in the container implements
            // BackEventListener; updates from any other fragment are ignored.
            if (isCoCoFragmentVisible())
                ((TextView) rootView.findViewById(R.id.title)).setText(id);
        }

        @Override
        public void updateActionBar(String s, boolean b) {
            if (isCoCoFragmentVisible())
                ((TextView) rootView.findViewById(R.id.title)).setText(s);
        }
    };

    /**
     * False when detached from an activity, and false when the container is empty, because a null
     * fragment fails the instanceof check.
     */
    boolean isCoCoFragmentVisible() {
        if (getActivity() == null) return false;
        Fragment currentFragmentInStack = getActivity().getSupportFragmentManager().findFragmentById(R.id.coco_main_container);
        return currentFragmentInStack instanceof BackEventListener;
    }

    @Override
    public void onBackStackChanged() {
        if (!isAdded()) return;
        logI(TAG, "onBackStackChanged : " + getParentFragmentManager().getBackStackEntryCount());
        handleBackPress();
    }

    @Override
    public void onReLoginComplete(boolean isSuccess) {
        if (isSuccess) {
            // A successful re-login reruns the whole setup, including a fresh login check.
            initUiOnViewCreated();
        } else handleBackPress();
    }

    protected int getInitFragmentBackStackEntryCount() {
        return mInitFragmentBackStackCount;
    }

    /**
     * Leaves the fragment only when canPopUpFragment allows it, hiding the keyboard first either
     * way.
     */
    private void handleBackPress() {
        if (!isAdded()) return;
        hideKeyboard();
        if (canPopUpFragment()) {
            // The listener is removed before popping, so the back-stack change caused by this pop
            // does not call handleBackPress again.
            getParentFragmentManager().removeOnBackStackChangedListener(this);
            getParentFragmentManager().popBackStack();
        }
    }

    protected boolean canPopUpFragment() {
        final int v0 = getParentFragmentManager().getBackStackEntryCount();
        logI(TAG, "handleBackPress called " + v0 + "/" + mInitFragmentBackStackCount);
        // True only when the stack is now shallower than the recorded baseline. For example, with
        // a baseline of 3 and a current depth of 2, 2 - 3 = -1, so the screen pops; with a depth
        // of 3 or 4 it stays.
        return v0 - mInitFragmentBackStackCount < 0;
    }

    @Override
    public void bindView(View rootView) {

    }

    @Override
    public void unbindView() {

    }

    @Override
    public String getPageName() {
        return null;
    }

    public void hideKeyboard() {
        if (getContext() == null) return;
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // requireView throws IllegalStateException when the view is gone; that case is logged and
        // the keyboard is left as it is.
        try {
            inputManager.hideSoftInputFromWindow(requireView().getWindowToken(), 0);
        } catch (IllegalStateException e) {
            TuscanyLog.e(TAG, "IllegalStateException" + e);
        }
    }
}
