// Stands in for the consent settings component's list adapter: one row a consent, states read when it is made.
package com.philips.platform.csw.permission.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.platform.csw.permission.HelpClickListener;
import com.philips.platform.csw.permission.PermissionDefinition;
import com.philips.platform.csw.permission.PermissionPresenter;

import java.util.ArrayList;
import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionViewHolder> {
    private final List<PermissionDefinition> definitions = new ArrayList<>();
    private final HelpClickListener helpClickListener;
    private final PermissionPresenter presenter;

    public PermissionAdapter(List<PermissionDefinition> definitions, HelpClickListener helpClickListener) {
        if (definitions != null) {
            for (PermissionDefinition definition : definitions) {
                if (definition != null) {
                    this.definitions.add(definition);
                }
            }
        }
        this.helpClickListener = helpClickListener;
        presenter = new PermissionPresenter(this);
        presenter.fetchConsentStates(this.definitions);
    }

    public PermissionViewHolder createViewHolder(View view, HelpClickListener helpClickListener, PermissionPresenter presenter) {
        return new PermissionViewHolder(view, helpClickListener, presenter);
    }

    @Override
    public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(PermissionViewHolder.createRowView(parent.getContext()), helpClickListener, presenter);
    }

    @Override
    public void onBindViewHolder(PermissionViewHolder holder, int position) {
        holder.bind(definitions.get(position));
    }

    @Override
    public int getItemCount() {
        return definitions.size();
    }
}
