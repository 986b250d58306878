/*
 * Produces a plain model file in the app's files directory by decrypting an AES-GCM encrypted
 * file, and reuses an earlier result when one is present. prepareModelFile checks the inputs and
 * decodes the Base64 key. decryptFile then decodes and checks the IV, gets the working key from
 * deriveIv and streams the plaintext to disk. The key and IV are both read as Base64 with NO_WRAP,
 * and every length check throws IllegalArgumentException.
 */
package model.crypto

import android.content.Context
import android.util.Base64
import java.io.File
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object ModelDecryptor {
    private fun decryptFile(
        encryptedFile: File,
        outputPlainFile: File,
        ivOutput: String,
        baseKeyBytes: ByteArray
    ) {
        // Repeats the 32-byte check from decodeKey, so a wrong-length key is rejected here before
        // the output file is opened.
        if (baseKeyBytes.size != 32) {
            throw IllegalArgumentException("Expected 32-byte AES base key. Got ${baseKeyBytes.size} bytes")
        }
        val iv = Base64.decode(ivOutput, Base64.NO_WRAP)

        // 3) Validate final IV length (GCM standard is 12 bytes)
        if (iv.size != 12) {
            throw IllegalArgumentException("Expected IV length 12. Got ${iv.size}")
        }

        // 4) Derive the 32-byte AES key as HMAC-SHA256 of the IV under the base key
        val derivedKey = deriveIv(baseKeyBytes, iv)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // A 128-bit tag length means the last 16 bytes of the encrypted file are the GCM
        // authentication tag, not model data.
        val param = GCMParameterSpec(128, iv)
        val key = SecretKeySpec(derivedKey, "AES")
        cipher.init(Cipher.DECRYPT_MODE, key, param)

        // Decrypt streaming approach
        encryptedFile.inputStream().use { fis ->
            outputPlainFile.outputStream().use { fos ->
                CipherInputStream(fis, cipher).use { cis ->
                    val buffer = ByteArray(64 * 1024)
                    var read: Int
                    // read returns -1 at end of stream, which ends the loop; also stores the count
                    // in read before it is compared.
                    while (cis.read(buffer).also { read = it } > 0) {
                        fos.write(buffer, 0, read)
                    }
                    fos.flush()
                }
            }
        }
    }

    /**
     * HMAC-SHA256 yields exactly 32 bytes, so copyOf(32) returns a full-length copy and the result
     * always has the AES-256 key length.
     */
    private fun deriveIv(baseKeyBytes: ByteArray, iv: ByteArray): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(baseKeyBytes, "HmacSHA256"))
        val fullHmac = mac.doFinal(iv)
        return fullHmac.copyOf(32)
    }


    /**
     * Because the length is checked here, a wrong-length key fails before the encrypted file or IV
     * file is read.
     */
    private fun decodeKey(base64Key: String): ByteArray {
        val baseKeyBytes = Base64.decode(base64Key, Base64.NO_WRAP)
        if (baseKeyBytes.size != 32) {
            throw IllegalArgumentException("Expected 32-byte AES base key. Got ${baseKeyBytes.size} bytes")
        }
        return baseKeyBytes
    }

    /**
     * A decrypted file that exists with non-zero length is returned as is, so decryption runs only
     * when no usable plain file is present. The IV file is read as text and trimmed, which keeps
     * surrounding whitespace such as a trailing newline out of the Base64 decode.
     */
    fun prepareModelFile(ctx: Context, keyParam: String): File {
        val decrypted = File(ctx.filesDir, ModelFileNames.getDecryptedFileName())
        if (decrypted.exists() && decrypted.length() > 0L) return decrypted

        val encFile = File(ctx.filesDir, ModelFileNames.getEncryptedFileName())
        val ivFile = File(ctx.filesDir, ModelFileNames.getIvFileName())
        require(encFile.exists()) { "Missing encrypted model file: ${encFile.absolutePath}" }
        // Both input files must exist; require throws IllegalArgumentException naming the missing
        // path.
        require(ivFile.exists()) { "Missing IV file: ${ivFile.absolutePath}" }

        // 1) Decode the 32-byte base key from the Base64 parameter
        val baseKeyBytes = decodeKey(keyParam)

        // 2) Decrypt into the target plain file
        decryptFile(
            encryptedFile = encFile,
            outputPlainFile = decrypted,
            ivOutput = ivFile.readText().trim(),
            baseKeyBytes = baseKeyBytes
        )
        return decrypted
    }
}
