package app.json

import kotlinx.serialization.json.internal.n_2

/**
 * Members take precedence over extensions, so this reads the member property rather than calling
 * itself.
 */
val JsonCodec.schemaCache: n_2 get() = this.schemaCache
