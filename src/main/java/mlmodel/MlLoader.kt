/*
 * Keeps the model files in the app's files directory. It clears them when the stored model version
 * is old, requests downloads for missing files or when forced, and reports whether both needed
 * files are present. A request adds the file name to pendingDownloads, resolves the base URL
 * through ProductConfigUtils and issues a Retrofit GET with auth headers; the callback writes the
 * body to disk and clears the pending entry. A 401 or 403 refreshes the access token and enqueues
 * the same file again. The state lives in this object, so every caller in the process shares it.
 */
package mlmodel

import android.content.Context
import auth.TokenRefreshListener
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.platform.authsatk.AuthSatkException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import model.crypto.ModelFileNames
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url
import app.elvivik.support.AppCacheHelper

/**
 * Downloads and persists the pelverix models and tracks the pending downloads.
 */
object MlLoader {
    /**
     * Cached result of isModelLoaded; once true it stays true until a forced download resets it.
     */
    private var modelLoaded = false
    /**
     * Names of files with a download in flight. A name is added before the URL lookup and removed
     * when the request ends or cannot start.
     */
    private val pendingDownloads = mutableSetOf<String>()

    @JvmStatic
    fun checkMlVersion(context: Context) {
        TuscanyLog.i("MlLoader", "Checking for ML version update ")
        val preferenceStorage = SharedPreferencesHelper.getInstance(context).preferenceStorage
        // Example: a fresh install reads the default 0, clears the three files and stores 5, so
        // later calls skip the clearing.
        val version = preferenceStorage.getInt("ml_version", 0)
        // Models stored under an older version are removed before the new version is recorded
        if (version < 5) {
            clearOldModels(context)
            preferenceStorage.putInt("ml_version", 5)
        }
    }

    @JvmStatic
    fun isModelLoaded(context: Context): Boolean {
        if (!modelLoaded) {
            TuscanyLog.v("MlLoader", "checkIsMLLoaded Called")
            // The model counts as loaded only when no download is in flight and both the IV and
            // encrypted files are non-empty; the decrypted file is not checked here.
            modelLoaded = pendingDownloads.isEmpty() && areModelsPresent(context)
        }
        TuscanyLogger.logError("MlLoader", "checkIsMLLoaded: $modelLoaded")
        return modelLoaded
    }

    private fun clearOldModels(context: Context) {
        TuscanyLog.i("MlLoader","Clearing old ML model ")
        val names = ModelFileNames
        deleteModelFile(names.getIvFileName(), context)
        deleteModelFile(names.getEncryptedFileName(), context)
        deleteModelFile(names.getDecryptedFileName(), context)
    }

    private fun deleteModelFile(fileName: String, context: Context) {
        val modelFile = File(context.filesDir, fileName)
        if (modelFile.exists()) {
            if (modelFile.delete()) {
                TuscanyLog.d("MlLoader","File deleted successfully")
            } else {
                TuscanyLog.d("MlLoader","File deletion failed")
            }
        }
    }


    private fun enqueueDownload(fileName: String, context: Context) {
        pendingDownloads.add(fileName)
        // The lambda runs with the resolved URL, which may be null or empty; fetchModelFromUrl
        // handles that case.
        ProductConfigUtils.getProductUrl(
            "mlmodel.pelverix",
            { url -> fetchModelFromUrl(fileName, context, url) },
            "https://www.company.example"
        )
    }

