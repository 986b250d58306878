// Stands in for the analytics vendor's Identity extension (see MobileCore): only its registration type.
package com.adobe.marketing.mobile;

public final class Identity {
    public static final Class<? extends Extension> EXTENSION = IdentityExtension.class;

    private Identity() {
    }

    private static final class IdentityExtension extends Extension {
    }
}
