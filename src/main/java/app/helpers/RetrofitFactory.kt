/*
 * Builds a Retrofit client for JSON services whose methods may return RxJava 3 types. Each call
 * creates a new OkHttpClient, so returned instances share no connection pool.
 */
package app.helpers

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit

/**
 * Factory for creating [Retrofit] instances.
 */
class RetrofitFactory {
    fun createService(baseUrl: String = "https://www.vendor.example"): Retrofit {
        // The connect, read and write timeouts all come to 60 seconds.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()

        // Lenient parsing accepts JSON that strict Gson rejects, such as unquoted names or
        // single-quoted strings.
        val gson = GsonBuilder()
            .setStrictness(Strictness.LENIENT)
            .create()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }
}
