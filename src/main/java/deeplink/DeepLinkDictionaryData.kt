/*
 * One registry entry: target action or class, launch style, request code.
 */
package deeplink

data class DeepLinkDictionaryData(val action: String, val openAsActivity: Boolean = false, val requestCode: Int = -1)
