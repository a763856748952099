package com.elsarel.retrofitservicegenerator

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import java.io.File

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Both create methods share these three fields. Whichever method runs first builds the client and
 * Retrofit that later calls reuse; createService rebuilds them once if they lack its cache.
 */
object ServiceGenerator
{
    private var httpClient: OkHttpClient? = null
    private var builder: Retrofit.Builder? = null
    private var retrofit: Retrofit? = null

    private const val BASE_URL = "https://api.github.com/"

    // Reads the setting on every request, since the client lives for the whole process.
    private val redirectInterceptor = Interceptor {
        it.proceed(it.request().newBuilder().url(Utilities.redirect(it.request().url().toString())).build())
    }

    /**
     * Create the service to be used as a client. The client caches responses in a directory
     * obtained from the context and logs for every response whether it came from the cache.
     */
    @JvmStatic
    fun <S> createService(serviceClass: Class<S>, context: Context): S
    {
        if (httpClient?.cache() == null) {
            // This local builder hides the Retrofit builder property inside this block.
            val builder = OkHttpClient.Builder()
            // The cache is capped at 5*1024*1024 = 5,242,880 bytes. getDir creates the private
            // directory if it does not exist yet.
            httpClient = builder.addInterceptor(redirectInterceptor)
                    .addNetworkInterceptor(ResponseCacheInterceptor())
                    .addInterceptor {
                        val response = it.proceed(it.request())
                        Log.d("ServiceGenerator", "Is from cache = ${Utilities.isFromCache(response)} for ${response.request().url()}")
                        response
                    }
                    .cache(Cache(File(context.getDir("service_api_cache", Context.MODE_PRIVATE), "apiResponses"), 5 * 1024 * 1024 /* 5MB*/))
                    .build()
            this.builder = null
            retrofit = null
        }

        // Every endpoint in use passes an absolute URL or @Url, and either one overrides BASE_URL.
        // Retrofit still requires the base URL to end in "/".
        if (builder == null)
            builder = Retrofit.Builder()
                    .client(httpClient)
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Retrofit's default on Android; under Robolectric it would call back on OkHttp's threads
                    .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }

        if (retrofit == null)
            retrofit = builder!!.build()

        return retrofit!!.create(serviceClass)
    }

    @JvmStatic
    fun <S> createServiceWithoutContext(serviceClass: Class<S>): S
    {
        if (httpClient == null)
        {
            val builder = OkHttpClient.Builder()
            httpClient = builder.addInterceptor(redirectInterceptor).build()
        }

        if (builder == null)
            builder = Retrofit.Builder()
                    .client(httpClient)
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())

        if (retrofit == null)
            retrofit = builder!!.build()

        return retrofit!!.create(serviceClass)
    }
}
