package com.philips.cdp.ohc.tuscany;

import com.philips.c2me.appupgrade.fragments.AppUpgradeBaseFragmentInjector;
import com.philips.c2me.appupgrade.fragments.AppUpgradeDescriptionFragmentInjector;
import com.philips.c2me.appupgrade.fragments.AppUpgradeMessageFragmentInjector;

/**
 * FragmentControllerImpl implements this class, and its three AppUpgrade fragment inject methods
 * do nothing.
 */
public abstract class FragmentComponent implements AppUpgradeBaseFragmentInjector, AppUpgradeDescriptionFragmentInjector, AppUpgradeMessageFragmentInjector, us.c_2, ys.a_2.b_2, ct.a_2 {}
