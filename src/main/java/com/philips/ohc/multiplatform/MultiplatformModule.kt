package com.philips.ohc.multiplatform

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The Koin definitions of the shared (multiplatform) layer, with the platform module of this
 * build.
 */
fun multiplatformModule(): Module = module {
    includes(multiPlatformKoinModule)
}
