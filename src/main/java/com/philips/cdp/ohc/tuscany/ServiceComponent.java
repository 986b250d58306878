package com.philips.cdp.ohc.tuscany;

import us.b_2;

import zs.a_2;

/**
 * Serves as the activity-retained component: ActivityRetainedComponentImpl extends it, and its
 * builder returns it.
 */
public abstract class ServiceComponent implements b_2, a_2.a_3, zs.b_2.d_2, ct.a_2 {}
