package com.philips.cdp.ohc.tuscany.main

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.philips.cdp.ohc.tuscany.DialogManager
import com.philips.ohc.sonicpro.R

/**
 * Screen stack of the home activity: screens opened from the tabs go into the upper container (above
 * the bottom navigation), full screens into the full container, each as one back stack entry. One
 * instance lives in Koin; the home activity binds it to its FragmentManager with setup, and calls
 * made before that wait in a queue until then.
 */
class HomeNavigation {
    private var fragmentManager: FragmentManager? = null
    private var upperContainerCount: () -> Int = { 0 }
    private var fullContainerCount: () -> Int = { 0 }
    private var onHomePageLifecycleChange: (Boolean) -> Unit = {}
    private var onBackStackChange: () -> Unit = {}
    private val pendingActions = ArrayList<() -> Unit>()
    private val dialogManagers = ArrayList<DialogManager>()
    private val handler = Handler(Looper.getMainLooper())

    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        onBackStackChange()
        // The home pages count as resumed again once no screen is stacked over them.
        onHomePageLifecycleChange(upperContainerCount() == 0 && fullContainerCount() == 0)
    }

    fun setup(
        fragmentManager: FragmentManager,
        upperContainerCount: () -> Int,
        fullContainerCount: () -> Int,
        onHomePageLifecycleChange: (Boolean) -> Unit,
        onBackStackChange: () -> Unit,
    ) {
        this.fragmentManager?.removeOnBackStackChangedListener(backStackListener)
        this.fragmentManager = fragmentManager
        this.upperContainerCount = upperContainerCount
        this.fullContainerCount = fullContainerCount
        this.onHomePageLifecycleChange = onHomePageLifecycleChange
        this.onBackStackChange = onBackStackChange
        fragmentManager.addOnBackStackChangedListener(backStackListener)
        fragmentManager.registerFragmentLifecycleCallbacks(resumeCallbacks, false)
        dialogManagers.clear()
        runPendingActions()
    }

    private fun runPendingActions() {
        val actions = ArrayList(pendingActions)
        pendingActions.clear()
        actions.forEach { runWhenReady(it) }
    }

    // Actions held while the activity was away run on the turn after its screens resume, so what
    // those screens do on resume (a page going home) comes first.
    private val resumeCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            if (pendingActions.isNotEmpty()) handler.post { runPendingActions() }
        }
    }

    /**
     * Runs now when a FragmentManager is bound and usable, otherwise once setup has run or, while
     * the activity is away (it has screens and none is resumed), once they have resumed.
     */
    fun runWhenReady(action: () -> Unit) {
        val manager = fragmentManager
        if (manager == null || manager.isDestroyed || manager.fragments.isNotEmpty() && manager.fragments.none { it.isResumed }) {
            pendingActions.add(action)
        } else {
            action()
        }
    }

    /**
     * Posts the action to the main thread, so it runs after the transactions committed so far.
     */
    fun runNavigationAction(action: () -> Unit) {
        handler.post { runWhenReady(action) }
    }

    fun performNavigation(action: () -> Unit) = runNavigationAction(action)

    fun runAfterNavigation(action: () -> Unit) = runNavigationAction(action)

    fun executeNavigation(action: () -> Unit) = runNavigationAction(action)

    // Screens pushed over the home pages.

    // Over a full screen, a pushed screen goes into the full container too, so it shows on top.
    fun navigateTo(fragment: Fragment) =
        pushFragment(fragment, if (fullContainerCount() > 0) R.id.fullContainer else R.id.upperContainer)

    fun push(fragment: Fragment) = navigateTo(fragment)

    fun pushFragment(fragment: Fragment) = navigateTo(fragment)

    fun showFragment(fragment: Fragment) = navigateTo(fragment)

    fun openFragment(fragment: Fragment) = navigateTo(fragment)

    fun addFragment(fragment: Fragment) = navigateTo(fragment)

    /**
     * With replaceCurrent the screen on top is closed first, so back leads to the one below it.
     */
    fun navigate(fragment: Fragment, replaceCurrent: Boolean = false) {
        if (replaceCurrent) {
            popBackStack()
        }
        navigateTo(fragment)
    }

    /**
     * className is a fully qualified Fragment class with a no-argument constructor.
     */
    fun navigateToFragment(className: String) {
        runWhenReady {
            val manager = fragmentManager ?: return@runWhenReady
            val fragment = manager.fragmentFactory.instantiate(Fragment::class.java.classLoader!!, className)
            navigateTo(fragment)
        }
    }

    fun openFullScreen(fragment: Fragment) = pushFragment(fragment, R.id.fullContainer)

    /**
     * A DialogFragment is shown as a dialog, any other fragment is pushed like a screen.
     */
    fun showDialog(fragment: Fragment) {
        if (fragment is DialogFragment) {
            runWhenReady {
                val manager = fragmentManager ?: return@runWhenReady
                if (!manager.isStateSaved) {
                    fragment.show(manager, fragment.javaClass.name)
                }
            }
        } else {
            navigateTo(fragment)
        }
    }

    fun openDialog(fragment: Fragment) = showDialog(fragment)

    /**
     * The dialog is dismissed when the screens are cleared back to home.
     */
    fun registerDialog(dialogManager: DialogManager) {
        dialogManagers.add(dialogManager)
    }

    private fun pushFragment(fragment: Fragment, containerId: Int) {
        runWhenReady {
            val manager = fragmentManager ?: return@runWhenReady
            val tag = fragment.javaClass.name
            // A screen pushed from a full-screen one goes over it, in the same container.
            val container = if (containerId == R.id.upperContainer && manager.findFragmentById(R.id.fullContainer) != null) R.id.fullContainer else containerId
            manager.beginTransaction()
                .add(container, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
        }
    }

    // Closing screens.

    fun popBackStack() {
        runWhenReady {
            val manager = fragmentManager ?: return@runWhenReady
            if (manager.backStackEntryCount > 0 && !manager.isStateSaved) {
                manager.popBackStack()
            }
        }
    }

    fun goBack() = popBackStack()

    fun closeScreen() = popBackStack()

    /**
     * The action runs after the top screen has been removed.
     */
    fun closeScreenThen(action: () -> Unit) {
        popBackStack()
        runNavigationAction(action)
    }

    fun navigateBack(action: () -> Unit) = closeScreenThen(action)

    /**
     * Removes every stacked screen and dismisses registered dialogs, leaving the home pages.
     */
    fun goHome() {
        runWhenReady {
            val manager = fragmentManager ?: return@runWhenReady
            dialogManagers.forEach { it.dismiss() }
            dialogManagers.clear()
            if (manager.backStackEntryCount > 0 && !manager.isStateSaved) {
                manager.popBackStack(manager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    fun navigateHome() = goHome()

    fun openHome() = goHome()

    fun goHomeAndRun(action: () -> Unit) {
        goHome()
        runNavigationAction(action)
    }

    fun clearBackStack(onCleared: () -> Unit) = goHomeAndRun(onCleared)

    // Queries.

    /**
     * The screen on top: the last fragment added to either container, or null on the home pages.
     */
    fun currentFragment(): Fragment? =
        fragmentManager?.fragments?.lastOrNull { it.id == R.id.upperContainer || it.id == R.id.fullContainer }

    /** The fragment a flow starts from, as [getHostFragment]. */
    fun getCurrentFragment(): Fragment? = getHostFragment()

    /**
     * The fragment to start flows from: the screen on top, or else the visible home page.
     */
    fun getHostFragment(): Fragment? =
        currentFragment() ?: fragmentManager?.fragments?.lastOrNull { it.isVisible }

    fun hasFragment(clazz: Class<*>): Boolean =
        fragmentManager?.fragments?.any { clazz.isInstance(it) } ?: false

    fun isInBackStack(clazz: Class<*>): Boolean = hasFragment(clazz)

    /** A screen of [clazz] is shown: on top, or under a screen pushed over it in its container. */
    fun isFragmentShown(clazz: Class<*>): Boolean =
        fragmentManager?.fragments?.any { clazz.isInstance(it) && it.isVisible } ?: false

    fun isCurrentFragment(clazz: Class<*>): Boolean = clazz.isInstance(currentFragment())
}
