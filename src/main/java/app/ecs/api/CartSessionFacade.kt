/*
 * Holds a private request dispatcher and exposes no members.
 */
package app.ecs.api

internal class CartSessionFacade {
    private val dispatcher = ServiceRequestDispatcher()
}
