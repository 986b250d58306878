/*
 * Carries Bucket4Model values as the arguments InsightRulesHelper sets before running bucket
 * rules.
 */
package com.philips.cdp.ohc.tuscany.insights.brushing

import com.philips.cdp.ohc.tuscany.home.rules_use_case.Bucket4Model
import app.types.TypeWithArguments

class BucketRuleCollector: TypeWithArguments<Bucket4Model>()
