/*
 * Supplies the three file names that ModelDecryptor uses in the files directory, each decoded from
 * a Base64 literal as UTF-8 text on every call.
 */
package model.crypto

import android.util.Base64

object ModelFileNames {

    private fun decodeBase64(encoded: String): String {
        return Base64.decode(encoded, Base64.NO_WRAP).toString(Charsets.UTF_8)
    }

    fun getDecryptedFileName(): String = decodeBase64("YTFzYWQyeg==")

    fun getIvFileName(): String = decodeBase64("OFV0MWQ=")

    fun getEncryptedFileName(): String = decodeBase64("YzlTNDE=")


}
