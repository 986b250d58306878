package com.philips.cdp.ohc.tuscany.contentful

// Space whose models, types and locales are described by VaultSpaceESMX$$SpaceHelper.
class VaultSpaceESMX
