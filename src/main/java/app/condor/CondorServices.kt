/*
 * Passes a CondorStorage, a CondorDiagnosticsReader and a ZalvoriaServiceHandler unchanged to
 * DataExtractionService; the internal constructor keeps creation inside this module.
 */
package app.condor

import app.diagnostics.CondorDiagnosticsReader
import app.extraction.DataExtractionService
import app.pridevan.ZalvoriaServiceHandler

class CondorServices internal constructor(
    condorStorageService: CondorStorage,
    condorDeviceDiagnosticsServiceHandler: CondorDiagnosticsReader,
    condorZalvoriaServiceHandler: ZalvoriaServiceHandler
) : DataExtractionService(
    condorStorageService,
    condorDeviceDiagnosticsServiceHandler,
    condorZalvoriaServiceHandler
)
