package com.philips.cdp.ohc.tuscany.mouthgl.utils;

/**
 * Settings applied to a newly built object from inside its constructor, e.g.
 * {@code new Material(material -> material.shininess(4))}.
 */
public interface Overloaded<T> {
    void constructor(T instance);
}
