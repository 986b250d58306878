package com.philips.cdp.ohc.tuscany;

import ct.a_2;

/**
 * ViewModelCImpl implements this class, and each ViewModelCBuilder.build() call creates a new
 * instance.
 */
public abstract class ViewModelComponent implements us.d_2, ys.c_2.d_2, a_2 {
}
