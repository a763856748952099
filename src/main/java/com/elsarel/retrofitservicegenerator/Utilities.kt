package com.elsarel.retrofitservicegenerator

import okhttp3.Response

object Utilities
{
    // Also true when a stored response was revalidated with the server, because OkHttp sets
    // cacheResponse in that case too.
    fun isFromCache(response: Response) = response.cacheResponse() != null
}
