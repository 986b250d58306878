package app.ecs.api

import com.philips.platform.ecs.microService.request.BaseEcsRequest

/**
 * Sends shop-service requests: each request builds and queues its own network call and reports to
 * its own callback, so dispatching is just starting it.
 */
internal class ServiceRequestDispatcher {

    fun dispatch(request: BaseEcsRequest) {
        request.execute()
    }
}
