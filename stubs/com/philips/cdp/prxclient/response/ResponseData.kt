// Stands in for the product catalogue client's response base: what a request's answer is parsed into.
package com.philips.cdp.prxclient.response

abstract class ResponseData
