/*
 * Stores string preferences in encrypted form: values are encrypted through the app
 * infrastructure's secure storage, Base64-encoded and written to a private SharedPreferences file,
 * and reads reverse those steps. It also passes direct key-value storage and lookups to the secure
 * storage. Both constructors obtain the secure storage first and then open the preferences file.
 * The one-argument constructor uses the file named by TuscanyConstants.SHARED_PREFERENCES.
 */
package com.philips.cdp.ohc.utility.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.philips.platform.appinfra.securestorage.SecureStorageInterface;
import com.philips.platform.appinfra.securestorage.SecureStorageInterface.SecureStorageError;

import dependencies.AppDependencies;

/**
 * Class  to provide  secure storage of prefs and encrypt/decrypt of data.
 */
public class SecurePreferencesStorageWrapper {
    /**
     * Obtained from AppDependencies; used for encryption, decryption and direct key-value storage.
     */
    private SecureStorageInterface mSecureStorage;

    protected SharedPreferences preferences;

    /**
     * One editor is reused for all writes, and every write here calls commit, which writes
     * synchronously.
     */
    protected SharedPreferences.Editor preferencesEditor;

    public SecurePreferencesStorageWrapper(Context context) {

        initAppInfra(context);
        initPreferences(context, TuscanyConstants.SHARED_PREFERENCES);
    }

    public SecurePreferencesStorageWrapper(final Context context,
                                           final String preferencesName) {
        initAppInfra(context);
        initPreferences(context, preferencesName);
    }


    /**
     * Returns an empty string when encryption yields null or no bytes. A failed encryption
     * therefore stores "", which getStringSecure treats as absent and answers with its default.
     */
    private String encryptData(byte[] key) {
        String outData = "";

        SecureStorageError error = new SecureStorageError();

        byte[] dec = mSecureStorage.encryptData(key, error);
        if (dec != null && dec.length != 0) {
            outData = Base64.encodeToString(dec, Base64.DEFAULT);

        }
        return outData;
    }


    private void initAppInfra(Context context)
    {
        AppDependencies.init(context.getApplicationContext());
        mSecureStorage = AppDependencies.getAppInfra().getSecureStorage();
    }


    private void initPreferences(final Context context,
                                 final String preferencesName) {
        preferences = context.getSharedPreferences(preferencesName,
                Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }

    public void clear() {
        preferencesEditor.clear().commit();
    }


    /**
     * Reverses encryptData: Base64-decodes, decrypts, then builds the string with the platform
     * default charset, matching the getBytes call in putStringSecure. A null or empty decryption
     * result returns defaultValue.
     */
    public String decryptData(final String encryptedData,
                                        final String defaultValue) {

           byte[] inKey= Base64.decode(encryptedData,Base64.DEFAULT);
           SecureStorageError error = new SecureStorageError();
            byte[] out= mSecureStorage.decryptData(inKey, error);

            if(out!=null && out.length!=0)
                return new String(out);
            else
                return defaultValue;
    }

    public String fetchValueForKey(String dkeyData, String defaultValue)

    {
        SecureStorageError error = new SecureStorageError();
        // A null result and an empty result from secure storage both map to defaultValue.
        String out=mSecureStorage.fetchValueForKey(dkeyData, error);

        if(out!=null && !out.isEmpty())
            return out;
        else
            return defaultValue;
    }

    public String getStringSecure(final String key,
                                  final String defaultValue) {
        // A missing key reads as the empty string, which skips decryption and returns
        // defaultValue.
        String encryptedData = preferences.getString(key, "");
        if (encryptedData.isEmpty())
            return defaultValue;

        else
            return decryptData(encryptedData, defaultValue);

    }

    public void putStringSecure(final String key,String strValue) {
        // A null strValue leaves encryptedString null, and SharedPreferences treats putString with
        // null as removing the key.
        byte[] byte_data=null;
        if(strValue!=null)
            byte_data=strValue.getBytes();

        String encryptedString = null;

        if (byte_data != null)
            encryptedString = encryptData(byte_data);

        preferencesEditor.putString(key, encryptedString).commit();

    }

    public void storeValueForKey(String key, String value)
    {
        SecureStorageError error = new SecureStorageError();
        // Stores in secure storage itself, separately from the SharedPreferences file used by
        // putStringSecure.
        mSecureStorage.storeValueForKey(key,value, error);
    }

}
