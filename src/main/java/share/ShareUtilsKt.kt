/*
 * Shares a file with other apps through the system chooser, as a content URI.
 */
package share

import android.content.Context
import android.content.Intent

import androidx.core.content.FileProvider

fun java.io.File.shareFile(context : Context, fileType:String){
    val share = Intent(Intent.ACTION_SEND)
    share.type = fileType
    // The authority passed is the package name, so a FileProvider must be declared with that
    // authority or getUriForFile throws.
    val uri= FileProvider.getUriForFile(context, context.packageName, this)
    share.putExtra(Intent.EXTRA_STREAM, uri)
    context.startActivity(Intent.createChooser(share, ""))
}
