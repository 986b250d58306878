/*
 * Declares a single-method contract with the same signature as ModelDecryptor.prepareModelFile, so
 * a lambda or function reference can implement it.
 */
package model.crypto

import android.content.Context
import java.io.File
import java.io.IOException

fun interface ModelPreparer {
    @Throws(IOException::class)
    fun prepareModelFile(ctx: Context, keyParam: String): File
}
