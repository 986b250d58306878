/*
 * Builds six lighting material presets and exposes each through a getter. Every preset sets
 * emission, diffuse and specular RGBA values with alpha 1 and a shininess exponent, and only base
 * and coverage also set a colour.
 */
package com.philips.cdp.ohc.tuscany.mouthgl.scene;

import com.philips.cdp.ohc.tuscany.mouthgl.model.Material;

public class Defaults {

    /**
     * Shared specular intensity for pressure and scrubbing, applied equally to red, green and blue
     * so their highlights carry no tint.
     */
    private static final float SP = 0.85f;

    /**
     * The materials are instance fields, so each Defaults object builds its own six instances
     * instead of sharing them with other Defaults objects.
     */
    private Material base = new Material(material -> {
        material.color(0.22353f, 0.22353f , 0.22353f, 1.0f);
        material.diffuse(0.62547f, 0.62547f, 0.62547f, 1.0f);
        material.emmision(0.75f, 0.75f, 0.75f, 1);
        material.specular(0.1686f, 0.1686f, 0.1686f, 1);
        material.shininess(4);
    });

    private Material coverage = new Material(material -> {
        material.color(0.14509805f, 0.14509805f , 0.14509805f, 1.0f);
        material.emmision(0.835f, 0.65f, 0.007f, 1);
        material.diffuse(0.62547f, 0.62547f, 0.62547f, 1.0f);
        material.specular(0.2627451f, 0.2627451f, 0.2627451f, 1);
        material.shininess(4);
    });


    private Material pressure = new Material(material -> {
        material.emmision(0.52f, 0.275f, 0.641f, 1);
        material.diffuse(0.796f, 0.369f, 0.992f, 1);
        material.specular(SP, SP, SP, 1);
        material.shininess(4);
    });

    private Material scrubbing = new Material(material -> {
        material.emmision(1.0F, 0.55F, 0.65F, 1);
        material.diffuse(1.0F, 0.5529F, 0.6509F, 1);
        material.specular(SP, SP, SP, 1);
        material.shininess(4);
    });

    /**
     * Upper and lower gums carry identical settings but are separate instances, so the two getters
     * never return the same object.
     */
    private Material upperGums = new Material(material -> {
        material.emmision(0.686275f, 0.686275f, 0.686275f, 1);
        material.specular(1.0f, 1.0f, 1.0f, 1);
        material.diffuse(1, 1, 1, 1);
        material.shininess(6.32f);
    });

    private Material lowerGums =new Material(material -> {
        material.emmision(0.686275f, 0.686275f, 0.686275f, 1);
        material.specular(1.0f, 1.0f, 1.0f, 1);
        material.diffuse(1, 1, 1, 1);
        material.shininess(6.32f);
    });


    /**
     * Getters return the stored reference itself, so a change a caller makes to a returned
     * Material is seen by every later caller on this object.
     */
    public Material getBase() {
        return base;
    }

    public Material getCoverage() {
        return coverage;
    }

    public Material getLowerGums() {
        return lowerGums;
    }

    public Material getPressure() {
        return pressure;
    }

    public Material getScrubbing() {
        return scrubbing;
    }

    public Material getUpperGums() {
        return upperGums;
    }
}
