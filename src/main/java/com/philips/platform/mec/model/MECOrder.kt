package com.philips.platform.mec.model

/**
 * One order in the order history list; a row binds it and hands it to the row's listener when its
 * cancel button is tapped.
 */
class MECOrder
