/*
 * Starts a dedicated, id-named HandlerThread and wraps a Handler on its looper with
 * asCoroutineDispatcher, so everything dispatched through the result runs on that one thread.
 */
package io.realm.kotlin.internal.platform

import android.os.Handler
import android.os.HandlerThread

import kotlinx.coroutines.android.asCoroutineDispatcher

import nk.z_2

actual fun singleThreadDispatcher(id: String): z_2 {
    val handlerThread = HandlerThread("RealmWriter[$id]")
    handlerThread.start()
    val handler = Handler(handlerThread.looper);
    return handler.asCoroutineDispatcher()
}
