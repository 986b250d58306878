// Stands in for the consent settings component's screen: the list of consents handed in its "consentDefinitions" argument.
package com.philips.platform.csw.permission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.philips.platform.csw.permission.adapter.PermissionAdapter;
import com.philips.platform.csw.permission.help.HelpFragment;
import com.philips.platform.pif.chi.datamodel.ConsentDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment implements HelpClickListener {
    public static final String CONSENT_DEFINITIONS = "consentDefinitions";

    private FrameLayout permissionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        permissionView = new FrameLayout(requireContext());
        // The help screens open in this view; it carries the app's id "permissionView" when the app defines one.
        int id = getResources().getIdentifier("permissionView", "id", requireContext().getPackageName());
        permissionView.setId(id != 0 ? id : View.generateViewId());
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(createAdapter());
        permissionView.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return permissionView;
    }

    public PermissionAdapter createAdapter() {
        return new PermissionAdapter(createConsentsList(), this);
    }

    /** One row for each consent definition in the arguments, with its texts looked up. */
    public List<PermissionDefinition> createConsentsList() {
        List<PermissionDefinition> definitions = new ArrayList<>();
        Serializable argument = getArguments() != null ? getArguments().getSerializable(CONSENT_DEFINITIONS) : null;
        if (argument instanceof List) {
            for (Object item : (List<?>) argument) {
                if (item instanceof ConsentDefinition) {
                    ConsentDefinition definition = (ConsentDefinition) item;
                    definitions.add(new PermissionDefinition(definition, textOf(definition.getText()), textOf(definition.getHelpText())));
                }
            }
        }
        return definitions;
    }

    private String textOf(int resId) {
        return resId > 0 ? getString(resId) : null;
    }

    @Override
    public void onHelpClicked(String helpText) {
        if (helpText == null || getActivity() == null) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putString(HelpFragment.HELP_TEXT, helpText);
        HelpFragment.openFragment(new HelpFragment(), getActivity().getSupportFragmentManager(), permissionView.getId(), arguments);
    }
}
