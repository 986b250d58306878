package com.philips.c2me.dataact.model

/**
 * What AppContainer.setConfig puts in place of the host's configuration. Default: the built-in
 * defaults, with no host callbacks.
 */
sealed class ConfigState {
    class Default : ConfigState()
}
