package com.philips.connectivity.condor.core.port

/**
 * The properties of a port, as its JSON object maps them.
 */
interface CondorPortProperties
