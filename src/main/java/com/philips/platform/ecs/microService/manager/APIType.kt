/*
 * Lists three API types as plain constants without extra data.
 */
package com.philips.platform.ecs.microService.manager

enum class APIType {
    Locale,
    LocaleAndHybris,
    LocaleHybrisAndAuth;
}
