/*
 * Declares a serializable class with no properties, so it carries no data.
 */
package app.backend.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.philips.ohc.multiplatform.backendcommunication.models.AttributeModel")
class AttributeModel
