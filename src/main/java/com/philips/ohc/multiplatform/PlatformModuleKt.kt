package com.philips.ohc.multiplatform

import p00.a_2
import v00.b

/**
 * Actual for the common expected module; its builder lambda is empty.
 */
actual val multiPlatformKoinModule: a_2 = b {  }
