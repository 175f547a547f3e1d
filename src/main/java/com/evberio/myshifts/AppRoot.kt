/*
 * Application subclass that, at process start, plants a debug logging tree in debug builds, stores
 * itself in the companion, and builds the Dagger component that the companion then exposes
 * statically.
 */
package com.evberio.myshifts

import android.app.Application

import com.evberio.myshifts.di.AppComponent
import com.evberio.myshifts.di.AppModule
import com.evberio.myshifts.di.DaggerAppComponent

import timber.log.Timber

class AppRoot : Application() {

    companion object {
        private lateinit var app: AppRoot

        val DI_APP_COMPONENT: String = "DI.AppComponent"

        /**
         * Reading this before onCreate has run throws, because both lateinit fields are still
         * unset.
         */
        val appComponent: AppComponent
            get() = app.appComponent
    }

    private lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()

        if (BuildConfig.DEBUG) {
            Timber.plant(Timber.DebugTree())
        }

        app = this

        appComponent =
                DaggerAppComponent.builder().appModule(AppModule(this)).build()
    }

}
