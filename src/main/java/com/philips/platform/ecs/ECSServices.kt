package com.philips.platform.ecs

import com.philips.platform.ecs.microService.ECSMicroServices

/**
 * Entry point of the shop service for the shop screens; its calls go through getMicroService().
 */
class ECSServices {

    private val microService = ECSMicroServices()

    fun getMicroService(): ECSMicroServices = microService
}
