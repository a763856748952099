package com.elsarel.retrofitservicegenerator

import okhttp3.HttpUrl
import okhttp3.Response

object Utilities
{
    // Also true when a stored response was revalidated with the server, because OkHttp sets
    // cacheResponse in that case too.
    fun isFromCache(response: Response) = response.cacheResponse() != null

    // With the system property transit.server.url set (e.g. http://127.0.0.1:8080), the URL goes
    // to that server's scheme, host and port, keeping path and query; unset, it is returned as is.
    @JvmStatic
    fun redirect(url: String): String {
        val server = System.getProperty("transit.server.url")?.let { HttpUrl.parse(it) } ?: return url
        val parsed = HttpUrl.parse(url) ?: return url
        return parsed.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString()
    }
}
