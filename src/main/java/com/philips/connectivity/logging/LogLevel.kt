package com.philips.connectivity.logging

/**
 * Level of event to be logged.
 */
public enum class LogLevel {
    /**
     * Declaration order sets ordinal and compareTo, so INFO sorts before DEBUG.
     */
    TRACE,
    VERBOSE,
    INFO,
    DEBUG,
    WARN,
    ERROR
}
