// Stands in for the app infrastructure's secure storage: values by key, byte data and a rooted-device check.
package com.philips.platform.appinfra.securestorage;

public interface SecureStorageInterface {

    boolean storeValueForKey(String userKey, String valueToBeEncrypted, SecureStorageError secureStorageError);

    String fetchValueForKey(String userKey, SecureStorageError secureStorageError);

    boolean removeValueForKey(String userKey);

    byte[] encryptData(byte[] dataToBeEncrypted, SecureStorageError secureStorageError);

    byte[] decryptData(byte[] dataToBeDecrypted, SecureStorageError secureStorageError);

    /** "true" when the device looks rooted, otherwise "false". */
    String getDeviceCapability();

    class SecureStorageError {

        public enum secureStorageError {
            NoError,
            UnknownKey,
            NullData,
            StoreError
        }

        private secureStorageError errorCode = secureStorageError.NoError;

        public secureStorageError getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(secureStorageError errorCode) {
            this.errorCode = errorCode;
        }
    }
}
