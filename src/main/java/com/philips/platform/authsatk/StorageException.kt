/*
 * Unchecked exception built from a message plus the related storage key.
 */
package com.philips.platform.authsatk

internal class StorageException constructor(message : String, private val key : StorageKey) : RuntimeException(message)
