/*
 * Checks the home screen's rules one piece at a time, outside the full login flow.
 * ProductsViewModel is driven directly against ProductsRepository and MarketBackend to see how the
 * stored category id is kept or replaced. Constants' lookup helpers are checked on hand-built
 * replies. A ProductsResponse is sent through a parcelled Intent. A HistoryAdapter holder is bound
 * twice to see its visibility reset. Only the first test needs AppHost.start; the others build
 * their data in memory and read the stored category id from PowerPreference.
 */
package com.sellelin.apmcmarket

import android.content.Intent
import android.os.Parcel
import android.view.View
import android.widget.FrameLayout
import com.preference.PowerPreference
import com.sellelin.apmcmarket.models.getProducts.Category
import com.sellelin.apmcmarket.models.getProducts.Grade
import com.sellelin.apmcmarket.models.getProducts.ProductsResponse
import com.sellelin.apmcmarket.models.productHistory.ProductHistory
import com.sellelin.apmcmarket.repository.ProductsRepository
import com.sellelin.apmcmarket.ui.activities.home.ProductsViewModel
import com.sellelin.apmcmarket.ui.adapters.HistoryAdapter
import com.sellelin.apmcmarket.utils.common.Constants
import com.sellelin.apmcmarket.utils.errorHandling.Resource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the customer's home screen rests on. */
@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {
    private val prefs get() = PowerPreference.getDefaultFile()

    @Test
    fun storedCategoryFallsBackToTheFirstAndSurvivesAFailedSearch() {
        AppHost.start()
        val model = ProductsViewModel(ProductsRepository())
        // Snapshots both LiveData values, runs the call, then waits until either value has changed
        // and neither is Loading, so the check reads a final reply and not the interim loading
        // state.
        val load = { call: suspend () -> Unit ->
            val before = listOf(model.productsResponse.value, model.searchProductsResponse.value)
            runBlocking { call() }
            AppHost.waitUntil("a reply") {
                val now = listOf(model.productsResponse.value, model.searchProductsResponse.value)
                now != before && now.none { it is Resource.Loading }
            }
        }
        // 9 is not a category id in the reply, so after loading, the stored id falls back to the
        // first category's id, 1.
        prefs.setInt("catId", 9)
        load { model.callProductApi("2") }
        assertEquals(1, prefs.getInt("catId"))
        prefs.setInt("catId", 3)
        // Mango matches nothing, so the search reply carries the no-match message and the stored
        // id 3 is left as it was.
        load { model.searchProduct("Mango") }
        assertEquals("No match found", model.searchProductsResponse.value!!.message)
        assertEquals(3, prefs.getInt("catId"))
    }

    @Test
    fun lookupsFallBackWhenNothingMatches() {
        val categories = listOf(category(1, "Vegetables"), category(2, "Fruits"), category(3, "Grains"))
        val grades = listOf(Grade("", 1, 1, "Grade A", "", 1), Grade("", 1, 7, "Standard", "", 1))
        val reply = ProductsResponse(categories, grades, emptyList(), "")
        prefs.setInt("catId", 3)
        // Category id 3, Grains, is the third entry, so its position is index 2. The unknown id 9
        // falls back to position 0.
        assertEquals(2, Constants.getCatPosition(reply))
        prefs.setInt("catId", 9)
        assertEquals(0, Constants.getCatPosition(reply))
        // Grade id 7 is found as "Standard". Grade id 2 and category id 9 match nothing and yield
        // an empty string, not null or an exception.
        assertEquals(listOf("Standard", ""), listOf(Constants.getGrade(7, grades), Constants.getGrade(2, grades)))
        assertEquals(listOf("Fruits", ""), listOf(Constants.getCategoryName(2, categories), Constants.getCategoryName(9, categories)))
    }

    @Test
    fun productsReplyPassesThroughAnIntent() {
        val reply = ProductsResponse(listOf(category(1, "Vegetables")), emptyList(), emptyList(), "")
        val parcel = Parcel.obtain()
        Intent().putExtra("reply", reply).writeToParcel(parcel, 0)
        // The parcel is rewound to 0 after writing, so createFromParcel reads from the start of
        // what was written.
        parcel.setDataPosition(0)
        // assertEquals compares with equals, so the reply that came back through serialization
        // must be equal to the original.
        assertEquals(reply, Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("reply"))
    }

    @Test
    fun historyRowHidesOnlyNaPartsAcrossRebinds() {
        val adapter = HistoryAdapter(listOf(history("30", "5"), history("NA", "NA")))
        val row = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        val shown = { listOf(row.binding.priviousPrice.visibility, row.binding.priceDifference.visibility) }
        // Binding the NA row first and then the real row on the same holder proves the bind sets
        // visibility back to VISIBLE, not only to GONE.
        adapter.onBindViewHolder(row, 1)
        assertEquals(listOf(View.GONE, View.GONE), shown())
        adapter.onBindViewHolder(row, 0)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), shown())
        assertEquals("Previous price: \u20B9 30", row.binding.priviousPrice.text.toString())
    }

    private fun category(id: Int, name: String) = Category(false, "", 1, id, name, "", 1)

    /**
     * Only previous price and difference vary, and a value of "NA" in them is what the adapter
     * hides.
     */
    private fun history(previous: String, difference: String) =
        ProductHistory("2024-01-02", 1, 1, previous, difference, 2, "35", "Kilogram", "", 1)
}
