/*
 * Singleton that keeps an in-memory list of jobs and mirrors it from the database. On construction
 * it subscribes to the table stream and swaps in each emitted list; writes change the cache at
 * once and run the DAO call on the io scheduler; lookups read only the cache.
 */
package com.evberio.myshifts.data.job

import com.evberio.myshifts.data.AppDatabase

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

@Singleton
class JobRepository @Inject constructor(appDatabase: AppDatabase) {

    private var cachedJobs: MutableList<Job> = mutableListOf()
    private val subjectJob: Subject<List<Job>> = BehaviorSubject.create<List<Job>>().toSerialized()
    private var jobDao: JobDao? = appDatabase.jobDao()

    init {
        // Keep the in-memory cache in sync with the database
        jobDao!!.getAllItemsFlowable().subscribeOn(Schedulers.io()).subscribe { jobs ->
            cachedJobs = jobs.toMutableList()
            subjectJob.onNext(jobs)
        }
    }

    fun getAllJobs(): MutableList<Job> {
        Timber.e("Getting jobs... " + cachedJobs.toString())
        return cachedJobs
    }

    fun addJob(job: Job) {
        Timber.e("Adding job... " + job.toString())
        // The cache changes before the insert finishes, so lookups see the job at once.
        cachedJobs.add(job)
        Observable.just(jobDao).subscribeOn(Schedulers.io()).subscribe {
            it?.insertJob(job)
        }
    }

    fun deleteJob(job: Job) {
        Timber.e("Deleting job... " + job.toString())
        // Removal uses data-class equality, so every field must match the cached job.
        cachedJobs.remove(job)
        Observable.just(jobDao).subscribeOn(Schedulers.io()).subscribe {
            it?.deleteJob(job)
        }
    }

    /**
     * The cache empties only when the database stream emits the empty table.
     */
    fun clear() {
        Observable.just(jobDao).subscribeOn(Schedulers.io()).subscribe {
            it?.deleteAll()
        }
    }

    fun checkJobIsNew(jobName: String): Boolean {
        for (job in cachedJobs) {
            if (job.name == jobName) return false
        }
        return true
    }

    /**
     * Throws NoSuchElementException when no cached job has this name.
     */
    fun getJob(name: String): Job = cachedJobs.first { it.name == name }

}
