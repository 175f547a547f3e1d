/*
 * Marker interface with no members that bounds BasePresenter's view type.
 */
package com.evberio.myshifts.screens

interface MvpView
