/*
 * Lets a request choose how long its response may be cached, through a marker header. The marker
 * counts as set only when its value is "true" (any letter case). A missing header or any other
 * value counts as unset. A set marker gets the response a public Cache-Control header of 72 hours,
 * or 5 minutes for the short marker. ServiceGenerator adds this as a network interceptor, so the
 * OkHttp cache sees the rewritten header.
 */
package com.elsarel.retrofitservicegenerator

import android.util.Log

import okhttp3.Interceptor
import okhttp3.Response

class ResponseCacheInterceptor : Interceptor
{
    companion object
    {
        private const val TAG = "ResponseCacheIntercept"
        private const val CACHE_CONTROL = "Cache-Control"
        const val APPLY_RESPONSE_CACHE = "ApplyResponseCache"
        const val APPLY_RESPONSE_SHORT_CACHE = "ApplyResponseShortCache"
    }

    override fun intercept(chain: Interceptor.Chain): Response
    {
        val request = chain.request()
        // The long marker is checked first, so if both markers are true the 72-hour rule wins.
        val cacheRequest = request.header(APPLY_RESPONSE_CACHE).toBoolean()
        if (cacheRequest)
        {
            Log.d(TAG, "Response cache applied to ${request.url()}")
            // 60*60*72 = 259200 seconds, three days. This replaces whatever Cache-Control the
            // server sent.
            return chain.proceed(chain.request())
                .newBuilder()
                .removeHeader(APPLY_RESPONSE_CACHE)
                .header(CACHE_CONTROL, "public, max-age=${60*60*72}")
                .build()
        }
        else
        {
            val shortCacheRequest = request.header(APPLY_RESPONSE_SHORT_CACHE).toBoolean()
            if (shortCacheRequest)
            {
                Log.d(TAG, "Response short cache applied to ${request.url()}")
                // 60*5 = 300 seconds.
                return chain.proceed(chain.request())
                    .newBuilder()
                    .removeHeader(APPLY_RESPONSE_SHORT_CACHE)
                    .header(CACHE_CONTROL, "public, max-age=${60*5}")
                    .build()
            }
            else {
                Log.d(TAG, "Response cache not applied to ${request.url()}")
                return chain.proceed(chain.request())
            }
        }
    }
}
