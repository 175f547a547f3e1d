/*
 * Presenter base that holds one attached view and collects subscriptions. Detaching drops the view
 * and clears those subscriptions.
 */
package com.evberio.myshifts.screens

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<T : MvpView> {
    var mvpView: T? = null
        private set

    private val compositeDisposable = CompositeDisposable()
    private val isViewAttached: Boolean
        get() = mvpView != null

    fun attachView(mvpView: T) {
        this.mvpView = mvpView
    }

    fun detachView() {
        mvpView = null
        // clear() rather than dispose() keeps the container usable, so subscriptions added after a
        // later attachView are still tracked.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    open fun attachView() {

    }

    /**
     * Guards presenter calls that need a view and throws MvpViewNoAttachedException when none is
     * attached.
     */
    fun checkViewAttached() {
        if (!isViewAttached) {
            throw MvpViewNoAttachedException()
        }
    }

    private class MvpViewNoAttachedException : RuntimeException("Please call Presenter.attachView(MvpView) before" + "requesting data to the presenter")

    fun addDisposable(d : Disposable) {
        compositeDisposable.add(d)
    }
}
