/*
 * Covers the admin's product jobs, all started from the admin home screen: adding, editing,
 * deleting, bulk repricing and reactivating. Robolectric runs no camera, gallery or system result
 * delivery, so the test plays those parts itself. MediaStoreStandIn answers the media store
 * authority with real files. takePhoto writes a JPEG to the uri that the capture intent named and
 * reports RESULT_OK. deliverResult hands a finished screen's result back to home. The companion
 * holds helpers that find rows by their text, plus post, which sets backend state directly. setUp
 * must run before each test, because it resets the backend, installs the provider and grants the
 * camera and storage permissions.
 */
package com.sellelin.apmcmarket

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaredrummler.materialspinner.MaterialSpinner
import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.models.getProducts.Product
import com.sellelin.apmcmarket.ui.activities.InactiveProducts.InactivProductsActivity
import com.sellelin.apmcmarket.ui.activities.adminHome.AdminHomeActivity
import com.sellelin.apmcmarket.ui.activities.adminHome.SingleProductActivity
import com.sellelin.apmcmarket.ui.activities.priceUpdate.PriceUpdateActivity
import com.sellelin.apmcmarket.ui.activities.priceUpdate.SelectActivity
import com.sellelin.apmcmarket.ui.activities.productHistory.ProductHistoryActivity
import java.awt.image.BufferedImage
import java.io.File
import java.io.OutputStream
import javax.imageio.ImageIO
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The admin's product jobs from AdminHomeActivity. The test plays the camera (a JPEG
 * written where the app asked, then the result), the gallery and the system delivering activity results.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class AdminProductTest {
    /**
     * Each test sets this before it uses items, deliverResult or history, which all read it.
     */
    private lateinit var home: AdminHomeActivity
    private lateinit var media: MediaStoreStandIn
    /**
     * Looked up again on every read, because home is replaced in each test.
     */
    private val items get() = home.findViewById<RecyclerView>(R.id.rv_items)

    @Before
    fun setUp() {
        AppHost.start()
        // Registered under the media store authority, so the media store calls from the app and
        // from takePhoto reach real files in the cache directory.
        media = Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        // Granted up front, so no permission request interrupts the camera and gallery flows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @Test
    fun addProduct() {
        home = adminHome()
        Admin.menu(home, R.id.tv_add_product)
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        val name = dialog.findViewById<TextView>(R.id.et_product_name)
        val price = dialog.findViewById<TextView>(R.id.et_price)
        // The form checks one value per tap, in this order: name, category, price, unit. Each tap
        // stops at the first missing value and reports it as a field error for text fields or as a
        // toast for spinners.
        dialog.tap(R.id.tv_add_product)
        assertEquals("Please enter product name", name.error)
        name.text = "Carrot"
        dialog.tap(R.id.tv_add_product)
        AppHost.waitForToast("Please select a category")
        AppHost.pick(dialog.findViewById(R.id.spinner_category), "Vegetables")
        val grade = dialog.findViewById<MaterialSpinner>(R.id.spinner_grade)
        // Once Vegetables is picked, the grade spinner offers only the grades of that category's
        // products, here Grade A and Standard.
        assertEquals(listOf("Grade A", "Standard"), grade.getItems<String>())
        AppHost.pick(grade, "Grade A")
        dialog.tap(R.id.tv_add_product)
        assertEquals("Please enter price", price.error)
        price.text = "25"
        dialog.tap(R.id.tv_add_product)
        AppHost.waitForToast("Please select a unit")
        AppHost.pick(dialog.findViewById(R.id.spinner_quantity), "Kg")
        dialog.findViewById<TextView>(R.id.et_product_desc).text = "Orange carrots"
        // The camera entry starts a capture intent that takePhoto answers, after which one image
        // sits in the dialog's list.
        dialog.tap(R.id.ll_camera)
        takePhoto(home)
        assertEquals(1, dialog.findViewById<RecyclerView>(R.id.rv_images).adapter!!.itemCount)
        dialog.tap(R.id.tv_add_product)
        AppHost.waitForToast("Product added successfully")
        AppHost.waitUntil("the new product") { "Carrot" in names(items) }
        val row = row(items, "Carrot")
        // The row joins price and unit as the rupee sign, the price, a slash and the unit: 25 and
        // Kg give ₹ 25/Kg.
        assertEquals(listOf("₹ 25/Kg", "Grade A"), listOf(row.text(R.id.tv_item_price), row.text(R.id.tv_grade)))
        // Tapping the image starts a screen that gets the Product as a serializable extra; its
        // single image path must have the form product_images/digits_APMC_digits.jpg.
        row.tap(R.id.iv_item_image)
        val image = (shadowOf(home).nextStartedActivity.getSerializableExtra("product") as Product).multiple_images.single()
        assertTrue(image, image.matches(Regex("product_images/\\d+_APMC_\\d+\\.jpg")))
    }

    @Test
    fun editProduct() {
        home = adminHome()
        // Edit starts SingleProductActivity, which next builds from the started intent.
        row(items, "Tomato").tap(R.id.tv_edit)
        val edit = AppHost.next(home, SingleProductActivity::class.java)
        val b = edit.binding
        // The category spinner is set only after the categories load, so its text shows that the
        // form is filled.
        AppHost.waitUntil("the categories") { b.spinnerCategory.text.toString() == "Vegetables" }
        assertEquals(listOf("Tomato", "40", "Kilogram", "Grade A", "Fresh red tomatoes"),
            listOf(b.etProductName, b.etPrice, b.spinnerQuatity, b.spinnerGrade, b.etProductDesc).map { it.text.toString() })
        b.etProductName.setText("Cherry Tomato")
        b.etPrice.setText("45")
        AppHost.pick(b.spinnerQuatity, "Gram")
        AppHost.pick(b.spinnerGrade, "Grade B")
        AppHost.pick(b.spinnerCategory, "Fruits")
        // The picture entry offers a choice dialog, where item 0 is the camera and item 1 is the
        // gallery.
        b.tvTakePicture.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        takePhoto(edit)
        b.tvTakePicture.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        // The gallery pick is answered with a JPEG registered in MediaStoreStandIn, and the app
        // reads it back through that content uri.
        val gallery = shadowOf(edit).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, gallery.action)
        val picked = File(edit.cacheDir, "picked.jpg").apply { outputStream().use { jpeg(it, 64, 48) } }
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(media.add(picked)))
        // Three images: the one the product already had on the server, plus the photo and the
        // gallery pick.
        AppHost.waitUntil("three images") { b.rvSingleProduct.adapter!!.itemCount == 3 }
        b.tvTakePicture.performClick()
        // A fourth image is refused with a toast.
        AppHost.waitForToast("You can add only three photos")
        // Row 0 is the server's image; deleting it asks for confirmation, and once confirmed the
        // list drops from three to two.
        b.rvSingleProduct.getChildAt(0).tap(R.id.tv_delete)
        AppHost.answer()
        AppHost.waitForToast("Image deleted successfully")
        AppHost.waitUntil("the server image gone") { b.rvSingleProduct.adapter!!.itemCount == 2 }
        b.tvAdd.performClick()
        AppHost.waitForToast("Product updated successfully")
        // The edit screen closes with a result that makes home reload. With Tomato moved to
        // Fruits, the Vegetables list then holds only Onion.
        deliverResult(edit)
        AppHost.waitUntil("the reload") { names(items) == listOf("Onion") }
        // The category strip's rows carry their name in textView4, and tapping Fruits lists the
        // moved product.
        row(home.findViewById(R.id.rv_category), "Fruits", R.id.textView4).performClick()
        AppHost.waitUntil("the Fruits list") { "Cherry Tomato" in names(items) }
        assertEquals("₹ 45/Gram", row(items, "Cherry Tomato").text(R.id.tv_item_price))
        row(items, "Cherry Tomato").tap(R.id.iv_item_image)
        // Two images remain saved, the camera one and the gallery one, since the server image was
        // deleted.
        assertEquals(2, (shadowOf(home).nextStartedActivity.getSerializableExtra("product") as Product).multiple_images.size)
        // The first history entry records the change from 40 to 45.
        assertEquals(listOf("Price: ₹ 45", "Previous price: ₹ 40"), history("Cherry Tomato"))
    }

    @Test
    fun deleteProduct() {
        home = adminHome()
        // The deleted product leaves the home list and then shows up in the inactive list.
        row(items, "Tomato").tap(R.id.tv_delete)
        AppHost.answer()
        AppHost.waitForToast("Product deleted Successfully")
        AppHost.waitUntil("the reload") { names(items) == listOf("Onion") }
        Admin.menu(home, R.id.tv_Inactive_Products)
        val inactive = AppHost.next(home, InactivProductsActivity::class.java).findViewById<RecyclerView>(R.id.rv_incativeproducts)
        AppHost.waitUntil("the inactive list") { names(inactive) == listOf("Tomato") }
    }

    @Test
    fun bulkPriceChange() {
        home = adminHome()
        Admin.menu(home, R.id.tv_bulk_price_change)
        val select = AppHost.next(home, SelectActivity::class.java)
        val categories = select.findViewById<RecyclerView>(R.id.rv_categories)
        // Three category rows must be laid out before the Vegetables row can be found by its text.
        AppHost.waitUntil("the categories") { categories.childCount == 3 }
        row(categories, "Vegetables", R.id.tv_cat_name).tap(R.id.tv_cat_name)
        val prices = AppHost.next(select, PriceUpdateActivity::class.java)
        val rows = prices.findViewById<RecyclerView>(R.id.rv_products)
        val update = prices.findViewById<View>(R.id.btn_update)
        AppHost.waitUntil("the products") { names(rows, R.id.product_name) == listOf("Tomato", "Onion") }
        // Update is refused until a price has changed, and refused again while a row is still
        // being edited. The row's button is tapped once to open editing and once to save it.
        update.performClick()
        AppHost.waitForToast("Please change at least one price")
        val tomato = row(rows, "Tomato", R.id.product_name)
        tomato.tap(R.id.btn_change_price)
        update.performClick()
        AppHost.waitForToast("Please save your changes first")
        tomato.findViewById<TextView>(R.id.et_price).text = "42"
        AppHost.pick(tomato.findViewById(R.id.spinner_quatity), "Gram")
        tomato.tap(R.id.btn_change_price)
        update.performClick()
        AppHost.waitForToast("Prices updated successfully")
        // The back image finishes SelectActivity, whose result then goes to home.
        select.findViewById<View>(R.id.imageView5).performClick()
        deliverResult(select)
        // Price 42 in Gram shows as ₹ 42/Gram.
        AppHost.waitUntil("the new price") { row(items, "Tomato").text(R.id.tv_item_price) == "₹ 42/Gram" }
        assertEquals(listOf("Price: ₹ 42", "Previous price: ₹ 40"), history("Tomato"))
    }

    @Test
    fun reactivateProduct() {
        // Product 1 is set inactive on the backend before login, so home starts with Onion alone.
        post("productActiveInactive", "product_id" to "1", "status" to "N")
        home = adminHome()
        assertEquals(listOf("Onion"), names(items))
        Admin.menu(home, R.id.tv_Inactive_Products)
        val inactive = AppHost.next(home, InactivProductsActivity::class.java)
        val list = inactive.findViewById<RecyclerView>(R.id.rv_incativeproducts)
        AppHost.waitUntil("the inactive list") { names(list) == listOf("Tomato") }
        // Tapping the inactive row and confirming activates the product; the list then empties,
        // and the screen reports that with a toast.
        list.getChildAt(0).performClick()
        AppHost.answer()
        AppHost.waitUntil("the empty list message") { ShadowToast.showedToast("No inactive products") }
        assertTrue(ShadowToast.showedToast("Product activated successfully"))
        deliverResult(inactive)
        // Back on home, Tomato appears again ahead of Onion.
        AppHost.waitUntil("the reload") { names(items) == listOf("Tomato", "Onion") }
    }

    /** As the system does: hands the finished screen's result to the home screen. */
    private fun deliverResult(done: Activity) {
        // The result is read only after the screen has finished, when its result code and data are
        // final.
        AppHost.waitUntil("the screen to close") { done.isFinishing }
        // done.intent is the intent home started it with, because next builds the activity from
        // that intent, so receiveResult matches home's pending request.
        shadowOf(home).receiveResult(done.intent, shadowOf(done).resultCode, shadowOf(done).resultIntent)
    }

    private fun history(name: String): List<String> {
        // Tapping the row body, not its buttons, opens the product's history.
        row(items, name).performClick()
        val history = AppHost.next(home, ProductHistoryActivity::class.java).findViewById<RecyclerView>(R.id.rv_history)
        AppHost.waitUntil("the history") { history.childCount > 0 }
        // Only the first entry is read: its price and its previous price.
        return listOf(history.getChildAt(0).text(R.id.price), history.getChildAt(0).text(R.id.privious_price))
    }

    companion object {
        fun adminHome(): AdminHomeActivity {
            val home = Admin.login()
            // Waits for laid-out rows, not just loaded data, because names reads child views.
            AppHost.waitUntil("the product list") { names(home.findViewById(R.id.rv_items)).isNotEmpty() }
            return home
        }

        fun View.tap(id: Int) = findViewById<View>(id).performClick()

        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

        /** A form POST straight to the backend replacement: a fixture or a look at its state. */
        fun post(path: String, vararg form: Pair<String, String>): String {
            // Each pair becomes one form field, in the given order.
            val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
            // Runs synchronously against the same base URL the app uses and returns the raw
            // response body, so a fixture is in place before the app loads anything.
            return OkHttpClient().newCall(Request.Builder().url(ApiClient.BASE_URL + path).post(body).build()).execute().body()!!.string()
        }

        /**
         * Reads only rows that are laid out as children, which is why the class asks for a tall
         * screen.
         */
        fun names(list: RecyclerView, id: Int = R.id.tv_item_name): List<String> =
            (0 until list.childCount).map { list.getChildAt(it).text(id) }

        /**
         * Throws NoSuchElementException when no laid-out row carries that text.
         */
        fun row(list: RecyclerView, name: String, id: Int = R.id.tv_item_name): View =
            (0 until list.childCount).map { list.getChildAt(it) }.first { it.text(id) == name }

        /** The camera's part: a JPEG where the started capture intent asked, then RESULT_OK. */
        fun takePhoto(activity: Activity) {
            val capture = shadowOf(activity).nextStartedActivityForResult.intent
            // Fails if the last intent started for a result was not an image capture.
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
            // Writes to the uri given as EXTRA_OUTPUT; with MediaStoreStandIn behind the content
            // resolver, the image lands in a real cache file.
            activity.contentResolver.openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { jpeg(it, 64, 48) }
            // No data intent is sent back, so the app has to find the photo at the output uri it
            // supplied.
            shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null)
        }

        /**
         * Writes a blank RGB image of the given width and height as a JPEG through ImageIO from
         * the JVM.
         */
        fun jpeg(out: OutputStream, width: Int, height: Int) =
            ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out)
    }

    /** The device's media store, as far as the app and the camera use it: image files behind content uris. */
    class MediaStoreStandIn : ContentProvider() {
        /**
         * A file's position in this list is its uri's number minus one, so the first file sits
         * behind media/1.
         */
        private val files = mutableListOf<File>()
        override fun onCreate() = true
        /**
         * The id is the list size after appending, so ids run 1, 2, 3 and are never reused.
         */
        fun add(file: File): Uri = Uri.parse("content://media/external/images/media/" + files.apply { add(file) }.size)
        /**
         * Throws for an id that was never handed out.
         */
        private fun file(uri: Uri) = files[uri.lastPathSegment!!.toInt() - 1]

        /** MediaStore.scanFile, which the system calls when a camera intent carries a file:// output. */
        override fun call(method: String, arg: String?, extras: Bundle?) = Bundle().apply {
            // arg carries the file path, and the returned bundle holds the new content uri.
            putParcelable(Intent.EXTRA_STREAM, add(File(arg!!)))
        }
        /**
         * Creates a new cache file for the camera to write, named by the count before adding: the
         * first insert gives media-0.jpg behind uri media/1.
         */
        override fun insert(uri: Uri, values: ContentValues?) = add(File(context!!.cacheDir, "media-${files.size}.jpg"))
        /**
         * Answers any query with one row holding the file's path in the DATA column, whatever the
         * projection or selection.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(file(uri).path)) }
        /**
         * Opens the real file in the mode the caller asked for, so reads and writes through the
         * content resolver reach it.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))
        override fun getType(uri: Uri) = "image/jpeg"
        /**
         * Update and delete report one row changed without touching any file.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 1
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 1
    }
}
