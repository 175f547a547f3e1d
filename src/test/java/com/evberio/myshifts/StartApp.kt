package com.evberio.myshifts

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command: boots the application from the manifest, launches its launcher
 * activity and prints the texts that its screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val activity = Robolectric.buildActivity(
        Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
    println("${activity.javaClass.simpleName}:")
    printTexts(activity.window.decorView)
  }

  private fun printTexts(view: View) {
    if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
    if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
  }
}
