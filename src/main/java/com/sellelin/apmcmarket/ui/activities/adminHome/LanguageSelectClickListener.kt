/*
 * On any click, writes "en" into the shared Ref, so every holder of that Ref sees the change, then
 * asks the activity to restyle the four language TextViews through englishSelected.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref

internal  class LanguageSelectClickListener(
    private val activity: AdminHomeActivity,
    private val language: Ref.ObjectRef<String>,
    private val tvenglish: TextView,
    private val tvhindi: TextView,
    private val tvgujrati: TextView,
    private val tvmarathi: TextView
) : View.OnClickListener {


    override fun onClick(v: View?) {
        language.element = "en"
        activity.englishSelected(tvenglish, tvhindi, tvgujrati, tvmarathi)

    }
}
