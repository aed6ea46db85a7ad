/*
 * Covers the branches behind the admin's product work, reusing AdminProductTest's helpers to log
 * in, tap rows and take photos. Each test starts the backend and registers MediaStoreStandIn under
 * MediaStore.AUTHORITY, so gallery picks and content uris resolve to files the test wrote. The
 * tests follow the bulk price screen, image compression, the add-product dialog, the
 * single-product editor and server error replies. Each test ends by reading back the result:
 * through the UI, through ApiClient, or as the price history the backend returns, where the newest
 * price comes first.
 */
package com.sellelin.apmcmarket

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sellelin.apmcmarket.AdminProductTest.Companion.adminHome
import com.sellelin.apmcmarket.AdminProductTest.Companion.jpeg
import com.sellelin.apmcmarket.AdminProductTest.Companion.names
import com.sellelin.apmcmarket.AdminProductTest.Companion.post
import com.sellelin.apmcmarket.AdminProductTest.Companion.row
import com.sellelin.apmcmarket.AdminProductTest.Companion.takePhoto
import com.sellelin.apmcmarket.AdminProductTest.Companion.tap
import com.sellelin.apmcmarket.AdminProductTest.Companion.text
import com.sellelin.apmcmarket.AdminProductTest.MediaStoreStandIn
import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.models.getProducts.Product
import com.sellelin.apmcmarket.ui.activities.adminHome.SingleProductActivity
import com.sellelin.apmcmarket.ui.activities.priceUpdate.PriceUpdateActivity
import com.sellelin.apmcmarket.utils.common.CompressImage
import com.sellelin.apmcmarket.utils.common.Constants
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import marketbackend.MarketBackend
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The rules and branches the admin's product jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ProductRulesTest {
    /**
     * Robolectric's application context, used for cache files, permissions and building
     * activities.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The three permissions the add-product flow asks for together, in the order the request must
     * carry them.
     */
    private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    private lateinit var media: MediaStoreStandIn

    @Before
    fun setUp() {
        AppHost.start()
        media = Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
    }

    /** PriceUpdateAdapter/Activity: a row's last save is what goes; a refused price keeps the screen; Reset restores the row. */
    @Test
    fun priceUpdateRules() {
        val prices = vegetablePrices()
        val rows = prices.findViewById<RecyclerView>(R.id.rv_products)
        // The first tap on the row's change button opens its price for editing and the second
        // saves what was typed.
        fun change(name: String, price: String) = row(rows, name, R.id.product_name).run {
            tap(R.id.btn_change_price)
            findViewById<TextView>(R.id.et_price).text = price
            tap(R.id.btn_change_price)
        }
        change("Tomato", "41")
        // Tomato is saved twice, 41 then 43. Only the last save is sent, so its history reads 43
        // over 40.
        change("Tomato", "43")
        change("Onion", "abc")
        val update = prices.findViewById<View>(R.id.btn_update)
        update.performClick()
        // One unparsable row refuses the whole update with a toast naming that price, and the
        // screen stays open.
        AppHost.waitForToast("Invalid price: abc")
        assertFalse(prices.isFinishing)
        val onion = row(rows, "Onion", R.id.product_name)
        onion.tap(R.id.btn_change_price)
        onion.findViewById<TextView>(R.id.et_price).text = "36"
        // Reset puts back the loaded price 35, relabels the button Change and locks the field, so
        // Onion counts as unchanged in the next update.
        onion.tap(R.id.btn_reset)
        assertEquals(listOf("35", "Change", false),
            listOf(onion.text(R.id.et_price), onion.text(R.id.btn_change_price), onion.findViewById<View>(R.id.et_price).isEnabled))
        update.performClick()
        AppHost.waitForToast("Prices updated successfully")
        assertEquals(listOf("43", "40"), history(1))
        // Onion's history still ends at 35 over 30, so nothing was sent for it.
        assertEquals(listOf("35", "30"), history(2))
    }

    /** A row saved at its price as loaded is no change, so Update refuses and sends nothing. */
    @Test
    fun rowSavedUnchangedIsNoPriceChange() {
        val prices = vegetablePrices()
        // Opening and saving without typing keeps the loaded price, which the update step treats
        // as no change.
        row(prices.findViewById(R.id.rv_products), "Tomato", R.id.product_name).run {
            tap(R.id.btn_change_price)
            tap(R.id.btn_change_price)
        }
        prices.findViewById<View>(R.id.btn_update).performClick()
        AppHost.waitForToast("Please change at least one price")
        assertFalse(prices.isFinishing)
        // The single history entry shows that no request reached the backend.
        assertEquals(listOf("40"), history(1))
    }

    /** CompressImage: APMC_<millis>.jpg in public Pictures + /APMC/Compressed (where uploads read it), over 1 MP (1.5 MP too) scaled down; from a file or a content uri. */
    @Test
    fun compressImageRules() {
        val camera = File(app.cacheDir, "camera.jpg").apply { outputStream().use { jpeg(it, 2000, 1000) } }
        val picked = File(app.cacheDir, "picked.jpg").apply { outputStream().use { jpeg(it, 640, 480) } }
        val wide = File(app.cacheDir, "wide.jpg").apply { outputStream().use { jpeg(it, 1500, 1000) } }
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "APMC/Compressed")
        // Each pair is a content uri or a file path, with the other left empty: the camera file by
        // path, the picked file by a uri from media, the wide file by path.
        val sizes = listOf("" to camera.path, media.add(picked).toString() to "", "" to wide.path).map { (uri, path) ->
            val compress = CompressImage(app)
            compress.compressImage(uri, path)
            assertTrue(compress.compressedImageName!!.matches(Regex("APMC_\\d+\\.jpg")))
            val out = File(folder, compress.compressedImageName!!)
            assertEquals(out.absolutePath, compress.compressedImageLocation)
            ImageIO.read(out).let { it.width to it.height }
        }
        // Pictures over 1 MP scale to about 1 MP with the aspect ratio kept: 2000×1000 scales by
        // √(1/2) to 1414×707, and 1500×1000 by √(1/1.5) to 1225×816. The 640×480 picture is under
        // the limit and is written unchanged.
        assertEquals(listOf(1414 to 707, 640 to 480, 1225 to 816), sizes)
    }

    /** Add-product dialog: permissions, then the chooser; a gallery pick via MediaStore DATA; a cancelled camera; an image removed; no images, text only. */
    @Test
    fun addProductImageBranches() {
        val home = adminHome()
        Admin.menu(home, R.id.tv_add_product)
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        val images = dialog.findViewById<RecyclerView>(R.id.rv_images)
        dialog.tap(R.id.ll_camera)
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(permissions.toList(), asked.requestedPermissions.toList())
        // The runtime permission request is started as an activity, and that start is what is
        // checked.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).nextStartedActivity.action)
        shadowOf(app).grantPermissions(*permissions)
        // IntArray(3) is all zeros, PackageManager.PERMISSION_GRANTED, for each of the three
        // permissions, after which the image source chooser appears.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(3))
        // Item 1 of the chooser is the gallery, which starts ACTION_PICK on the external images
        // uri.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val gallery = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(listOf(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()), listOf(gallery.action, gallery.dataString))
        val picked = File(app.cacheDir, "picked.jpg").apply { outputStream().use { jpeg(it, 64, 48) } }
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(media.add(picked)))
        AppHost.waitUntil("the picked image") { images.childCount == 1 }
        dialog.tap(R.id.ll_camera)
        // A cancelled camera result with no data adds nothing, so the single picked image remains.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(1, images.adapter!!.itemCount)
        images.getChildAt(0).tap(R.id.tv_delete)
        // Deleting asks for confirmation, and the image is removed only once the answer is given.
        AppHost.answer()
        assertEquals(0, images.adapter!!.itemCount)
        dialog.findViewById<TextView>(R.id.et_product_name).text = "Beet"
        dialog.findViewById<TextView>(R.id.et_price).text = "30"
        AppHost.pick(dialog.findViewById(R.id.spinner_category), "Vegetables")
        AppHost.pick(dialog.findViewById(R.id.spinner_quantity), "Kg")
        dialog.tap(R.id.tv_add_product)
        AppHost.waitForToast("Product added successfully")
        val items = home.findViewById<RecyclerView>(R.id.rv_items)
        AppHost.waitUntil("the new product") { "Beet" in names(items) }
        row(items, "Beet").tap(R.id.iv_item_image)
        // A product added with no images opens the viewer with an empty multiple_images list, not
        // null.
        assertEquals(emptyList<String>(), (shadowOf(home).nextStartedActivity.getSerializableExtra("product") as Product).multiple_images)
    }

    /** SingleProductActivity: a local image is dropped without the server; a refused price shows the message, closes with RESULT_OK, changes nothing. */
    @Test
    fun singleProductBranches() {
        // Permissions are granted up front, so the camera path goes straight to the chooser
        // without a request.
        shadowOf(app).grantPermissions(*permissions)
        val home = adminHome()
        row(home.findViewById(R.id.rv_items), "Onion").tap(R.id.tv_edit)
        val edit = AppHost.next(home, SingleProductActivity::class.java)
        AppHost.waitUntil("the categories") { edit.binding.spinnerCategory.text.toString() == "Vegetables" }
        edit.binding.tvTakePicture.performClick()
        // Item 0 of the chooser is the camera, whose photo becomes the second image beside the one
        // already stored.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        takePhoto(edit)
        val images = edit.binding.rvSingleProduct
        AppHost.waitUntil("two images") { images.childCount == 2 }
        images.getChildAt(1).tap(R.id.tv_delete)
        AppHost.answer()
        assertEquals(1, images.adapter!!.itemCount)
        // The removed photo never reached the server, so it is dropped from the list without the
        // server's deleted toast.
        assertFalse(ShadowToast.showedToast("Image deleted successfully"))
        edit.binding.etPrice.setText("abc")
        edit.binding.tvAdd.performClick()
        // A refused price still closes the editor with RESULT_OK, and the history check shows
        // Onion's prices untouched.
        AppHost.waitUntil("the screen to close") { edit.isFinishing }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Invalid price: abc"))
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        assertEquals(listOf("35", "30"), history(2))
    }

    /** An error status from the server on add and on save: the progress dialog closes on "An error occurred", and a failed add's photo is not sent again. */
    @Test
    fun serverErrorStatusesAreReported() {
        shadowOf(app).grantPermissions(*permissions)
        val home = adminHome()
        val items = home.findViewById<RecyclerView>(R.id.rv_items)
        // Fills the add dialog with a name, price 30, Vegetables and Kg, optionally takes one new
        // photo, submits, and checks the progress dialog has closed once the expected toast is
        // shown.
        val add = { name: String, photo: Boolean, toast: String ->
            Admin.menu(home, R.id.tv_add_product)
            val dialog = ShadowDialog.getLatestDialog().window!!.decorView
            dialog.findViewById<TextView>(R.id.et_product_name).text = name
            dialog.findViewById<TextView>(R.id.et_price).text = "30"
            AppHost.pick(dialog.findViewById(R.id.spinner_category), "Vegetables")
            AppHost.pick(dialog.findViewById(R.id.spinner_quantity), "Kg")
            if (photo) dialog.tap(R.id.ll_camera).also { takePhoto(home) }
            dialog.tap(R.id.tv_add_product)
            AppHost.waitForToast(toast)
            assertFalse(Constants.dialog.isShowing)
        }
        for ((name, photo) in listOf("Carrot" to true, "Beet" to false)) {
            // Each product is tried twice: the first POST product gets a 500 and the retry
            // succeeds.
            MarketBackend.failNext("POST product", 500)
            add(name, photo, "An error occurred")
            add(name, photo, "Product added successfully")
        }
        val carrot = runBlocking { ApiClient.apiService.getroducts(emptyMap(), "Carrot") }.body()!!.products.single()
        // Carrot's two attempts each took one photo, yet the stored product has exactly one image,
        // so the failed attempt's photo was not sent with the retry.
        assertEquals(1, carrot.multiple_images.size)
        for (name in listOf("Beet", "Carrot")) {
            AppHost.waitUntil("the new products") { name in names(items) }
            row(items, name).tap(R.id.tv_edit)
            val edit = AppHost.next(home, SingleProductActivity::class.java)
            AppHost.waitUntil("the categories") { edit.binding.spinnerCategory.text.toString() == "Vegetables" }
            // Makes the next save fail. The editor still finishes and the progress dialog still
            // closes after the error toast.
            MarketBackend.failNext("POST productUpdate", 500)
            edit.binding.tvAdd.performClick()
            AppHost.waitForToast("An error occurred")
            assertTrue(edit.isFinishing)
            assertFalse(Constants.dialog.isShowing)
            // Clears the recorded toasts, so the next pass waits for its own error toast and not
            // this one.
            ShadowToast.reset()
        }
    }

    /** ApiService.addProduct: its text parts arrive as plain text and its image part under the part's own name. */
    @Test
    fun apiAddProductSendsPlainPartsAndItsImage() {
        // Builds a text/plain body for each text part, as the plain parts are sent.
        val text = { value: String -> RequestBody.create(MediaType.parse("text/plain"), value) }
        val image = MultipartBody.Part.createFormData("product_image", "radish.jpg",
            RequestBody.create(MediaType.parse("image/jpg"), File(app.cacheDir, "radish.jpg").apply { outputStream().use { jpeg(it, 64, 48) } }))
        val reply = runBlocking {
            ApiClient.apiService.addProduct(emptyMap(), text("Radish"), text("30"), text("Kilogram"), text("Vegetables"), text("7"), image)
        }
        assertEquals("success", reply.body()!!.status)
        val product = runBlocking { ApiClient.apiService.getroducts(emptyMap(), "Radish") }.body()!!.products.single()
        // Name, price and unit read back as sent. The product lands in category id 1, Vegetables.
        assertEquals(listOf("Radish", "30", "Kilogram", "1"), listOf(product.name, product.price, product.unit, "${product.category_id}"))
        assertEquals(1, product.multiple_images.size)
    }

    /** The bulk price screen of Vegetables as the admin opens it, its two rows loaded. */
    private fun vegetablePrices(): PriceUpdateActivity {
        // Logs in as the admin before the price screen is built, so it runs with an admin session.
        adminHome()
        val prices = Robolectric.buildActivity(PriceUpdateActivity::class.java,
            Intent(app, PriceUpdateActivity::class.java).putExtra("id", 1).putExtra("catName", "Vegetables")).setup().get()
        // The tall qualifier in @Config lets both rows lay out as children, and that child count
        // is what is awaited here.
        AppHost.waitUntil("the products") { prices.findViewById<RecyclerView>(R.id.rv_products).childCount == 2 }
        return prices
    }

    /**
     * Asks the backend for a product's history and returns its prices newest first, so one
     * unchanged product yields one entry.
     */
    private fun history(product: Int) = Gson().fromJson(post("productHistory", "product_id" to "$product"), JsonObject::class.java)
        .getAsJsonArray("product_history").map { it.asJsonObject["product_price"].asString }
}
