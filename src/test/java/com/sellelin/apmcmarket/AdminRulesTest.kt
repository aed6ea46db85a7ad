/*
 * Pins down the rules the admin screens depend on. Some are checked through the screens, others by
 * calling ProductsRepository and Constants directly. There is no shared setup, so the screen tests
 * start the backend and log in themselves, while the direct rule test needs neither. The helpers
 * build Grade and Product values with every field blank or zero except the ids each rule looks at.
 */
package com.sellelin.apmcmarket

import android.net.ConnectivityManager
import android.view.View
import com.jaredrummler.materialspinner.MaterialSpinner
import com.sellelin.apmcmarket.models.getProducts.Grade
import com.sellelin.apmcmarket.models.getProducts.Product
import com.sellelin.apmcmarket.repository.ProductsRepository
import com.sellelin.apmcmarket.utils.common.Constants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.sellelin.apmcmarket.models.categories.Category as AllCategory

/** The rules and error paths the admin home jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class AdminRulesTest {

    @Test
    fun gradesOfferedAreThoseOfTheCategorysProducts() {
        AppHost.start()
        val home = Admin.login()
        AppHost.waitUntil("the product list") { Admin.categories(home).adapter?.itemCount == 3 }
        Admin.menu(home, R.id.tv_add_product)
        val dialog = ShadowDialog.getLatestDialog()
        AppHost.pick(dialog.findViewById(R.id.spinner_category), "Vegetables")
        assertEquals(listOf("Grade A", "Standard"), dialog.findViewById<MaterialSpinner>(R.id.spinner_grade).getItems<String>())

        // Category 1 has products with grades 7, 1 and 7, and the expected result is grades 1 and
        // 7, once each and in the grade list's order. Category 3 has no products and gets an empty
        // list.
        val grades = listOf(grade(1, "Grade A"), grade(2, "Grade B"), grade(7, "Standard"))
        val products = listOf(product(1, 7), product(2, 2), product(1, 1), product(1, 7))
        assertEquals(listOf(1, 7), ProductsRepository().getGradeSelectable(1, products, grades).map { it.id })
        assertEquals(emptyList<Grade>(), ProductsRepository().getGradeSelectable(3, products, grades))
    }

    @Test
    fun unknownNamesFallBackToId1() {
        // Only the id and the name matter here; the other fields are blank.
        val categories = listOf(AllCategory("", 0, 2, "Fruits", "", 0), AllCategory("", 0, 5, "Spices", "", 0))
        assertEquals("5", Constants.getCategoryIdFromAll("Spices", categories))
        // A name missing from the list, such as the spinner prompt, maps to id 1, and so does a
        // null grade name.
        assertEquals("1", Constants.getCategoryIdFromAll("Select Category", categories))
        val grades = listOf(grade(2, "Grade B"), grade(7, "Standard"))
        assertEquals("7", Constants.getGradeId("Standard", grades))
        assertEquals("1", Constants.getGradeId(null, grades))
    }

    @Test
    fun refusalsAreReported() {
        AppHost.start()
        val home = Admin.login()
        AppHost.waitUntil("the categories") { home.allCategories.size == 3 }
        Admin.menu(home, R.id.tv_delete_category)
        val category = ShadowDialog.getLatestDialog()
        // With nothing picked, deletion stops at a toast. With Vegetables picked, the backend
        // refuses, and the app shows its generic error toast.
        category.findViewById<View>(R.id.tv_delete).performClick()
        AppHost.waitForToast("Select an Category First")
        AppHost.pick(category.findViewById(R.id.spinner_category), "Vegetables")
        category.findViewById<View>(R.id.tv_delete).performClick()
        AppHost.waitForToast("An error occurred")

        Admin.deletableGrades(home)
        val grade = ShadowDialog.getLatestDialog()
        grade.findViewById<View>(R.id.tv_delete).performClick()
        AppHost.waitForToast("Select an Grade First")
        AppHost.pick(grade.findViewById(R.id.spinner_grade), "Grade A")
        // Reset so that the error toast left from the category step cannot satisfy the next wait.
        ShadowToast.reset()
        grade.findViewById<View>(R.id.tv_delete).performClick()
        AppHost.waitForToast("An error occurred")

        ShadowToast.reset()
        // Adding a category whose name already exists must fail with the generic error.
        Admin.add(home, R.id.tv_add_category, "Fruits", "An error occurred")
    }

    @Test
    fun syncOfflineIsReportedOnceAndNotRetried() {
        AppHost.start()
        val home = Admin.login()
        AppHost.waitUntil("the categories and products") { home.allCategories.size == 3 && Admin.categories(home).adapter?.itemCount == 3 }
        // Clearing the active network makes the app see no connection.
        shadowOf(home.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        ShadowToast.reset()
        Admin.menu(home, R.id.tv_sync)
        AppHost.waitForToast("No Internet Connection")
        // Waits a full second after the toast. The count taken since the reset must still be two,
        // so a retry that repeated the message would raise it.
        val until = System.currentTimeMillis() + 1000
        AppHost.waitUntil("a second") { System.currentTimeMillis() > until }
        assertEquals(2, ShadowToast.shownToastCount())
    }

    private fun grade(id: Int, name: String) = Grade("", 0, id, name, "", 0)

    private fun product(category: Int, grade: Int) =
        Product(category, "", "", "", 0, "", "", grade, 0, "", listOf(), "Y", "", "N", "", "", "", "", 0)
}
