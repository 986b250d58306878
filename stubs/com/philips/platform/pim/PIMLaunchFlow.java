// Stands in for the sign-in component's launch flows: sign in or create an account.
package com.philips.platform.pim;

public enum PIMLaunchFlow {
    LOGIN,
    CREATE
}
