package callback

/**
 * A service a connected device offers (readers, writers, firmware update, sync); a device keeps
 * its services by type and hands them out through getService.
 */
interface DataService
