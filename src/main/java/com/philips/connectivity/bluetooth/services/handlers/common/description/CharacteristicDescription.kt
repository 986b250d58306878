package com.philips.connectivity.bluetooth.services.handlers.common.description

import bluetooth.services.CharacteristicListener
import consumers.WrittenValueConsumer
import app.bluetooth.advertising.Uuid

/**
 * Describes a characteristic: its UUID, whether it is mandatory, its setup steps and the
 * consumers of its values.
 */
data class CharacteristicDescription(
    val uuid: Uuid,
    val isMandatory: Boolean = true,
    val setupSteps: Set<SetupSteps>,
    val changeConsumer: CharacteristicListener,
    val writtenValueConsumer: WrittenValueConsumer? = null,
) {
    /**
     * Steps are held in a Set, so each step appears at most once per characteristic.
     */
    enum class SetupSteps {
        ReadValue,
        ReadValueIfSupported,
        EnableNotify,
        EnableNotifyIfSupported,
    }
}
