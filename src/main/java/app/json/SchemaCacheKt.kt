/*
 * Extension returning a JsonCodec's schemaCache; the getter reads the member property.
 */
package app.json

import kotlinx.serialization.json.Json

val JsonCodec.schemaCache: Json get() = this.schemaCache
