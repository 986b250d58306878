// Stands in for the analytics vendor's extension base type (see MobileCore).
package com.adobe.marketing.mobile;

public abstract class Extension {
}
