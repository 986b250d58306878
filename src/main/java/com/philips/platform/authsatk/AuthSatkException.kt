/*
 * Unchecked exception carrying both a message and its underlying cause.
 */
package com.philips.platform.authsatk

internal class AuthSatkException(
        message: String, cause: Throwable)
    : RuntimeException(message, cause)
