package com.philips.c2me.dataact.util

import com.philips.c2me.dataact.model.DialogAction
import com.philips.c2me.dataact.model.DialogEvent as PreparationFlow
import com.philips.c2me.dataact.model.DialogEvent.Error as PreparationState

/**
 * FIFO queue of [DialogState] events.
 */
class DialogEventQueue {
    /**
     * The head of the deque is the dialog being shown. Later entries wait until that dialog's
     * action runs drainEvents.
     */
    private val events = ArrayDeque<DialogState>()

    private var isDraining = false

    /**
     * Wraps a [DialogAction] so that, when executed, it runs the original action and then
     * advances the queue. A [DialogAction.Dismiss] clears the queue before running its action.
     */
    fun wrapAction(action: DialogAction?): () -> Unit {
        // The returned lambda runs later, so it reaches the events through this captured
        // reference.
        val actionQueue = this
        return {
            when (action) {
                is DialogAction.Confirm -> {
                    action.action()
                    actionQueue.drainEvents(actionQueue.events)
                }

                is DialogAction.Dismiss -> {
                    // Dismiss empties the queue and never calls drainEvents, so no dialog queued
                    // behind this one is opened.
                    actionQueue.events.clear() // Clear all pending events before executing action
                    action.action()
                }

                is DialogAction.Retry -> {
                    action.action()
                    actionQueue.drainEvents(actionQueue.events)
                }

                is DialogAction.Choice -> {
                    action.onSelect()
                    actionQueue.drainEvents(actionQueue.events)
                }

                else -> Unit
            }
        }
    }

    /**
     * Applies [wrapAction] to the [PreparationState.primaryAction] and optionally
     * [PreparationState.secondaryAction], returning a new [PreparationState]
     * with the wrapped actions.
     */
    private fun PreparationState.applyPendingAction(): PreparationState {
        // Each wrapper is built from the unwrapped action, so it calls the original action rather
        // than itself.
        val updatedState = this.copy(
            primaryAction = when (val action = this.primaryAction) {
                is DialogAction.Confirm -> action.copy(action = wrapAction(this.primaryAction))
                is DialogAction.Dismiss -> action.copy(action = wrapAction(this.primaryAction))
                is DialogAction.Retry -> action.copy(action = wrapAction(this.primaryAction))
                is DialogAction.Choice -> action.copy(onSelect = wrapAction(this.primaryAction))
                else -> action
            }
        )
        // With no secondary action, the state comes back with only the primary action wrapped.
        return this.secondaryAction?.let { secondaryAction ->
            when (secondaryAction) {
                is DialogAction.Confirm -> updatedState.copy(secondaryAction = secondaryAction.copy(action = wrapAction(secondaryAction)))
                is DialogAction.Dismiss -> updatedState.copy(secondaryAction = secondaryAction.copy(action = wrapAction(secondaryAction)))
                is DialogAction.Retry -> updatedState.copy(secondaryAction = secondaryAction.copy(action = wrapAction(secondaryAction)))
                is DialogAction.Choice -> updatedState.copy(secondaryAction = secondaryAction.copy(onSelect = wrapAction(secondaryAction)))
                else -> updatedState
            }
        } ?: updatedState
    }

    /**
     * Enqueues a new event
     */
    fun enqueue(
        preparationState: PreparationState,
        isProposition: Boolean,
        onNextDialog: (PreparationFlow) -> Unit
    ) {
        // Actions are wrapped before the event is stored, so answering any queued dialog advances
        // the queue.
        val updatedPreparationState = preparationState.applyPendingAction()

        val event = if (isProposition) {
            DialogState.PROPOSITION(
                error = updatedPreparationState.error,
                primaryAction = updatedPreparationState.primaryAction,
                secondaryAction = updatedPreparationState.secondaryAction,
                openNextDialog = onNextDialog,
            )
        } else {
            DialogState.COMPONENT(
                error = updatedPreparationState.error,
                primaryAction = updatedPreparationState.primaryAction,
                secondaryAction = updatedPreparationState.secondaryAction,
                openNextDialog = onNextDialog,
            )
        }

        events.add(event)
        // A dialog opens at once only when the queue was empty before this add. Later ones stay
        // queued until drainEvents reaches them.
        if (events.size == 1) { // This is first event therefore it will be first one to execute
            onNextDialog(updatedPreparationState)
        }
    }

    /**
     * Removes the current event from [errorEventQueue], runs the pending [DialogAction.Confirm]
     * primary actions of all queued [DialogState.ComponentDialog] events and then removes those
     * events. The next remaining [DialogState] stays at the head of the queue and its
     * [DialogState.openNextDialog] is invoked with a [PreparationState] built from it.
     *
     * @param errorEventQueue The queue containing [DialogState] objects to be processed.
     */
    fun drainEvents(errorEventQueue: ArrayDeque<DialogState>) {
        if (isDraining) return
        // The check keeps removeAt(0) from throwing on an empty queue.
        if (errorEventQueue.isNotEmpty()) {
            errorEventQueue.removeAt(0)
        }
        // Run the pending confirm actions of all queued component dialogs
        isDraining = true
        try {
            errorEventQueue
                .filterIsInstance<DialogState.COMPONENT>()
                .forEach { deviceAlert ->
                    when (deviceAlert.primaryAction) {
                        is DialogAction.Confirm -> deviceAlert.primaryAction.action()
                        else -> Unit
                    }
                }
        } finally {
            isDraining = false
        }

        // After this, only proposition dialogs are left in the queue. Queued component dialogs are
        // never shown; only their confirm actions run.
        errorEventQueue.removeAll {
            it is DialogState.COMPONENT
        }

        errorEventQueue
            .firstOrNull()
            ?.let {
                // The next dialog is rebuilt from its stored message and its already wrapped
                // actions.
                it.openNextDialog(
                    PreparationState(
                        error = it.error,
                        primaryAction = it.primaryAction,
                        secondaryAction = it.secondaryAction
                    )
                )
            }

    }
}
