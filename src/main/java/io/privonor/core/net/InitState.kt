package io.privonor.core.net

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Where the SDK's init stands. SdkState is the same object; the other names of each flag
 * (isInitializing and inFlight, isInitialized, initStarted, initCompleted, initListeners and
 * pendingListeners) read the same value.
 */
object InitState {
    /** An init is running; the next one waits in ServiceStarter's queue. */
    @JvmField
    val initializing = AtomicBoolean(false)

    /** The last init succeeded and the user's state on the backend is current. */
    @JvmField
    val initialized = AtomicBoolean(false)

    @JvmField
    val initSuccessful = AtomicBoolean(false)

    /** The SDK's start in this process (SdkStartTask) has run. */
    @JvmField
    val started = AtomicBoolean(false)

    /** The listeners of the running init. */
    @JvmField
    val listeners: MutableList<InitListenerWrapper> = CopyOnWriteArrayList()

    val isInitializing get() = initializing
    val inFlight get() = initializing
    @get:JvmName("initializedFlag")
    val isInitialized get() = initialized
    val initStarted get() = started
    val initCompleted get() = initSuccessful
    val initListeners get() = listeners
    val pendingListeners get() = listeners

    fun isInitialized(): Boolean = initialized.get()

    fun setInitializing(value: Boolean) = initializing.set(value)

    /** The SDK counts as not initialized, so the next init talks to the backend again. */
    fun reset() {
        initialized.set(false)
        initSuccessful.set(false)
    }

    /** Forgets the running init's listeners. */
    fun clearPendingQueue() = listeners.clear()
}

typealias SdkState = InitState
