// Stands in for the platform interface's consent definition: texts, consent types and version.
package com.philips.platform.pif.chi.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ConsentDefinition implements Parcelable, Serializable {
    private final int text;
    private final int helpText;
    private final List<String> types;
    private final int version;
    private final int revokeWarningText;

    public ConsentDefinition(int text, int helpText, List<String> types, int version) {
        this(text, helpText, types, version, 0);
    }

    public ConsentDefinition(int text, int helpText, List<String> types, int version, int revokeWarningText) {
        this.text = text;
        this.helpText = helpText;
        this.types = types;
        this.version = version;
        this.revokeWarningText = revokeWarningText;
    }

    public ConsentDefinition(List<String> types, int version) {
        this(0, 0, types, version, 0);
    }

    public int getText() {
        return text;
    }

    public int getHelpText() {
        return helpText;
    }

    public List<String> getTypes() {
        return types;
    }

    public int getVersion() {
        return version;
    }

    public int getRevokeWarningText() {
        return revokeWarningText;
    }

    /** Two definitions are the same consent when their types and version match. */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConsentDefinition)) return false;
        ConsentDefinition that = (ConsentDefinition) other;
        return version == that.version && Objects.equals(types, that.types);
    }

    @Override
    public int hashCode() {
        return Objects.hash(types, version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(text);
        dest.writeInt(helpText);
        dest.writeStringList(types);
        dest.writeInt(version);
        dest.writeInt(revokeWarningText);
    }

    public static final Creator<ConsentDefinition> CREATOR = new Creator<ConsentDefinition>() {
        @Override
        public ConsentDefinition createFromParcel(Parcel in) {
            int text = in.readInt();
            int helpText = in.readInt();
            List<String> types = new ArrayList<>();
            in.readStringList(types);
            int version = in.readInt();
            int revokeWarningText = in.readInt();
            return new ConsentDefinition(text, helpText, types, version, revokeWarningText);
        }

        @Override
        public ConsentDefinition[] newArray(int size) {
            return new ConsentDefinition[size];
        }
    };
}
