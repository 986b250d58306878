// Stands in for the app infrastructure's consent manager: asks the handler registered for each consent type.
package com.philips.platform.appinfra.consentmanager;

import com.philips.platform.pif.chi.ConsentError;
import com.philips.platform.pif.chi.ConsentHandlerInterface;
import com.philips.platform.pif.chi.FetchConsentTypeStateCallback;
import com.philips.platform.pif.chi.PostConsentTypeCallback;
import com.philips.platform.pif.chi.datamodel.ConsentDefinition;
import com.philips.platform.pif.chi.datamodel.ConsentDefinitionStatus;
import com.philips.platform.pif.chi.datamodel.ConsentStates;
import com.philips.platform.pif.chi.datamodel.ConsentStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ConsentManager implements ConsentManagerInterface {
    private static final int NO_HANDLER_ERROR = 1;

    private final Map<String, ConsentHandlerInterface> handlers = new HashMap<>();

    @Override
    public synchronized void registerHandler(List<String> consentTypes, ConsentHandlerInterface consentHandler) {
        if (consentTypes == null) {
            return;
        }
        for (String type : consentTypes) {
            handlers.put(type, consentHandler);
        }
    }

    @Override
    public synchronized void deregisterHandler(List<String> consentTypes) {
        if (consentTypes == null) {
            return;
        }
        for (String type : consentTypes) {
            handlers.remove(type);
        }
    }

    private synchronized ConsentHandlerInterface getHandler(String type) {
        return handlers.get(type);
    }

    private static ConsentError noHandler(String type) {
        return new ConsentError("No handler registered for consent type " + type, NO_HANDLER_ERROR);
    }

    @Override
    public void fetchConsentStates(final List<ConsentDefinition> consentDefinitions, final FetchConsentsCallback callback) {
        final List<ConsentDefinition> definitions = consentDefinitions != null ? new ArrayList<>(consentDefinitions) : new ArrayList<>();
        final Map<String, ConsentStates> states = new HashMap<>();
        final List<String> types = new ArrayList<>();
        for (ConsentDefinition definition : definitions) {
            for (String type : definition.getTypes()) {
                if (!types.contains(type)) {
                    types.add(type);
                }
            }
        }
        if (types.isEmpty()) {
            deliverStates(definitions, states, callback);
            return;
        }
        final AtomicInteger pending = new AtomicInteger(types.size());
        final AtomicBoolean failed = new AtomicBoolean(false);
        for (final String type : types) {
            ConsentHandlerInterface handler = getHandler(type);
            if (handler == null) {
                if (!failed.getAndSet(true) && callback != null) {
                    callback.onGetConsentsFailed(noHandler(type));
                }
                return;
            }
            handler.fetchConsentTypeState(type, new FetchConsentTypeStateCallback() {
                @Override
                public void onGetConsentsSuccess(ConsentStatus consentStatus) {
                    synchronized (states) {
                        states.put(type, consentStatus != null ? consentStatus.getConsentState() : ConsentStates.inactive);
                    }
                    if (pending.decrementAndGet() == 0 && !failed.get()) {
                        deliverStates(definitions, states, callback);
                    }
                }

                @Override
                public void onGetConsentsFailed(ConsentError consentError) {
                    if (!failed.getAndSet(true) && callback != null) {
                        callback.onGetConsentsFailed(consentError);
                    }
                }
            });
        }
    }

    // A definition is rejected when one of its types is, active when all are, otherwise inactive.
    private static void deliverStates(List<ConsentDefinition> definitions, Map<String, ConsentStates> states, FetchConsentsCallback callback) {
        List<ConsentDefinitionStatus> result = new ArrayList<>();
        synchronized (states) {
            for (ConsentDefinition definition : definitions) {
                boolean allActive = true;
                boolean anyRejected = false;
                for (String type : definition.getTypes()) {
                    ConsentStates state = states.get(type);
                    if (state == ConsentStates.rejected) {
                        anyRejected = true;
                    }
                    if (state != ConsentStates.active) {
                        allActive = false;
                    }
                }
                ConsentStates state = anyRejected ? ConsentStates.rejected : allActive ? ConsentStates.active : ConsentStates.inactive;
                result.add(new ConsentDefinitionStatus(state, definition));
            }
        }
        if (callback != null) {
            callback.onGetConsentsSuccess(result);
        }
    }

    @Override
    public void storeConsentState(ConsentDefinition consentDefinition, boolean status, final PostConsentCallback callback) {
        final List<String> types = consentDefinition != null ? new ArrayList<>(consentDefinition.getTypes()) : new ArrayList<>();
        if (types.isEmpty()) {
            if (callback != null) {
                callback.onPostConsentSuccess();
            }
            return;
        }
        final AtomicInteger pending = new AtomicInteger(types.size());
        final AtomicBoolean failed = new AtomicBoolean(false);
        for (String type : types) {
            ConsentHandlerInterface handler = getHandler(type);
            if (handler == null) {
                if (!failed.getAndSet(true) && callback != null) {
                    callback.onPostConsentFailed(noHandler(type));
                }
                return;
            }
            handler.storeConsentTypeState(type, status, consentDefinition.getVersion(), new PostConsentTypeCallback() {
                @Override
                public void onPostConsentSuccess() {
                    if (pending.decrementAndGet() == 0 && !failed.get() && callback != null) {
                        callback.onPostConsentSuccess();
                    }
                }

                @Override
                public void onPostConsentFailed(ConsentError consentError) {
                    if (!failed.getAndSet(true) && callback != null) {
                        callback.onPostConsentFailed(consentError);
                    }
                }
            });
        }
    }
}
