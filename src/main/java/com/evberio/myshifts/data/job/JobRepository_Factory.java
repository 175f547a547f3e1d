/*
 * Dagger factory that creates a new JobRepository from the AppDatabase supplied by
 * appDatabaseProvider.
 */
package com.evberio.myshifts.data.job;

import com.evberio.myshifts.data.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JobRepository_Factory implements Factory<JobRepository> {
    private final Provider<AppDatabase> appDatabaseProvider;

    public JobRepository_Factory(Provider<AppDatabase> appDatabaseProvider) {
        this.appDatabaseProvider = appDatabaseProvider;
    }

    @Override
    public JobRepository get() {
        // Each call builds a separate JobRepository; only the database may be shared, depending on
        // what the provider returns.
        return new JobRepository(appDatabaseProvider.get());
    }

    public static Factory<JobRepository> create(Provider<AppDatabase> appDatabaseProvider) {
        return new JobRepository_Factory(appDatabaseProvider);
    }
}
