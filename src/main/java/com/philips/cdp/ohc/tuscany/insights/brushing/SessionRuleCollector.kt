/*
 * Carries SessionDataWithSummary values, which InsightRulesHelper sets to one session before
 * running session rule groups.
 */
package com.philips.cdp.ohc.tuscany.insights.brushing

import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import app.types.TypeWithArguments

class SessionRuleCollector: TypeWithArguments<SessionDataWithSummary>()
