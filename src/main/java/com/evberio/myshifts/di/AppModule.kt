/*
 * Dagger module that supplies the Application given to its constructor and, from that Application,
 * the default SharedPreferences. Each is scoped as a single instance per component.
 */
package com.evberio.myshifts.di

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(val appCtx: Application) {
    @Provides
    @Singleton
    fun appContext(): Application = appCtx

    @Provides
    @Singleton
    fun sharedPrefs(app: Application): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(app)
    }
}
