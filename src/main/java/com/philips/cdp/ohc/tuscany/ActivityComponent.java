package com.philips.cdp.ohc.tuscany;

import com.philips.c2me.appupgrade.launch.AppUpgradeActivityInjector;
import com.philips.c2me.dataact.DataActActivityInjector;

import zs.f_2;

/**
 * ActivityComponentImpl implements this class, and its two activity inject methods have empty
 * bodies.
 */
public abstract class ActivityComponent implements AppUpgradeActivityInjector, DataActActivityInjector, us.a_2, ys.a_2.a_3, ys.e_2, f_2.a_2, ct.a_2 {}
