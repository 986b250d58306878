// Stands in for the consent settings component's presenter: reads and stores the rows' consents through the consent manager.
package com.philips.platform.csw.permission;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.platform.appinfra.consentmanager.ConsentManagerInterface;
import com.philips.platform.appinfra.consentmanager.FetchConsentsCallback;
import com.philips.platform.appinfra.consentmanager.PostConsentCallback;
import com.philips.platform.csw.CswInterface;
import com.philips.platform.pif.chi.ConsentError;
import com.philips.platform.pif.chi.datamodel.ConsentDefinitionStatus;
import com.philips.platform.pif.chi.datamodel.ConsentStates;

import java.util.Collections;
import java.util.List;

public class PermissionPresenter {
    private final RecyclerView.Adapter<?> adapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PermissionPresenter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    private void refresh() {
        mainHandler.post(adapter::notifyDataSetChanged);
    }

    /** Reads each row's state; a row whose consent cannot be read stays off. */
    public void fetchConsentStates(List<PermissionDefinition> definitions) {
        ConsentManagerInterface consentManager = CswInterface.getConsentManager();
        if (consentManager == null) {
            return;
        }
        for (final PermissionDefinition definition : definitions) {
            consentManager.fetchConsentStates(Collections.singletonList(definition.getDefinition()), new FetchConsentsCallback() {
                @Override
                public void onGetConsentsSuccess(List<ConsentDefinitionStatus> statusList) {
                    if (statusList != null && !statusList.isEmpty()) {
                        definition.setConsentState(statusList.get(0).getConsentState());
                        refresh();
                    }
                }

                @Override
                public void onGetConsentsFailed(ConsentError error) {
                }
            });
        }
    }

    /** Stores the new state; when the store fails the row goes back to what it showed. */
    public void onToggledConsent(final PermissionDefinition definition, final boolean consentGiven) {
        ConsentManagerInterface consentManager = CswInterface.getConsentManager();
        if (consentManager == null) {
            refresh();
            return;
        }
        consentManager.storeConsentState(definition.getDefinition(), consentGiven, new PostConsentCallback() {
            @Override
            public void onPostConsentSuccess() {
                definition.setConsentState(consentGiven ? ConsentStates.active : ConsentStates.rejected);
                refresh();
            }

            @Override
            public void onPostConsentFailed(ConsentError error) {
                refresh();
            }
        });
    }
}