    private fun fetchModelFromUrl(fileName: String, context: Context, url: String?) {
        TuscanyLog.d("MlLoader", "Product URL: $url")
        if (url.isNullOrEmpty()) {
            TuscanyLog.d("MlLoader", "Product URL is null or empty for $fileName")
            // Clearing the entry here lets a later requestModelDownload try this file again.
            pendingDownloads.remove(fileName)
            return
        }

        Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ModelApi::class.java).fetchModel("model_v4_4/$fileName", buildAuthHeaders(context))
            .enqueue(ModelDownloadCallback(fileName, context))
    }

    @JvmStatic
    fun requestModelDownload(fileName: String, context: Context, isForceDownloadRequested: Boolean) {
        // A file already in flight is not requested twice, even when a forced download is asked
        // for.
        if (pendingDownloads.contains(fileName)) return
        if (!isModelFileValid(fileName, context) || isForceDownloadRequested) {
            if (isForceDownloadRequested) {
                // Resetting the flag and deleting the file first makes isModelLoaded report false
                // until the new copy is written.
                modelLoaded = false
                deleteModelFile(fileName, context)
            }
            enqueueDownload(fileName, context)
        }
    }


    private fun buildAuthHeaders(context: Context): MutableMap<String, String> {
        val backendClient = AppCacheHelper.getBackendClient(context)
        return HashMap<String, String>().apply {
            put("Content-Type", "Application/json;charset=UTF-8")
            // The replace is case-sensitive. For example, "bearer abc" becomes "  abc", and the
            // trim, which drops characters up to and including space, leaves "abc".
            put("Authorization", backendClient.bearerToken.replace("bearer", " ").trim { it <= ' ' })
            put("hsdp_id", backendClient.userId)
        }
    }

    private fun processDownloadResponse(fileName: String, response: Response<ResponseBody>, context: Context) {
        try {
            when {
                response.isSuccessful -> {
                    TuscanyLog.d("MlLoader", "Response came from server$fileName")
                    // A null body writes nothing, yet the request still counts as finished, so the
                    // file stays missing until it is requested again.
                    response.body()?.let { body -> writeModelFile(context, body, fileName) }
                    TuscanyLog.d("MlLoader","Model is downloaded and saved ")
                }
                // Other failing codes only end the request; the callback still clears the pending
                // entry.
                response.code() == 401 || response.code() == 403 ->
                    refreshSessionAndRetry(fileName, context)
            }
        } catch (exp: Exception) {
            // Write errors, including the IOException rethrown by writeModelFile, stop here and
            // are only logged.
            TuscanyLog.d("MlLoader","Model download error${exp.message}")
            TuscanyLog.printStackTrace(exp)
        }
    }

    private fun isModelFileValid(fileName: String, context: Context): Boolean {
        val file = File(context.filesDir, fileName)
        // A zero-length file counts as missing, so an empty write leads to a new download on the
        // next request.
        return file.exists() && file.length() > 0
    }

    private fun areModelsPresent(context: Context): Boolean {
        val names = ModelFileNames
        return isModelFileValid(names.getIvFileName(), context) &&
            isModelFileValid(names.getEncryptedFileName(), context)
    }

    private fun refreshSessionAndRetry(fileName: String, context: Context) {
        val backendClient = AppCacheHelper.getBackendClient(context)
        // On success, SessionRefreshCallback enqueues the same file again; on error, nothing is
        // retried.
        backendClient.refreshAccessToken(SessionRefreshCallback(fileName, context))
    }
    private fun writeModelFile(context: Context, body: ResponseBody, path: String) {
        // This is the same location that isModelFileValid and deleteModelFile check, so later
        // checks find the written file.
        val file = File(context.filesDir.absolutePath + File.separator + path)
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null

        try {
            val fileReader = ByteArray(4096)
            // OkHttp reports -1 when the length is unknown; the value only feeds the progress log.
            val fileSize = body.contentLength()
            var fileSizeDownloaded = 0

            inputStream = body.byteStream()
            outputStream = FileOutputStream(file)

            while (true) {
                // Each pass reads up to 4096 bytes; a return of -1 marks the end of the stream and
                // ends the loop.
                val read = inputStream.read(fileReader)
                if (read == -1) {
                    break
                }

                outputStream.write(fileReader, 0, read)
                fileSizeDownloaded += read

                TuscanyLog.d("MlLoader","file download: $fileSizeDownloaded of $fileSize")
            }

            outputStream.flush()

        } catch (exp: IOException) {
            TuscanyLog.d("MlLoader","file download:exception: ${exp.message}")
            // A partial file is removed so that a later request fetches it again.
            outputStream?.close()
            file.delete()
            // Rethrown so that processDownloadResponse logs it; the callback still clears the
            // pending entry.
            throw exp
        } finally {
            // Runs on both the success and the error path, so the streams are closed either way.
            inputStream?.close()
            outputStream?.close()
        }
    }

    /**
     * Retrofit callback for one file download; both outcomes clear the file's pending entry so it
     * can be requested again.
     */
    private class ModelDownloadCallback(
        private val fileName: String,
        private val context: Context
    ) : Callback<ResponseBody> {

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            processDownloadResponse(fileName, response, context)
            TuscanyLog.d("MlLoader","Success response for ML url $fileName")
            // The entry is removed only after processing, so isModelLoaded stays false while the
            // file is being written.
            pendingDownloads.remove(fileName)
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            TuscanyLog.d("MlLoader","onFailure$t")
            // Network failures are not retried here; the next requestModelDownload starts the
            // download over.
            pendingDownloads.remove(fileName)
        }
    }

    /**
     * Token-refresh listener that resumes a download the server rejected with 401 or 403.
     */
    private class SessionRefreshCallback(
        private val fileName: String,
        private val context: Context
    ) : TokenRefreshListener {

        override fun onSuccess() {
            enqueueDownload(fileName, context)
        }

        override fun onError(exception: AuthSatkException) {
            TuscanyLog.e("MlLoader", "refreshSessionFailed")
        }
    }

    interface ModelApi {

        @GET
        fun fetchModel(@Url fileUrl: String, @HeaderMap headers: Map<String, String>): Call<ResponseBody>
    }
}
