/*
 * Lets callers subscribe and unsubscribe Consumer callbacks that receive Configuration values.
 */
package app.lifecycle

import android.content.res.Configuration

import androidx.core.util.Consumer

interface ConfigurationListenerRegistry {
    fun addOnConfigurationChangedListener(listener: Consumer<Configuration>)
    fun removeOnConfigurationChangedListener(listener: Consumer<Configuration>)
}
