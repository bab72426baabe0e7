/*
 * Routes internal event messages to a dispatch manager and runs a coroutine loop that takes
 * requests and either executes them or parks them in a pending queue. The init block subscribes to
 * EventMessage and forwards each message that has a non-null payload to the matching publish or
 * flush method, and each of these hands off to dispatchManager. start() launches the loop under
 * the lock, and stop() cancels it under the same lock, makes sure dispatch is active, schedules
 * one polled request and flushes the messenger. routeRequest and scheduleRequest share one routing
 * test on isOfflineExempt and offlineMode.
 */
package app.internal

import com.braze.configuration.BrazeConfigurationProvider
import com.braze.coroutine.BrazeCoroutineScope
import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.Priority.V
import com.braze.support.BrazeLogger.brazelog
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class InternalEventRouter(
    private val appConfigurationProvider: BrazeConfigurationProvider,
    internalIEventMessenger: InternalEventMessenger,
    private val requestExecutor: RequestExecutor,
    private val dispatchManager: DispatchManager,
    private val offlineMode: Boolean,
) : EventPublisher {

    /**
     * Checked and set under lock in start() so that a repeated call returns without launching a
     * second loop.
     */
    @Volatile private var started = false
    private val lock = ReentrantLock()
    /**
     * Takes the requests that routeRequest and scheduleRequest do not pass to requestExecutor.
     */
    private val pendingQueue = PendingEventQueue(internalIEventMessenger, offlineMode)
    /**
     * Assigned only while holding lock, in start() and stop().
     */
    @Volatile private var dispatchJob: Job? = null

    init {
        // Destructuring follows EventMessage's component order: message type, event, session id,
        // request. A message whose payload for its type is null is dropped, and other types are
        // ignored.
        internalIEventMessenger.subscribe(EventMessage::class.java) { (messageType, brazeEvent, sessionId, brazeRequest) ->
            when (messageType) {
                EventMessage.MessageType.ADD_PENDING_BRAZE_EVENT -> brazeEvent?.let { publishPendingEvent(it) }
                EventMessage.MessageType.ADD_BRAZE_EVENT -> brazeEvent?.let { publishEvent(it) }
                EventMessage.MessageType.FLUSH_PENDING_BRAZE_EVENTS -> sessionId?.let { flushSessionEvents(it) }
                EventMessage.MessageType.ADD_REQUEST -> brazeRequest?.let { publishRequest(internalIEventMessenger, it) }
                else -> return@subscribe
            }
        }
    }

    private fun buildRequestTarget(): RequestTarget = RequestTarget(appConfigurationProvider.baseUrlForRequests)

    fun publishPendingEvent(event: BrazeEvent) {
        dispatchManager.dispatchPendingEvent(event)
    }

    override fun publishEvent(event: BrazeEvent) {
        dispatchManager.dispatchEvent(event)
    }

    fun publishRequest(internalEventPublisher: InternalEventMessenger, request: BrazeRequest) {
        dispatchManager.dispatchRequest(internalEventPublisher, request)
    }

    fun flushSessionEvents(sessionId: SessionEvent) {
        dispatchManager.flushSessionEvents(sessionId)
    }

    fun stop(eventMessenger: InternalEventMessenger) {
        lock.lock()
        try {
            // Cancel the dispatch job if it exists
            dispatchJob?.cancel()
            dispatchJob = null
        } finally {
            lock.unlock()
        }

        // Starts dispatch against the configured base URL only if the manager is not already
        // dispatching.
        if (!dispatchManager.isDispatchActive) {
            dispatchManager.startDispatch(eventMessenger, buildRequestTarget())
        }

        // Only one request is polled here, and a null result schedules nothing.
        dispatchManager.pollRequest()?.let { scheduleRequest(it) }

        eventMessenger.flush()
    }

    private fun launchDispatchJob(): Job =
        BrazeCoroutineScope.launch {
            // Runs until the job is cancelled, and each exception is logged at verbose level so
            // one failed request does not end the loop.
            while (isActive) {
                try {
                    routeRequest(dispatchManager.nextRequest())
                } catch (e: Exception) {
                    brazelog(TAG, V, e) { "Error occurred while executing Braze request: $e" }
                }
            }
        }

    // Requests go straight to the executor only when they are not flagged and offline mode is off
    private fun routeRequest(brazeRequest: BrazeRequest) {
        // An exempt request goes to pendingQueue even when offlineMode is false, and with
        // offlineMode true every request does.
        if (!brazeRequest.isOfflineExempt && !offlineMode) {
            requestExecutor.execute(brazeRequest)
        } else {
            pendingQueue.addRequest(brazeRequest)
        }
    }

    private fun scheduleRequest(brazeRequest: BrazeRequest) {
        // Uses the same test as routeRequest but defers work through schedule and
        // addPendingRequest.
        if (!brazeRequest.isOfflineExempt && !offlineMode) {
            requestExecutor.schedule(brazeRequest)
        } else {
            pendingQueue.addPendingRequest(brazeRequest)
        }
    }

    fun start() {
        // Holding lock makes the check and the launch one step, so two concurrent calls cannot
        // both launch a loop.
        lock.lock()
        try {
            if (started) {
                brazelog(TAG) { "Dispatch loop is already running." }
                return
            }

            // Start the dispatch manager's long-running loop
            dispatchJob = launchDispatchJob()
            started = true
        } finally {
            lock.unlock()
        }
    }

    companion object {
        private val TAG: String = BrazeLogger.getBrazeLogTag(InternalEventRouter::class.java)
    }
}
