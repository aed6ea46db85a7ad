/*
 * Closes the activity's dialog first, then reloads the activity's data.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

internal class DeleteCategoryCompletion(private val activity : AdminHomeActivity) {
  fun invoke() {
      activity.dissmissDialog()
      activity.reloadeData()
  }
}
