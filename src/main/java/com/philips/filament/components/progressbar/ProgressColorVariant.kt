/*
 * Color states a progress bar can take, from on and off to success, warning and error.
 */
package com.philips.filament.components.progressbar

enum class ProgressColorVariant{on, off, success, warning, error}
