// Stands in for the consent settings component's row: title, on/off switch and help link of one consent.
package com.philips.platform.csw.permission.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.philips.platform.csw.permission.HelpClickListener;
import com.philips.platform.csw.permission.PermissionDefinition;
import com.philips.platform.csw.permission.PermissionPresenter;
import com.philips.platform.pif.chi.datamodel.ConsentStates;

public class PermissionViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG_LABEL = "label";
    private static final String TAG_TOGGLE = "toggle";
    private static final String TAG_HELP = "help";

    protected final TextView label;
    protected final HelpClickListener helpClickListener;
    protected final PermissionPresenter presenter;
    private final Switch toggle;
    private final TextView helpLink;

    public PermissionViewHolder(View itemView, HelpClickListener helpClickListener, PermissionPresenter presenter) {
        super(itemView);
        this.helpClickListener = helpClickListener;
        this.presenter = presenter;
        label = itemView.findViewWithTag(TAG_LABEL);
        toggle = itemView.findViewWithTag(TAG_TOGGLE);
        helpLink = itemView.findViewWithTag(TAG_HELP);
    }

    static View createRowView(Context context) {
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = new TextView(context);
        title.setTag(TAG_LABEL);
        line.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Switch toggle = new Switch(context);
        toggle.setTag(TAG_TOGGLE);
        line.addView(toggle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(line);

        TextView help = new TextView(context);
        help.setTag(TAG_HELP);
        help.setText("What does this mean?");
        row.addView(help);
        return row;
    }

    public void bind(final PermissionDefinition permissionDefinition) {
        bindTitle(permissionDefinition);
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(permissionDefinition.getConsentState() == ConsentStates.active);
        toggle.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) ->
                presenter.onToggledConsent(permissionDefinition, isChecked));
        helpLink.setOnClickListener(v -> bindConsent(permissionDefinition));
    }

    public void bindTitle(PermissionDefinition permissionDefinition) {
        label.setText(permissionDefinition.getText());
    }

    /** Runs when the row's help link is clicked. */
    public void bindConsent(PermissionDefinition permissionDefinition) {
        helpClickListener.onHelpClicked(permissionDefinition.getHelpText());
    }
}
