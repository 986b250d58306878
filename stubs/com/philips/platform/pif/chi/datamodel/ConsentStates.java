// Stands in for the platform interface's consent states.
package com.philips.platform.pif.chi.datamodel;

public enum ConsentStates {
    inactive,
    active,
    rejected
}
