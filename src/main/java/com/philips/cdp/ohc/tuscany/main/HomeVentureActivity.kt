/*
 * Adds hooks to the home screen: each resume marks the insurance user as validated, a true login
 * state from bleViewModel triggers onHandleConnect with the application context, and onDestroy
 * disposes the view model after the parent's teardown.
 */
package com.philips.cdp.ohc.tuscany.main

import android.os.Bundle
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Client implementation of HomeBaseUIActivity
 */
open class HomeVentureActivity : HomeBaseUIActivity() {

    private val viewModel: HomeVentureActivityViewModel by viewModel()

    override fun onDestroy() {
        super.onDestroy()
        viewModel.disposeAll()
    }

    override fun onResume() {
        super.onResume()
        viewModel.setInsuranceUserValidated()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super<HomeBaseUIActivity>.initViews(savedInstanceState)
        bleViewModel.loginState.observe(this) {
            if (it) viewModel.onHandleConnect(applicationContext)
        }
    }
}
