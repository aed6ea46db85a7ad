/*
 * Drives the admin home screen end to end under Robolectric. Each test resets the backend through
 * AppHost.start, logs in as the admin with Admin.login, and then works the screen through its menu
 * dialog, the dialogs that menu opens and the lists it reloads. The Admin object bundles the steps
 * several tests share, such as opening a menu entry or adding a category or grade by name. Every
 * check goes through AppHost.waitUntil, because the app fetches and reloads its lists off the main
 * thread, so each assertion polls until the reloaded view reaches the expected count or text.
 */
package com.sellelin.apmcmarket

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.jaredrummler.materialspinner.MaterialSpinner
import com.sellelin.apmcmarket.ui.activities.adminHome.AdminHomeActivity
import com.sellelin.apmcmarket.ui.activities.login.AuthActivity
import marketbackend.MarketBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Admin home jobs, from an admin login through the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class AdminHomeTest {

    /**
     * Runs before every test, so each one starts from the same reset backend data: three
     * categories, with Tomato and Onion as the first rows.
     */
    @Before
    fun start() = AppHost.start()

    /**
     * The tall screen lets both product rows be laid out as child views, which childCount and
     * getChildAt count; a RecyclerView attaches only the rows that fit on screen.
     */
    @Test
    @Config(qualifiers = "h1280dp")
    fun adminHomeListsProductsWithEditDeleteAndAdminMenu() {
        val home = Admin.login()
        val rows = home.findViewById<RecyclerView>(R.id.rv_items)
        // The test awaits childCount rather than the adapter count, because the rows are read back
        // through getChildAt below.
        AppHost.waitUntil("the product rows") { rows.childCount == 2 }
        // The category strip holds one entry per category of the reset data, three in all.
        assertEquals(3, Admin.categories(home).adapter!!.itemCount)
        assertEquals(listOf("Tomato", "Onion"), (0..1).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_item_name).text.toString() })
        // Each of the two rows must show both edit and delete to the admin.
        for (i in 0..1) for (id in listOf(R.id.tv_edit, R.id.tv_delete)) {
            assertEquals(View.VISIBLE, rows.getChildAt(i).findViewById<View>(id).visibility)
        }
        // The menu opens as a dialog, so its entries are looked up on the latest dialog rather
        // than on the activity.
        home.findViewById<View>(R.id.menu_admin).performClick()
        val menu = ShadowDialog.getLatestDialog()
        for (id in listOf(R.id.tv_add_product, R.id.tv_add_category, R.id.tv_delete_category, R.id.tv_add_grade,
            R.id.tv_delete_grade, R.id.tv_bulk_price_change, R.id.tv_Inactive_Products, R.id.tv_sync,
            R.id.tv_update_profile, R.id.tv_change_language, R.id.tv_logout)) {
            assertEquals(View.VISIBLE, menu.findViewById<View>(id).visibility)
        }
    }

    @Test
    fun addCategory() {
        val home = Admin.login()
        Admin.menu(home, R.id.tv_add_category)
        val dialog = ShadowDialog.getLatestDialog()
        // Tapping add with an empty name must put an error on the field instead of adding
        // anything.
        dialog.findViewById<View>(R.id.tv_add_cstegory).performClick()
        assertEquals("Enter category name", dialog.findViewById<EditText>(R.id.et_category_name).error)
        AppHost.type(dialog.findViewById(R.id.et_category_name), "Spices")
        dialog.findViewById<View>(R.id.tv_add_cstegory).performClick()
        AppHost.waitForToast("Category added Successfully")
        // The strip grows from three to four once the app reloads the categories after the add,
        // and the dialog must already have closed on success.
        AppHost.waitUntil("the reloaded categories") { Admin.categories(home).adapter!!.itemCount == 4 }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun deleteCategory() {
        val home = Admin.login()
        Admin.add(home, R.id.tv_add_category, "Spices", "Category added Successfully")
        // The test waits for allCategories to hold Spices before it opens the delete dialog, so
        // that the dialog's spinner can offer it.
        AppHost.waitUntil("the refetched categories") { home.allCategories.size == 4 }
        Admin.menu(home, R.id.tv_delete_category)
        AppHost.pick(ShadowDialog.getLatestDialog().findViewById(R.id.spinner_category), "Spices")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        AppHost.waitForToast("Category deleted Successfully")
        // Both the visible strip and allCategories must drop back to three, and each is checked on
        // its own.
        AppHost.waitUntil("the reloaded categories") { Admin.categories(home).adapter!!.itemCount == 3 }
        AppHost.waitUntil("the refetched categories") { home.allCategories.size == 3 }
        // Reopening the dialog shows the spinner rebuilt from the refetched list: its prompt
        // first, then the three remaining categories, with Spices gone.
        Admin.menu(home, R.id.tv_delete_category)
        val spinner = ShadowDialog.getLatestDialog().findViewById<MaterialSpinner>(R.id.spinner_category)
        AppHost.waitUntil("the dialog's first name shown") { spinner.text.toString() == "Select Category" }
        assertEquals(listOf("Select Category", "Vegetables", "Fruits", "Grains"), spinner.getItems<String>())
    }

    @Test
    fun addGrade() {
        val home = Admin.login()
        Admin.menu(home, R.id.tv_add_grade)
        val dialog = ShadowDialog.getLatestDialog()
        // The grade dialog uses the same view ids as the category dialog; only its error and toast
        // texts differ.
        dialog.findViewById<View>(R.id.tv_add_cstegory).performClick()
        assertEquals("Enter grade name", dialog.findViewById<EditText>(R.id.et_category_name).error)
        AppHost.type(dialog.findViewById(R.id.et_category_name), "Grade C")
        dialog.findViewById<View>(R.id.tv_add_cstegory).performClick()
        AppHost.waitForToast("Grade added Successfully")
        assertFalse(dialog.isShowing)
        // gradeList holds four entries after the add, while the delete dialog offers three names,
        // so one entry of gradeList is never offered for deletion.
        AppHost.waitUntil("the reloaded grades") { home.gradeList.size == 4 }
        assertEquals(listOf("Grade A", "Grade B", "Grade C"), Admin.deletableGrades(home))
    }

    @Test
    fun deleteGrade() {
        val home = Admin.login()
        // Grade C is added first, so the deletion removes only data that the test itself created.
        Admin.add(home, R.id.tv_add_grade, "Grade C", "Grade added Successfully")
        AppHost.waitUntil("the reloaded grades") { home.gradeList.size == 4 }
        assertEquals(listOf("Grade A", "Grade B", "Grade C"), Admin.deletableGrades(home))
        // Admin.deletableGrades left the delete dialog open, so the pick and the tap act on that
        // same dialog.
        AppHost.pick(ShadowDialog.getLatestDialog().findViewById(R.id.spinner_grade), "Grade C")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_delete).performClick()
        AppHost.waitForToast("Grade deleted successfully")
        // The deletion shows in gradeList going from four back to three and in the dialog offering
        // only the two starting names.
        AppHost.waitUntil("the reloaded grades") { home.gradeList.size == 3 }
        assertEquals(listOf("Grade A", "Grade B"), Admin.deletableGrades(home))
    }

    @Test
    fun searchSyncAndExit() {
        val home = Admin.login()
        val rows = home.findViewById<RecyclerView>(R.id.rv_items)
        // Here the adapter count is awaited, since only the loaded data matters before the search.
        AppHost.waitUntil("the product list") { rows.adapter?.itemCount == 2 }
        AppHost.type(home.findViewById(R.id.searchView), "ban")
        // Typing ban narrows both lists to one category in the strip and one row, Banana, which
        // was not among the rows shown before the search.
        AppHost.waitUntil("the search result") { Admin.categories(home).adapter!!.itemCount == 1 && rows.childCount == 1 }
        assertEquals("Banana", rows.getChildAt(0).findViewById<TextView>(R.id.tv_item_name).text.toString())
        // Clearing the search brings back all three categories.
        AppHost.type(home.findViewById(R.id.searchView), "")
        AppHost.waitUntil("the full list") { Admin.categories(home).adapter!!.itemCount == 3 }
        // The new price is set on the backend alone; the test then expects the sync entry to bring
        // it into the first row.
        MarketBackend.setPrice(3, "55")
        Admin.menu(home, R.id.tv_sync)
        AppHost.waitUntil("the synced price") {
            rows.getChildAt(0)?.findViewById<TextView>(R.id.tv_item_price)?.text.toString() == "\u20B9 55/Dozen"
        }
        // Back asks for confirmation: the negative button must leave the activity running, and the
        // positive one must finish it.
        home.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertFalse(home.isFinishing)
        home.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The finish is awaited, since it can follow the dialog handler's run on the looper.
        AppHost.waitUntil("the exit") { home.isFinishing }
    }

    @Test
    fun profileLanguageAndLogout() {
        val home = Admin.login()
        // The profile dialog is filled in with the logged-in admin's name.
        Admin.menu(home, R.id.tv_update_profile)
        val profile = ShadowDialog.getLatestDialog()
        assertEquals("Admin", profile.findViewById<EditText>(R.id.et_name).text.toString())
        AppHost.type(profile.findViewById(R.id.et_name), "Chief")
        profile.findViewById<View>(R.id.btn_update_profile).performClick()
        AppHost.waitForToast("Profile updated")
        // After the update the app starts a fresh AdminHomeActivity, which next builds, and its
        // header must show the new name.
        val again = AppHost.next(home, AdminHomeActivity::class.java)
        assertEquals("Chief", again.findViewById<TextView>(R.id.tv_name).text.toString())

        Admin.menu(again, R.id.tv_change_language)
        // Choosing Hindi and confirming takes effect at once: the next menu opened shows its
        // logout entry in Hindi.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_hindi).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_selectLanguage_ok).performClick()
        again.findViewById<View>(R.id.menu_admin).performClick()
        assertEquals("लॉग आउट", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_logout).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_logout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming logout must start the login screen.
        val auth = AppHost.next(again, AuthActivity::class.java)
        assertEquals("Login", auth.findViewById<TextView>(R.id.btn_login).text.toString())
    }
}

