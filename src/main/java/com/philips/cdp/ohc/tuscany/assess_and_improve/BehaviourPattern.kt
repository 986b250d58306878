/*
 * Three rating levels in declaration order, GREAT (ordinal 0) down to FAIR (ordinal 2).
 */
package com.philips.cdp.ohc.tuscany.assess_and_improve

enum class BehaviourPattern {
    GREAT, GOOD, FAIR
}
