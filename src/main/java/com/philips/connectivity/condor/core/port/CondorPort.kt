package com.philips.connectivity.condor.core.port

import com.philips.connectivity.condor.core.communication.Communicator
import com.philips.connectivity.condor.core.request.Error
import com.philips.connectivity.condor.core.util.GsonProvider
import com.philips.connectivity.condor.core.util.toMap
import connectivity.callback.ResponseCallback
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArraySet
import java.util.function.Consumer

/**
 * One port of a connected product, reached through a Communicator. A port is named by its product
 * id and port name; its properties travel as a JSON object that processResponse turns into P and
 * propertiesToMap turns back into a map.
 *
 * The requests go to the Communicator as follows (product = getCondorProductId(), port =
 * getCondorPortName()):
 * - getProperties: sendRequest(port, product) - the port's current properties;
 * - putProperties: sendMessage(properties map, port, product) - changes some of them;
 * - subscribe: requestData(port, product) - the device then answers again with every change;
 * - unsubscribe: setProperty(port, product, 0) - ends the subscription;
 * - execMethod: sendCommand(method, product, port, arguments).
 * Each answer (for a subscription, each change) arrives as ResponseCallback.onData with the JSON
 * bytes, or as onError.
 */
abstract class CondorPort<P : CondorPortProperties?>(protected val communicator: Communicator) {

    private val subscriptionListeners = CopyOnWriteArraySet<PortSubscriptionListener<P>>()

    @Volatile
    private var cachedProperties: P? = null

    private var subscribed = false

    abstract fun getCondorPortName(): String

    abstract fun getCondorProductId(): Int

    /**
     * The properties of the last answer, or null before any.
     */
    fun getCachedProperties(): P? = cachedProperties

    protected fun setPortProperties(properties: P) {
        cachedProperties = properties
    }

    /**
     * The type P stands for in the subclass, read from its declaration.
     */
    protected open val propertiesType: Type by lazy { findPropertiesType() }

    private fun findPropertiesType(): Type {
        var type: Type? = javaClass.genericSuperclass
        while (type != null) {
            if (type is ParameterizedType) {
                val argument = type.actualTypeArguments.firstOrNull()
                if (argument is Class<*> || argument is ParameterizedType) return argument
                type = (type.rawType as Class<*>).genericSuperclass
            } else {
                type = (type as? Class<*>)?.genericSuperclass
            }
        }
        return Any::class.java
    }

    /**
     * Parses the JSON answer into P and keeps it. An answer that is not JSON for P is refused.
     */
    open fun processResponse(responseBytes: ByteArray): Boolean {
        val json = String(responseBytes, Charsets.UTF_8).trimEnd('\u0000')
        return try {
            val properties: P = GsonProvider.getGson().fromJson(json, propertiesType) ?: return false
            setPortProperties(properties)
            true
        } catch (e: RuntimeException) {
            false
        }
    }

    open fun propertiesToMap(portProperties: P): Map<String, Any> =
        toMap(portProperties!!, propertiesType, GsonProvider.getGson())

    fun getProperties(callback: Consumer<PortResult<P>>) {
        communicator.sendRequest(getCondorPortName(), getCondorProductId(), propertiesCallback(callback))
    }

    fun putProperties(properties: P, callback: Consumer<PortResult<P>>) {
        communicator.sendMessage(propertiesToMap(properties), getCondorPortName(), getCondorProductId(),
            propertiesCallback(callback))
    }

    /**
     * The callback gets the first answer and every change after it; subscription listeners are told
     * of each change too.
     */
    fun subscribe(callback: Consumer<PortResult<P>>) {
        subscribed = true
        communicator.requestData(getCondorPortName(), getCondorProductId(), object : ResponseCallback {
            override fun onData(data: ByteArray) {
                val result = parse(data)
                callback.accept(result)
                if (result is PortResult.Success) {
                    subscriptionListeners.forEach { it.onPortSubscriptionEvent(this@CondorPort) }
                }
            }

            override fun onError(error: Error, errorData: String) {
                callback.accept(PortResult.Failure(error, errorData))
                if (subscribed) {
                    subscribed = false
                    subscriptionListeners.forEach { it.onPortSubscriptionEnded(this@CondorPort, error, errorData) }
                }
            }
        })
    }

    fun unsubscribe(callback: Consumer<PortResult<P>>) {
        subscribed = false
        communicator.setProperty(getCondorPortName(), getCondorProductId(), 0, propertiesCallback(callback))
    }

    fun addSubscriptionListener(listener: PortSubscriptionListener<P>) {
        subscriptionListeners.add(listener)
    }

    fun removeSubscriptionListener(listener: PortSubscriptionListener<P>) {
        subscriptionListeners.remove(listener)
    }

    /**
     * Runs a method of the port; the answer is the list of values it returns.
     */
    open fun execMethod(methodName: String, params: List<*>, callback: Consumer<PortResult<MutableList<Any>>>) {
        communicator.sendCommand(methodName, getCondorProductId(), getCondorPortName(), params.toMutableList(),
            object : ResponseCallback {
                override fun onData(data: ByteArray) {
                    val json = String(data, Charsets.UTF_8).trimEnd('\u0000')
                    val values: MutableList<Any>? = try {
                        GsonProvider.getGson().fromJson<MutableList<Any>>(json, MutableList::class.java)
                    } catch (e: RuntimeException) {
                        null
                    }
                    callback.accept(values?.let { PortResult.Success(it) } ?: PortResult.Failure(Error.UNKNOWN, json))
                }

                override fun onError(error: Error, errorData: String) {
                    callback.accept(PortResult.Failure(error, errorData))
                }
            })
    }

    private fun parse(data: ByteArray): PortResult<P> {
        return if (processResponse(data)) {
            @Suppress("UNCHECKED_CAST")
            PortResult.Success(cachedProperties as P)
        } else {
            PortResult.Failure(Error.UNKNOWN, String(data, Charsets.UTF_8))
        }
    }

    private fun propertiesCallback(callback: Consumer<PortResult<P>>) = object : ResponseCallback {
        override fun onData(data: ByteArray) {
            callback.accept(parse(data))
        }

        override fun onError(error: Error, errorData: String) {
            callback.accept(PortResult.Failure(error, errorData))
        }
    }
}