/** Admin-side steps shared by the admin tests. */
internal object Admin {
    /**
     * Logs in with the admin account of the reset backend data and returns the home screen that
     * the login opens.
     */
    fun login() = AppHost.login("admin@example.com", "admin123", AdminHomeActivity::class.java)

    fun categories(home: AdminHomeActivity) = home.findViewById<RecyclerView>(R.id.rv_category)

    fun menu(home: AdminHomeActivity, item: Int) = AppHost.menu(home, R.id.menu_admin, item)

    /** Adds a category or grade through its menu item and dialog. */
    fun add(home: AdminHomeActivity, item: Int, name: String, toast: String) {
        // One dialog serves both categories and grades, so one helper covers both; the toast
        // passed in names the expected outcome, including a refusal.
        menu(home, item)
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        AppHost.type(dialog.findViewById(R.id.et_category_name), name)
        dialog.findViewById<View>(R.id.tv_add_cstegory).performClick()
        AppHost.waitForToast(toast)
    }

    /** Opens the delete-grade dialog and returns the names it offers. */
    fun deletableGrades(home: AdminHomeActivity): List<String> {
        // The dialog stays open after this returns, so a caller can go on to pick and delete in
        // it.
        menu(home, R.id.tv_delete_grade)
        return ShadowDialog.getLatestDialog().findViewById<MaterialSpinner>(R.id.spinner_grade).getItems<String>()
    }
}
