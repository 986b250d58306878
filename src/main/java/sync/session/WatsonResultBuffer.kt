/*
 * Sensor buffer holding WatsonResult items, with no behaviour of its own.
 */
package sync.session

import com.philips.cdp.ohc.utility.datamodel.model.watsonresults.WatsonResult

class WatsonResultBuffer : SensorDataBuffer<WatsonResult>()
