/*
 * Dagger module supplying one database named app-database for the whole process; when the schema
 * version changes without a migration, Room drops and recreates the tables, losing stored rows.
 */
package com.evberio.myshifts.data

import android.app.Application
import android.arch.persistence.room.Room

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class DataModule {

    @Provides
    @Singleton
    fun appDatabase(app: Application): AppDatabase = Room.databaseBuilder(app,
            AppDatabase::class.java, "app-database")
            .fallbackToDestructiveMigration()
            .build()

}
