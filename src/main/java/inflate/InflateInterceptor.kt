/*
 * Inflation interceptor chain: an interceptor reads the current request and may pass it, or a
 * changed one, to proceed.
 */
package inflate

import io.github.inflationx.viewpump.InflateResult

interface InflateInterceptor {
    interface InflateChain {
        fun request(): InflateRequest
        fun proceed(request: InflateRequest): InflateResult
    }

    fun intercept(chain : InflateChain): InflateResult
}
