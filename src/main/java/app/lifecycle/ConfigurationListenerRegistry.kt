package app.lifecycle

import android.content.res.Configuration

import callback.ValueListener

/**
 * Callers receive the new Configuration on each change and should remove the same listener
 * instance they added.
 */
interface ConfigurationListenerRegistry {
    fun addOnConfigurationChangedListener(listener: ValueListener<Configuration>)
    fun removeOnConfigurationChangedListener(listener: ValueListener<Configuration>)
}
