/*
 * Handles the add-grade dialog's submit button. An empty name field gets an inline error;
 * otherwise a progress dialog is shown and the trimmed name goes to addGrade on an IO coroutine,
 * with the activity's token header. Success and each failure path end in a single sendMsg call on
 * the activity.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.view.View
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.databinding.DialogAddGradeBinding
import com.sellelin.apmcmarket.utils.common.Constants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AddGradeClickListener(private val activity : AdminHomeActivity,private val dialogBinding : DialogAddGradeBinding) :View.OnClickListener{
    override fun onClick(view : View?) {
        when{
            // The grade name is read from the binding's etCategoryName field, and emptiness is
            // checked before trimming, so a name of two spaces passes this check and is sent as an
            // empty string.
            dialogBinding.etCategoryName.text!!.isEmpty()->{
                dialogBinding.etCategoryName.error = activity.getString(R.string.enter_grade_name)
            }
            else->{
                Constants.showProgressDialog(activity.bContext, "", activity.getString(R.string.please_wait))
                CoroutineScope(Dispatchers.IO).launch {//background thread

                    try {
                        val response = ApiClient.apiService.addGrade(activity.headerWithToken(),
                                dialogBinding.etCategoryName.text.toString().trim())

                        // Only a successful status with a non-null body counts as the grade being
                        // added.
                        if(response.isSuccessful){
                            if(response.body()!=null){
                                //success
                                activity.sendMsg(activity.getString(R.string.grade_added))
                            }else{
                                activity.sendMsg(activity.getString(R.string.error_occurs))
                            }
                        }else{
                            activity.sendMsg(activity.getString(R.string.error_occurs))
                        }

                    } catch (e: Exception) {
                        activity.sendMsg(e.message)
                    }
                }
            }
        }
    }
}
