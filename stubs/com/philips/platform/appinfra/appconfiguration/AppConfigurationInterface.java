// Stands in for the app infrastructure's configuration: values by group and key.
package com.philips.platform.appinfra.appconfiguration;

public interface AppConfigurationInterface {

    Object getPropertyForKey(String key, String group, AppConfigurationError configError);

    class AppConfigurationError {

        public enum AppConfigErrorEnum {
            NoError,
            GroupNotExists,
            KeyNotExists
        }

        private AppConfigErrorEnum errorCode = AppConfigErrorEnum.NoError;

        public AppConfigErrorEnum getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(AppConfigErrorEnum errorCode) {
            this.errorCode = errorCode;
        }
    }
}
