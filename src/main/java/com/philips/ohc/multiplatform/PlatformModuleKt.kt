package com.philips.ohc.multiplatform

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The platform module for this build (the actual of the common expected module); its builder
 * lambda is empty.
 */
val multiPlatformKoinModule: Module = module {  }
