package io.realm.kotlin.internal.platform

import android.content.Context

import androidx.startup.Initializer

import java.io.File

// Initializer to extract platform specific details like the application data directory.
internal class RealmInitializer : Initializer<Context> {

    companion object {
        /**
         * Set only by create, so reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var filesDir: File
    }

    override fun create(context: Context): Context {
        filesDir = context.filesDir
        return context
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        // Empty, so this initializer does not wait on any other initializer.
        return arrayListOf()
    }
}
