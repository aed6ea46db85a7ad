/*
 * Drives the customer's screens end to end against the in-process MarketBackend, logging in
 * through AppHost before each check. The helpers let every test read the UI the same way. rows
 * idles the main looper and then returns only the laid-out children of a RecyclerView. names and
 * text pull strings out of those rows. backend and field reach into MarketBackend's static data by
 * reflection, so a test can edit the seed before or during a flow: clearing products or history,
 * or adding an image. The tests then check how the screen reacts to that edit.
 */
package com.sellelin.apmcmarket

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.preference.PowerPreference
import com.sellelin.apmcmarket.ui.activities.home.HomeActivity
import com.sellelin.apmcmarket.ui.activities.home.ImageViewActivity
import com.sellelin.apmcmarket.ui.activities.login.AuthActivity
import com.sellelin.apmcmarket.ui.activities.productHistory.ProductHistoryActivity
import java.time.Duration
import marketbackend.MarketBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The customer's home screen and what it opens, after logging in as the seed's customer. */
@RunWith(RobolectricTestRunner::class)
class CustomerHomeTest {
    /**
     * A getter, so each use goes through PowerPreference.getDefaultFile() again instead of holding
     * a reference taken when the test instance was built.
     */
    private val prefs get() = PowerPreference.getDefaultFile()

    @Before
    fun start() = AppHost.start()

    @Test
    fun homeShowsStoredCategoryAndItsProducts() {
        // Set before login, so the home screen opens on category id 2. That is the second chip,
        // index 1, and the check below reads its white text as the mark of the selected chip.
        prefs.setInt("catId", 2)
        val home = home()
        assertEquals("Customer", text(home, R.id.tv_name))
        val strip = rows(home.findViewById(R.id.rv_category))
        assertEquals(listOf("Vegetables", "Fruits", "Grains"), strip.map { text(it, R.id.textView4) })
        assertEquals(home.getColor(R.color.white), strip[1].findViewById<TextView>(R.id.textView4).currentTextColor)
        // Only Banana is listed for that category, so row 0 below is Banana.
        assertEquals(listOf("Banana"), names(home))
        val banana = rows(home.findViewById(R.id.rv_items))[0]
        assertEquals("Grade B", text(banana, R.id.tv_grade))
        assertEquals("\u20B9 50/Dozen", text(banana, R.id.tv_item_price))
        assertTrue(text(banana, R.id.tv_item_category).startsWith("Description:"))
        picture(banana.findViewById(R.id.iv_item_image))

        // Tapping the first chip, Vegetables, reloads the product list for that category.
        strip[0].performClick()
        assertEquals(listOf("Tomato", "Onion"), names(home))
        val (tomato, onion) = rows(home.findViewById(R.id.rv_items))
        // Tomato has no earlier price, so its previous-price and difference lines are hidden
        // instead of showing empty values.
        assertEquals(View.GONE, tomato.findViewById<View>(R.id.tv_pre_price).visibility)
        assertEquals(View.GONE, tomato.findViewById<View>(R.id.tv_diffrenece).visibility)
        // Onion's grade line is hidden while Tomato's list still shows prices, so the grade is
        // dropped per row.
        assertEquals(View.GONE, onion.findViewById<View>(R.id.tv_grade).visibility)
        // Onion went from 30 to 35: the difference line reads 5 and the arrow below is the up
        // arrow.
        assertEquals("Previous price: \u20B9 30", text(onion, R.id.tv_pre_price))
        assertEquals("Difference: 5", text(onion, R.id.tv_diffrenece))
        assertEquals(R.drawable.up_arrow, shadowOf(onion.findViewById<ImageView>(R.id.iv_arrow).drawable).createdFromResId)
    }

