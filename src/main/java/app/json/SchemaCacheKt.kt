package app.json

import kotlinx.serialization.json.internal.DescriptorSchemaCache

/**
 * Members take precedence over extensions, so this reads the member property rather than calling
 * itself.
 */
val JsonCodec.schemaCache: DescriptorSchemaCache get() = this.schemaCache
