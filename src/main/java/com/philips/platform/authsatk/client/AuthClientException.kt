/*
 * Abstract unchecked base for auth client errors, built without message or cause.
 */
package com.philips.platform.authsatk.client

internal abstract class AuthClientException : RuntimeException()
