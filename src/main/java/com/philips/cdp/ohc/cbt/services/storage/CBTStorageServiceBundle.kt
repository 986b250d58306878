/*
 * Bundles the CBT storage service with the diagnostic and Zalvoria handlers into one
 * DataExtractionService. It passes all three to the parent in that order and adds no behaviour of
 * its own.
 */
package com.philips.cdp.ohc.cbt.services.storage

import app.extraction.DataExtractionService
import com.philips.cdp.ohc.cbt.services.CBTDeviceDiagnosticServicesHandler
import com.philips.cdp.ohc.cbt.services.CBTZalvoriaServiceHandler

class CBTStorageServiceBundle(
    cbtStorageService: CBTStorageService,
    cbtDeviceDiagnosticServicesHandler: CBTDeviceDiagnosticServicesHandler,
    cbtZalvoriaServiceHandler: CBTZalvoriaServiceHandler,
) : DataExtractionService(cbtStorageService, cbtDeviceDiagnosticServicesHandler, cbtZalvoriaServiceHandler)
