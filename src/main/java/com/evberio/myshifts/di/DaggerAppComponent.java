/*
 * Wires the app's object graph by hand. The Application comes from AppModule, the AppDatabase from
 * DataModule using that context, and each repository from the database. Every provider is wrapped
 * in DoubleCheck, so its first get creates the object and later gets return that same instance.
 * The inject methods write a presenter built over those shared repositories into each screen's
 * presenter field. Builder demands an AppModule and always creates the DataModule itself.
 */
package com.evberio.myshifts.di;

import android.app.Application;

import com.evberio.myshifts.data.AppDatabase;
import com.evberio.myshifts.data.DataModule;
import com.evberio.myshifts.data.DataModule_AppDatabaseFactory;
import com.evberio.myshifts.data.job.JobRepository;
import com.evberio.myshifts.data.job.JobRepository_Factory;
import com.evberio.myshifts.data.shift.ShiftRepository;
import com.evberio.myshifts.screens.day.DayActivity;
import com.evberio.myshifts.screens.day.DayPresenter;
import com.evberio.myshifts.screens.jobs.JobsActivity;
import com.evberio.myshifts.screens.jobs.JobsPresenter;
import com.evberio.myshifts.screens.jobs.detail.JobDetailActivity;
import com.evberio.myshifts.screens.jobs.detail.JobDetailPresenter;
import com.evberio.myshifts.screens.salary.SalaryActivity;
import com.evberio.myshifts.screens.salary.SalaryPresenter;
import com.evberio.myshifts.screens.shift.ShiftActivity;
import com.evberio.myshifts.screens.shift.ShiftPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The component Dagger generates for AppComponent. The Application, AppDatabase and both
 * repositories are singletons; each inject gives the activity a new presenter.
 */
public final class DaggerAppComponent implements AppComponent {
    private Provider<Application> appContextProvider;
    private Provider<AppDatabase> appDatabaseProvider;
    private Provider<JobRepository> jobRepositoryProvider;
    private Provider<ShiftRepository> shiftRepositoryProvider;

    private DaggerAppComponent(AppModule appModule, DataModule dataModule) {
        // checkNotNull turns a null from appContext() into a NullPointerException carrying this
        // message, raised on the first get.
        this.appContextProvider = DoubleCheck.provider(() -> Preconditions.checkNotNull(
                appModule.appContext(), "Cannot return null from a non-@Nullable @Provides method"));
        // appContextProvider must be assigned before this line, because the database factory
        // receives the provider itself and asks it for the context later.
        this.appDatabaseProvider = DoubleCheck.provider(
                DataModule_AppDatabaseFactory.create(dataModule, appContextProvider));
        this.jobRepositoryProvider = DoubleCheck.provider(JobRepository_Factory.create(appDatabaseProvider));
        // ShiftRepository is built directly by a lambda rather than a generated factory, but
        // DoubleCheck still memoizes it.
        this.shiftRepositoryProvider = DoubleCheck.provider(() -> new ShiftRepository(appDatabaseProvider.get()));
        // Built now, so that their caches are filled from Room before the first screen reads them.
        jobRepositoryProvider.get();
        shiftRepositoryProvider.get();
    }

    /**
     * This is the only way to obtain a component, since the constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(DayActivity dayActivity) {
        // Every screen's presenter receives the same ShiftRepository instance.
        dayActivity.presenter = new DayPresenter(shiftRepositoryProvider.get());
    }

    @Override
    public void inject(JobsActivity jobsActivity) {
        // Here the jobs repository comes first. SalaryPresenter takes the two repositories in the
        // opposite order, so check each constructor when editing these calls.
        jobsActivity.presenter = new JobsPresenter(jobRepositoryProvider.get(), shiftRepositoryProvider.get());
    }

    @Override
    public void inject(JobDetailActivity jobDetailActivity) {
        jobDetailActivity.presenter = new JobDetailPresenter(jobRepositoryProvider.get());
    }

    @Override
    public void inject(SalaryActivity salaryActivity) {
        salaryActivity.presenter = new SalaryPresenter(shiftRepositoryProvider.get(), jobRepositoryProvider.get());
    }

    @Override
    public void inject(ShiftActivity shiftActivity) {
        shiftActivity.presenter = new ShiftPresenter(jobRepositoryProvider.get(), shiftRepositoryProvider.get());
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            // A null module is rejected at once rather than at build time.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public AppComponent build() {
            // checkBuilderRequirement throws IllegalStateException if appModule() was never
            // called.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            // The DataModule is created here and cannot be supplied through the builder.
            return new DaggerAppComponent(appModule, new DataModule());
        }
    }
}
