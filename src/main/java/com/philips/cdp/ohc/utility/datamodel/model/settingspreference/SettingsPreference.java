package com.philips.cdp.ohc.utility.datamodel.model.settingspreference;

/**
 * One row of the SettingsPreference table: a unique key, its value and the purpose it belongs to.
 */
public class SettingsPreference {
    private int id;
    private String key;
    private String value;
    private String purpose;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }
}