    @Test
    fun searchRunsAfterThePauseAndClearingBringsTheListBack() {
        val home = home()
        val search = home.findViewById<EditText>(R.id.searchView)
        search.setText("Ban")
        // At 499 ms the list is unchanged and the progress bar stays hidden, so no search has
        // started during the pause.
        idleFor(499)
        assertEquals(listOf("Tomato", "Onion"), names(home))
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.paginationProgressBar).visibility)
        // The one further millisecond reaches 500 ms after the last keystroke, which is when the
        // search runs.
        idleFor(1)
        AppHost.waitUntil("the search result") { names(home) == listOf("Banana") }
        // A search result narrows the category strip to a single chip as well as the product list.
        assertEquals(1, rows(home.findViewById(R.id.rv_category)).size)
        // Clearing the text also waits the same 500 ms before the full three-chip strip and the
        // stored category's list come back.
        search.setText("")
        idleFor(500)
        AppHost.waitUntil("the full list") { rows(home.findViewById(R.id.rv_category)).size == 3 }
        assertEquals(listOf("Banana"), names(home))
    }

    @Test
    fun syncShowsWhatChangedOnTheBackend() {
        val home = home()
        // Tomato was at 40 in the seed, so after sync the row shows 38, a difference of 38 − 40 =
        // −2, and the down arrow.
        MarketBackend.setPrice(1, "38")
        menu(home, R.id.tv_sync)
        AppHost.waitUntil("the new price") { text(rows(home.findViewById(R.id.rv_items))[0], R.id.tv_item_price) == "\u20B9 38/Kilogram" }
        val tomato = rows(home.findViewById(R.id.rv_items))[0]
        assertEquals("Previous price: \u20B9 40", text(tomato, R.id.tv_pre_price))
        assertEquals("Difference: -2", text(tomato, R.id.tv_diffrenece))
        assertEquals(R.drawable.down_arrow, shadowOf(tomato.findViewById<ImageView>(R.id.iv_arrow).drawable).createdFromResId)

        (backend("products") as MutableMap<*, *>).clear()
        // With the products map emptied the sync reply has no products, so the list is hidden and
        // the no-data text is shown instead.
        menu(home, R.id.tv_sync)
        AppHost.waitUntil("the no-data text") { home.findViewById<View>(R.id.tv_home_no_data).visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.rv_items).visibility)
    }

    @Test
    fun productHistoryShowsARowPerPriceChange() {
        val home = home()
        // Row 1 on the default Vegetables list is Onion.
        rows(home.findViewById(R.id.rv_items))[1].performClick()
        val history = AppHost.next(home, ProductHistoryActivity::class.java)
        assertEquals("Product:\t\tOnion", text(history, R.id.product_name))
        assertEquals("Category:\t\t\tVegetables", text(history, R.id.product_category))
        AppHost.waitUntil("the history rows") { rows(history.findViewById(R.id.rv_history)).size == 2 }
        // History rows come newest first: the 35 entry carries the change from 30, and the oldest
        // entry has nothing before it.
        val (latest, first) = rows(history.findViewById(R.id.rv_history))
        assertEquals("Price: \u20B9 35", text(latest, R.id.price))
        assertEquals("Previous price: \u20B9 30", text(latest, R.id.privious_price))
        assertEquals("Price difference: 5", text(latest, R.id.price_difference))
        // The first price ever recorded has no previous price or difference, so both lines are
        // gone.
        assertEquals(View.GONE, first.findViewById<View>(R.id.privious_price).visibility)
        assertEquals(View.GONE, first.findViewById<View>(R.id.price_difference).visibility)
        picture(history.findViewById(R.id.imageView4))

        (backend("history") as MutableList<*>).clear()
        // With the history list cleared, opening Tomato's history gets an empty reply and shows
        // the no-data toast.
        rows(home.findViewById(R.id.rv_items))[0].performClick()
        AppHost.next(home, ProductHistoryActivity::class.java)
        AppHost.waitForToast("No Data Found")
    }

    @Test
    fun imageViewerPagesThroughTheProductImages() {
        // The second image is added before home() logs in, so the first product load already
        // carries two images for product 1, Tomato, which is row 0.
        @Suppress("UNCHECKED_CAST")
        ((backend("products") as Map<Int, Any>)[1]!!.field("multiple_images") as MutableList<String>).add("product_images/2_onion.png")
        val home = home()
        rows(home.findViewById(R.id.rv_items))[0].findViewById<View>(R.id.iv_item_image).performClick()
        val viewer = AppHost.next(home, ImageViewActivity::class.java)
        val pager = viewer.findViewById<ViewPager2>(R.id.vp_product_image)
        val strip = viewer.findViewById<RecyclerView>(R.id.rv_images)
        assertEquals(2, pager.adapter!!.itemCount)
        AppHost.waitUntil("the thumbnails") { rows(strip).size == 2 }
        rows(strip).forEach { picture(it.findViewById(R.id.product_image)) }
        // Tapping thumbnail 1 moves the pager to page 1, the second image.
        rows(strip)[1].performClick()
        assertEquals(1, pager.currentItem)
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, so the shown page is row
        // 0 of that view.
        val page = rows(pager.getChildAt(0) as RecyclerView)[0].findViewById<ImageView>(R.id.imageView7)
        picture(page)
        // Each tap on the large image toggles the thumbnail strip between gone and visible.
        page.performClick()
        assertEquals(View.GONE, strip.visibility)
        page.performClick()
        assertEquals(View.VISIBLE, strip.visibility)
    }

    @Test
    fun updateProfileSavesNameEmailAndPassword() {
        val home = home()
        menu(home, R.id.tv_update_profile)
        val dialog = ShadowDialog.getLatestDialog()
        val field = { id: Int -> dialog.findViewById<EditText>(id) }
        assertEquals("Customer", field(R.id.et_name).text.toString())
        assertEquals("customer@example.com", field(R.id.et_email).text.toString())
        // Three characters is under the six-character minimum, so the save is refused with an
        // error on the password field.
        field(R.id.et_password).setText("abc")
        dialog.findViewById<View>(R.id.btn_update_profile).performClick()
        assertEquals("Password must be at least 6 characters", field(R.id.et_password).error.toString())
        field(R.id.et_password).setText("secret1")
        field(R.id.et_cpass).setText("secret2")
        dialog.findViewById<View>(R.id.btn_update_profile).performClick()
        assertEquals("Passwords do not match", field(R.id.et_cpass).error.toString())
        // Both refusals leave the dialog open with its fields as typed, so the next attempt edits
        // the same fields.
        assertTrue(dialog.isShowing)

        field(R.id.et_name).setText("Cust Two")
        field(R.id.et_email).setText("two@example.com")
        field(R.id.et_cpass).setText("secret1")
        dialog.findViewById<View>(R.id.btn_update_profile).performClick()
        AppHost.waitForToast("Profile updated")
        // A successful save opens a fresh HomeActivity whose header shows the new name.
        assertEquals("Cust Two", text(AppHost.next(home, HomeActivity::class.java), R.id.tv_name))
        // Key 2 in the users map is the customer's record, where name, email and password must all
        // hold the new values.
        val user = (backend("users") as Map<*, *>)[2]!!
        assertEquals(listOf("Cust Two", "two@example.com", "secret1"), listOf("name", "email", "password").map { user.field(it) })
    }

    @Test
    fun changeLanguageRecreatesTheScreenInIt() {
        val home = home()
        menu(home, R.id.tv_change_language)
        val dialog = ShadowDialog.getLatestDialog()
        val white = home.getColor(R.color.white)
        val color = { id: Int -> dialog.findViewById<TextView>(id).currentTextColor }
        // The current language, English, is drawn white and the other red, the same selected and
        // unselected colours as the category strip.
        assertEquals(listOf(white, home.getColor(R.color.red)), listOf(color(R.id.tv_english), color(R.id.tv_hindi)))
        dialog.findViewById<View>(R.id.tv_hindi).performClick()
        assertEquals(listOf(home.getColor(R.color.red), white), listOf(color(R.id.tv_english), color(R.id.tv_hindi)))
        dialog.findViewById<View>(R.id.tv_selectLanguage_ok).performClick()
        // Idling lets the pending recreate run before the stored language and the new activity are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("hi", prefs.getString("lang"))
        // The shadow's controller field holds the activity built by the recreate, which must be a
        // new instance.
        val again = (shadowOf(home).field("controller") as ActivityController<*>).get()
        assertTrue(again !== home)
        // The recreated screen reads its no-data text from the Hindi resources, so it differs from
        // the English one.
        assertEquals("\u0915\u094b\u0908 \u0909\u0924\u094d\u092a\u093e\u0926 \u0928\u0939\u0940\u0902 \u092e\u093f\u0932\u093e", text(again, R.id.tv_home_no_data))
    }

    @Test
    fun logoutClearsTheSessionAndBackAsksFirst() {
        val home = home()
        menu(home, R.id.tv_logout)
        AppHost.answer(DialogInterface.BUTTON_POSITIVE)
        // Logout clears the user id to an empty string and sets the language back to "en".
        assertEquals(listOf("", "en"), listOf(prefs.getString("userid"), prefs.getString("lang")))
        assertFalse(prefs.getBoolean("isLogin"))
        val auth = AppHost.next(home, AuthActivity::class.java)
        assertTrue(auth.findViewById<View>(R.id.btn_otp).isShown)
        // AuthActivity is shown at its OTP step and starts no further screen of its own.
        assertNull(shadowOf(auth).nextStartedActivity)

        // Back on home does not finish at once: it raises an exit prompt, and only the positive
        // answer finishes the activity.
        home.onBackPressed()
        val exit = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Do you want to exit?", exit.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(home.isFinishing)
        AppHost.answer(DialogInterface.BUTTON_POSITIVE)
        assertTrue(home.isFinishing)
    }

    private fun home(): HomeActivity {
        // Every test logs in as the seed's customer, then waits for at least one product row
        // before it returns.
        val home = AppHost.login("customer@example.com", "customer123", HomeActivity::class.java)
        AppHost.waitUntil("the product list") { names(home).isNotEmpty() }
        return home
    }

    /**
     * All menu entries are reached through the drawer whose id is R.id.menu.
     */
    private fun menu(home: Activity, item: Int) = AppHost.menu(home, R.id.menu, item)

    /**
     * RecyclerView has views only for laid-out rows, so the looper is idled first to apply pending
     * adapter updates, and the list holds what is on screen, not the adapter's whole count.
     */
    private fun rows(list: RecyclerView): List<View> {
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names(home: Activity) = rows(home.findViewById(R.id.rv_items)).map { text(it, R.id.tv_item_name) }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Advances the main looper's clock by the given time and runs what comes due, which is how the
     * search pause is stepped through.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits, with time passing for Picasso's batching, for the backend's 64x64 picture in place of the placeholder. */
    private fun picture(view: ImageView) = AppHost.waitUntil("a picture from the backend") {
        // Each check lets 50 ms pass so queued image loads can be delivered before the drawable is
        // read.
        idleFor(50)
        (view.drawable as? BitmapDrawable)?.bitmap?.width == 64
    }

    /**
     * get(null) reads a static field, which is where MarketBackend keeps its users, products and
     * history.
     */
    private fun backend(name: String) = MarketBackend::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null)

    /**
     * Reads a private field of any object by name through its runtime class, used on
     * MarketBackend's records and Robolectric shadows.
     */
    private fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
}
