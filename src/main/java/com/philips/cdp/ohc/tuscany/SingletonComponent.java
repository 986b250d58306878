package com.philips.cdp.ohc.tuscany;

import compose.state2.SessionListSource;

import app.storage2.StorageProvider;

import vs.a_2;

/**
 * Root component type returned by DaggerAppComponent.Builder.build(). It exposes storage and the
 * session list.
 */
public abstract class SingletonComponent implements StorageProvider, SessionListSource, ZalvoriaApplicationInjector, a_2.a_3, zs.b_2.b_3, ct.a_2 {

}
