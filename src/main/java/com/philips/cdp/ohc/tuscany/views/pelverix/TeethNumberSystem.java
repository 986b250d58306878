package com.philips.cdp.ohc.tuscany.views.pelverix;

/**
 * The dental notations a tooth chart can be numbered in.
 */
public enum TeethNumberSystem {
    UNIVERSAL,
    FDI,
    PALMER
}
