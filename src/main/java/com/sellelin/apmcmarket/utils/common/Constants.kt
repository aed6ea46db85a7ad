/*
 * Shared helpers held in a companion object: one app-wide progress dialog and its dismissal,
 * header maps for form-encoded requests that expect JSON, a connectivity check, lookups between
 * category or grade names and ids, and UI message helpers. Only showProgressDialog sets the dialog
 * field, and dismiss checks that it is initialised, so it can be called before any dialog has been
 * shown. Each lookup scans its list in order and falls back to a fixed default when nothing
 * matches.
 */
package com.sellelin.apmcmarket.utils.common

import android.app.ProgressDialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.sellelin.apmcmarket.models.getProducts.Category
import com.sellelin.apmcmarket.models.getProducts.Grade
import com.sellelin.apmcmarket.models.getProducts.ProductsResponse
import com.sellelin.apmcmarket.utils.application.MyApplication
import com.preference.PowerPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.HashMap

class Constants {
    companion object {
        /**
         * One slot for the whole app; each showProgressDialog call replaces the reference.
         */
        lateinit var dialog: ProgressDialog
        fun showProgressDialog(context: Context, title: String, msg: String) {
            // Neither the back key nor a tap outside closes the dialog, so it stays until
            // dismiss() runs.
            dialog = ProgressDialog.show(context, title, msg, false, false)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }

        const val HOME_CONTENT = "Please wait, while loading data"

        fun getHeadersWithoutToken(): HashMap<String, String> {
            val params: HashMap<String, String> = HashMap()
            params["Content-Type"] = "application/x-www-form-urlencoded"
            params["Accept"] = "application/json"
            return params;
        }

        fun getHeadersWithToken(): HashMap<String, String> {
            val params: HashMap<String, String> = HashMap()
            params["Content-Type"] = "application/x-www-form-urlencoded"
            params["Accept"] = "application/json"
            // The token is read on every call, so a token saved after login is used by the next
            // request.
            params["Authorization"] = "Bearer " + PowerPreference.getDefaultFile().getString("token")
            return params;
        }

        fun isNetworkAvailable(): Boolean {
            val connectivityManager =
                MyApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is null when there is no default network, and the method then
            // returns false.
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return (activeNetworkInfo != null && activeNetworkInfo.isConnected)
        }

        const val NO_INTERNET = "No Internet Connection"
        const val NULL_RESPONSE = "No Response from server"
        const val SUCCESS = "success"

        const val SEARCH_TIME_DELAY = 500L
        const val DATEFORMAT = "yyyy-MM-dd"
        const val LOGIN = "Login"
        const val LOGIN_CONTENT = "Please wait, while checking Username and Password!"
        const val HOME = "Give And Ask"

        fun dismiss() {
            // The isInitialized check prevents UninitializedPropertyAccessException when no dialog
            // has been shown yet.
            if (::dialog.isInitialized && dialog.isShowing) {
                dialog.dismiss();
            }
        }

        /**
         * Pads only strings shorter than two characters: "7" becomes "07", "12" stays "12" and ""
         * becomes "0".
         */
        fun getTwoDigitDate(date: String): String {
            return if (date.length < 2) "0" + date else date
        }

        /**
         * Switches to Main before touching the dialog and Toast, so background coroutines can call
         * it. It suspends until the toast has been shown.
         */
        suspend fun showToast(context: Context, msg: String): Unit = withContext(Dispatchers.Main) {
            dismiss()
            Toaster.show(context, msg)
        }

        /**
         * Returns the index of the first category whose id equals the stored "catId", or 0 when
         * none matches. For example, ids [4, 9, 12] with catId 9 give 1.
         */
        fun getCatPosition(productsResponse: ProductsResponse): Int {

            var pos = 0

            for ((counter, i) in productsResponse.categories.withIndex()) {
                if (i.id == PowerPreference.getDefaultFile().getInt("catId")) {

                    pos = counter
                    break

                }
            }
            return pos
        }

        /**
         * Returns the name of the first grade with this id, or "" when none matches.
         */
        fun getGrade(gradeId: Int, grades: List<Grade>): String {
            var grade = ""
            for (i in 0 until grades.size) {
                if (gradeId == grades[i].id) {
                    grade = grades[i].name
                    break
                }
            }
            return grade

        }


        /**
         * Matches by name and returns the id as text. A null item or a name with no match gives
         * "1"; for example, [(3, "Fruits")] with "Fruits" gives "3".
         */
        fun getCategoryIdFromAll(item: String?, categories: List<com.sellelin.apmcmarket.models.categories.Category>): String {
            var categoryId: Int? = null
            for (i in 0 until categories.size) {
                if (item == categories[i].name) {
                    categoryId = categories[i].id
                    break
                }
            }
            return categoryId?.toString() ?: "1"
        }

        fun getCategoryId(name: String, categories: List<Category>): Int {
            var categoryId: Int? = null
            // The loop has no break, so when several categories share a name the last one's id is
            // returned; no match gives 0.
            for (i in 0 until categories.size) {
                if (name == categories[i].name) {
                    categoryId = categories[i].id
                }
            }
            return categoryId ?: 0
        }

        /**
         * Reverse of getCategoryId: the first category with this id gives its name, and no match
         * gives "".
         */
        fun getCategoryName(categoryId: Int, categories: List<Category>): String {
            var name: String? = null
            for (i in 0 until categories.size) {
                if (categoryId == categories[i].id) {
                    name = categories[i].name
                    break
                }
            }
            return name ?: ""
        }

        /**
         * Declared inside the companion, so it is only in scope where Constants' companion members
         * are visible. The long Snackbar's "Ok" action closes it.
         */
        fun View.snackbar(message: String) {
            val snackbar = Snackbar.make(this, message, Snackbar.LENGTH_LONG)
            snackbar.setAction("Ok") {
                snackbar.dismiss()
            }
            snackbar.show()
        }

        fun getGradeId(item: String?, gradeList: List<Grade>): String {
            // Starting at 1 means a null or unknown grade name returns "1".
            var gradeId: Int = 1
            for (i in 0 until gradeList.size) {
                if (item == gradeList[i].name) {
                    gradeId = gradeList[i].id
                    break
                }
            }
            return gradeId.toString()

        }

        /**
         * Returns the position of the first category with this id in the full list, or 0 when it
         * is absent.
         */
        fun getSelectedIndex(categoryId: Int, allcategoryList: List<com.sellelin.apmcmarket.models.categories.Category>): Int {
            var selectedIndex = 0
            for (i in 0 until allcategoryList.size) {
                if (categoryId == allcategoryList[i].id) {
                    selectedIndex = i
                    break
                }
            }
            return selectedIndex
        }

        /**
         * Unlike showToast, this neither dismisses the progress dialog nor switches threads.
         */
        fun Context.makeToast(msg: String) {
            Toaster.show(this, msg)
        }

    }
}
