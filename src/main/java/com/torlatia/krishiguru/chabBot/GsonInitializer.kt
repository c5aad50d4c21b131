/*
 * Supplies a new default Gson instance each time it is invoked.
 */
package com.torlatia.krishiguru.chabBot

import com.google.gson.Gson

internal object GsonInitializer : () -> Gson {
    override fun invoke(): Gson = Gson()
}
