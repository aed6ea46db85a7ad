/*
 * Turns edits of a search field into delayed product searches. Each edit cancels the job held in
 * the shared Ref and starts a new one on the main dispatcher. After Constants.SEARCH_TIME_DELAY
 * that job searches through the activity's view model, or reloads the data when the field is
 * empty.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.text.Editable
import android.text.TextWatcher

import com.sellelin.apmcmarket.utils.common.Constants

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Debounces search input through the shared job ref, so only the last edit within a 500 ms pause
 * acts.
 */
class SearchTextWatcher(
    private val activity: AdminHomeActivity,
    private val job: Ref.ObjectRef<Job?>
) : TextWatcher {

    /**
     * Only afterTextChanged matters; these two callbacks are required by TextWatcher and do
     * nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        // The Ref is shared with the caller, so the new job replaces whatever the previous edit
        // stored there.
        job.element?.cancel()
        // Typing "abc" quickly cancels two jobs and searches once, for "abc".
        job.element = CoroutineScope(Dispatchers.Main).launch {
            // Debounce typing before searching
            delay(Constants.SEARCH_TIME_DELAY)
            // Null text does nothing; empty text reloads the full data instead of searching.
            if (editable != null)
                if (editable.toString().isNotEmpty()) {
                    activity.viewModel.searchProduct(editable.toString())
                } else {
                    job.element?.cancel()
                    activity.reloadeData()
                }
        }
    }
}
