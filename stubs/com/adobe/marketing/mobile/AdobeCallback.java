// Stands in for the analytics vendor's callback type (see MobileCore).
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}
