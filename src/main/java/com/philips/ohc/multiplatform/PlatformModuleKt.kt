package com.philips.ohc.multiplatform

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Actual for the common expected module; its builder lambda is empty.
 */
actual val multiPlatformKoinModule: Module = module {  }
