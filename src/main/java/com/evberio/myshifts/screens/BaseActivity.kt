/*
 * Base screen that tracks the started activity in a shared static slot. It also gives subclasses a
 * disposable container that is emptied when the activity stops.
 */
package com.evberio.myshifts.screens

import android.support.v7.app.AppCompatActivity

import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity : AppCompatActivity() {

    companion object {
        var foreground: BaseActivity? = null
    }

    protected lateinit var disposables: CompositeDisposable

    override fun onStart() {
        super.onStart()
        // A disposed CompositeDisposable rejects new additions, so a fresh one is created on every
        // start after the previous stop disposed it.
        disposables = CompositeDisposable()
        foreground = this
    }

    override fun onStop() {
        super.onStop()
        disposables.dispose()
        // The slot is cleared only if it still holds this activity, so a newer activity that
        // started first keeps its place.
        if (foreground == this) {
            foreground = null
        }
    }
}
