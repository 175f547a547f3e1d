/*
 * Dagger factory that builds the AppDatabase by passing the Application from appProvider into
 * DataModule.appDatabase on each get call.
 */
package com.evberio.myshifts.data;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_AppDatabaseFactory implements Factory<AppDatabase> {
    private final DataModule module;
    private final Provider<Application> appProvider;

    public DataModule_AppDatabaseFactory(DataModule module, Provider<Application> appProvider) {
        this.module = module;
        this.appProvider = appProvider;
    }

    @Override
    public AppDatabase get() {
        // A null from the module method becomes a NullPointerException with this message instead
        // of reaching dependents.
        return Preconditions.checkNotNull(
                module.appDatabase(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppDatabase> create(DataModule module, Provider<Application> appProvider) {
        return new DataModule_AppDatabaseFactory(module, appProvider);
    }
}
