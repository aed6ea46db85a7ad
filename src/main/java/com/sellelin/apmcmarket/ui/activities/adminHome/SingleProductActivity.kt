/*
 * Edits one existing product. onCreate fills the form from the Product and grade list in the
 * intent, and lists the product's server images in a horizontal RecyclerView through
 * ImagesAdapter. New pictures come from the camera or gallery via checkPermissions. They return
 * through onActivityResult, are compressed by CompressImage and are added to the same adapter. The
 * add button runs validate, which starts callAddPrductApi on an IO coroutine to post a multipart
 * productUpdate request; sendMsgToMainThread handles the reply on the main thread and closes the
 * screen. Deleting a thumbnail goes through onDeletePressed, which removes local pictures at once
 * and server pictures only after deleteImage's API call succeeds.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.jaredrummler.materialspinner.MaterialSpinner
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.databinding.ActivitySingleProductBinding
import com.sellelin.apmcmarket.models.ImageModel.ImageModel
import com.sellelin.apmcmarket.models.categories.Category
import com.sellelin.apmcmarket.models.getProducts.Grade
import com.sellelin.apmcmarket.models.getProducts.Product
import com.sellelin.apmcmarket.ui.adapters.ImagesAdapter
import com.sellelin.apmcmarket.utils.application.BaseActivity
import com.sellelin.apmcmarket.utils.common.CompressImage
import com.sellelin.apmcmarket.utils.common.Constants
import com.preference.PowerPreference

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody

/**
 * Implements ImagesAdapter.deleteProductImage, so the adapter can hand delete taps back to
 * onDeletePressed.
 */
class SingleProductActivity : BaseActivity(), ImagesAdapter.deleteProductImage {
    internal lateinit var binding: ActivitySingleProductBinding;
    lateinit var product: Product;
    /**
     * Permission request codes, used only with requestPermissions. MY_PERMISSIONS_REQUEST_CAMERA
     * shares the value 1 with SELECT_FILE, but the two never meet in the same callback.
     */
    val MY_PERMISSIONS_REQUEST_CAMERA = 1
    val MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 2
    val MY_PERMISSIONS_READ_EXTERNAL_STORAGE = 3
    lateinit var imageAdapter: ImagesAdapter;
    /**
     * Activity-result codes: onActivityResult tells a camera result (0) from a gallery result (1)
     * by these.
     */
    var REQUEST_CAMERA: Int = 0
        private set
    val SELECT_FILE = 1
    /**
     * Name of the most recently captured or picked picture, overwritten on each new one.
     */
    var imgName: String? = null
    var productName: String? = null;
    var productPrice: String? = null;
    var description: String? = null;
    /**
     * Camera output file, set in cameraTask. onCaptureImageResult reads the photo from this file,
     * not from the result intent.
     */
    var destination: File? = null
    var layoutManager: LinearLayoutManager? = null
    /**
     * Client used for updates without new pictures; the picture upload builds its own client with
     * 300-second timeouts.
     */
    private val client = OkHttpClient()
    var gradeList: MutableList<Grade> = mutableListOf()
    /**
     * Grade id, category id and unit sent to the server. They start from the product in onCreate
     * and change only through the spinners.
     */
    var selectedgrade: String? = null;
    var selectedCategory: String? = null;
    var selectedQuantity: String? = null;
    /**
     * Body of the last successful productUpdate reply.
     */
    var serResponse = ""

    /**
     * Image names taken from the product and shown as existing server images.
     */
    var apiImages: MutableList<String> = mutableListOf()
    lateinit var context: Context;
    private val allProductList: MutableList<Product> = mutableListOf<Product>();
    var categorylistforspinner: MutableList<String> = mutableListOf<String>();
    var AllcategoryList: MutableList<Category> = mutableListOf();
    /**
     * Names of newly added pictures to upload. callAddPrductApi fills it and clears it after a
     * response or IOException, so the next submit does not send them twice.
     */
    var imageNames: MutableList<String?> = mutableListOf<String?>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_single_product
        )
        // Both extras must be present: casting a missing extra to a non-null type throws.
        product = intent.getSerializableExtra("product") as Product
        gradeList = intent.getSerializableExtra("grade") as MutableList<Grade>
        // The cast does not copy, so adding to apiImages below also changes
        // product.multiple_images.
        apiImages = product.multiple_images as MutableList<String>
        context = this;
        // The adapter receives this activity both as context and as the delete callback.
        imageAdapter = ImagesAdapter(this, this)

        // Cancel returns RESULT_OK, the same as a finished save, and then clears the adapter's
        // selection.
        binding.tvUpdateProductCancel.setOnClickListener {
            closeActivity()
            imageAdapter.selectedImages.clear()
        }

        if(apiImages.size>0){
            for (img in apiImages){
                var imageModel=ImageModel()
                // Server images carry the API_IMAGE_ prefix in imageLocation, while imageName
                // keeps the bare name that onDeletePressed checks for product_images.
                imageModel.imageLocation="API_IMAGE_"+img
                imageModel.imageName=img
                imageAdapter.addItem(imageModel)
            }
            binding.rvSingleProduct.visibility=View.VISIBLE
            layoutManager = LinearLayoutManager(context)
            layoutManager!!.orientation = LinearLayoutManager.HORIZONTAL
            binding.rvSingleProduct.adapter = imageAdapter
            binding.rvSingleProduct.layoutManager = layoutManager
            binding.rvSingleProduct.setHasFixedSize(true)
        }else {
            // With no image list, the single file_path is used, and the part after uploads/
            // becomes the image name; for example, x/uploads/p/a.jpg yields p/a.jpg. If the path
            // has no uploads/ part, index 1 throws, and the empty catch leaves the list hidden.
            var imageName = product.file_path;
            try {
                var img = imageName.split("uploads/")[1]
                apiImages.add(img)
                for (img in apiImages) {
                    var imageModel = ImageModel()
                    imageModel.imageLocation = "API_IMAGE_" + img
                    imageModel.imageName = img
                    imageAdapter.addItem(imageModel)
                }
                binding.rvSingleProduct.visibility = View.VISIBLE
                layoutManager = LinearLayoutManager(this)
                layoutManager!!.orientation = LinearLayoutManager.HORIZONTAL
                binding.rvSingleProduct.adapter = imageAdapter
                binding.rvSingleProduct.layoutManager = layoutManager
                binding.rvSingleProduct.setHasFixedSize(true)
            } catch (e: Exception) {
            }
        }

        // Categories load on an IO coroutine while the wait dialog is shown.
        Constants.showProgressDialog(bContext, "", getString(R.string.please_wait))
        CoroutineScope(Dispatchers.IO).launch {
            loadCategories()
        }

        // The grade spinner shows names in gradeList order, and its listener maps a chosen name
        // back to its id via Constants.getGradeId.
        var grades: MutableList<String?> = mutableListOf()
        for (i in 0 until gradeList.size) {
            grades.add(gradeList[i].name)
        }

        binding.spinnerGrade.setItems(grades)
        // Until a spinner is touched, the product's current grade id, category id and unit are
        // what gets submitted.
        selectedgrade = product.grade_id.toString()
        selectedCategory = product.category_id.toString()
        selectedQuantity = product.unit
        description = product.description
        if (description != null) {
            binding.etProductDesc.setText(description)
        }
        binding.spinnerGrade.setOnItemSelectedListener(MaterialSpinner.OnItemSelectedListener<String> { view, position, id, item ->
            selectedgrade = Constants.getGradeId(item, gradeList).toString()
        })
        // The chosen name and AllcategoryList go to Constants.getCategoryIdFromAll, and its result
        // is sent as category_name.
        binding.spinnerCategory.setOnItemSelectedListener(MaterialSpinner.OnItemSelectedListener<String> { view, position, id, item ->
            selectedCategory = Constants.getCategoryIdFromAll(item, AllcategoryList)
        })
        // Fixed unit names; the chosen text is sent as it is as product_unit.
        binding.spinnerQuatity.setItems("Kilogram", "Gram", "Litre", "Millilitre", "Quintal")
        binding.spinnerQuatity.setOnItemSelectedListener(MaterialSpinner.OnItemSelectedListener<String> { view, position, id, item ->
            selectedQuantity = item
        })


        binding.tvTakePicture.setOnClickListener(ImagePickClickListener(this))
        binding.etProductName.setText(product.name)
        binding.etPrice.setText(product.price)
        // setText only displays the current unit and grade; the selected values were already set
        // from the product above.
        binding.spinnerQuatity.setText(product.unit)
        binding.spinnerGrade.setText(product.grade)
        // validate only reads the fields and starts the update; it does not reject empty input.
        binding.tvAdd.setOnClickListener {
            validate()

        }


    }


    /**
     * Asks for one missing permission per call, in the order camera, write storage, read storage,
     * and requests nothing more in that call. Only when all three are granted does it open the
     * camera (iType 1) or the gallery (any other value), so a call that requests a permission does
     * not open a picker.
     */
    internal fun checkPermissions(iType: Int) {
        if (ContextCompat.checkSelfPermission(
                bContext,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                MY_PERMISSIONS_REQUEST_CAMERA
            )
        } else if (ContextCompat.checkSelfPermission(
                bContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE
            )
        } else if (ContextCompat.checkSelfPermission(
                bContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                MY_PERMISSIONS_READ_EXTERNAL_STORAGE
            )
        } else {
            if (iType == 1) {
                cameraTask()
            } else {
                GalleryTask()
            }
        }
    }

    /**
     * Opens the system picker for images; the choice comes back to onActivityResult under
     * SELECT_FILE.
     */
    private fun GalleryTask() {
        val intent =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, SELECT_FILE)
    }

        /**
         * Like checkPermissions, but checks only camera and write storage and always opens the
         * camera.
         */
        private fun checkCamera() {
        if (ContextCompat.checkSelfPermission(
                bContext,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                MY_PERMISSIONS_REQUEST_CAMERA
            )
        } else if (ContextCompat.checkSelfPermission(
                bContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE
            )
        } else {
            cameraTask()
        }
    }

    /**
     * Builds the output folder from the app's external Pictures dir plus the actual_image_location
     * string, and creates any missing folders first.
     */
    private fun cameraTask() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val fileDir =
            File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + getString(
                    R.string.actual_image_location
                )
            )
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        // The name is APMC_ followed by the current milliseconds, so repeated captures do not
        // overwrite each other.
        imgName = "APMC_" + System.currentTimeMillis() + ".jpg"
        destination = File(fileDir, imgName)
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            Uri.fromFile(destination)
        )
        // destination stays in the field, so onCaptureImageResult can find the photo when the
        // camera returns.
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results return early and leave the image list unchanged.
        if (resultCode != RESULT_OK) return
        if (requestCode == REQUEST_CAMERA) {
            onCaptureImageResult(data)
        } else if (requestCode == SELECT_FILE) {
            ongallerySelectResult(data)
        }
    }

    /**
     * Turns the picked content Uri into a file path through the DATA column and decodes it.
     * CompressImage then makes a compressed copy, whose name and location become a new adapter
     * item.
     */
    private fun ongallerySelectResult(data: Intent?) {
        val selectedImage = data!!.data
        val filePath = arrayOf(MediaStore.Images.Media.DATA)
        val c =
            contentResolver.query(selectedImage!!, filePath, null, null, null)!!
        c.moveToFirst()
        val columnIndex = c.getColumnIndex(filePath[0])
        val picturePath: String = c.getString(columnIndex)
        c.close()
        val bitmap: Bitmap = BitmapFactory.decodeFile(picturePath)
        val compressImage =
            CompressImage(bContext)
        val filepath = compressImage.getImageUri(bitmap)
        // The second argument here is empty, while the camera path passes the original file path.
        compressImage.compressImage(filepath.toString(), "")
        imgName = compressImage.compressedImageName
        var imageModel = ImageModel()
        imageModel.imageLocation = compressImage.compressedImageLocation
        imageModel.imageName = compressImage.compressedImageName
        addImages(imageModel)
    }

    /**
     * Adds the item, then sets the adapter again with a new horizontal layout manager, so the list
     * appears even when onCreate found no images.
     */
    private fun addImages(imageModel: ImageModel) {
        imageAdapter.addItem(imageModel)
        binding.rvSingleProduct.visibility = View.VISIBLE
        layoutManager =
            LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.HORIZONTAL
        binding.rvSingleProduct.adapter = imageAdapter
        binding.rvSingleProduct.layoutManager = layoutManager
        binding.rvSingleProduct.setHasFixedSize(true)
    }

    /**
     * Reads the full-size photo the camera wrote to destination and compresses it the same way as
     * gallery picks. With no destination, it shows the enougn_space toast instead.
     */
    private fun onCaptureImageResult(data: Intent?) {
        if (destination != null) {
            val bitmapOptions =
                BitmapFactory.Options()
            val bitmap =
                BitmapFactory.decodeFile(destination!!.absolutePath, bitmapOptions)
            val compressImage =
                CompressImage(bContext)
            val filepath = destination!!.absolutePath
            val mPhotoPath = compressImage.getImageUri(bitmap)
            compressImage.compressImage(mPhotoPath.toString(), filepath)
            imgName = compressImage.compressedImageName

            var imageModel = ImageModel()
            imageModel.imageLocation = compressImage.compressedImageLocation
            imageModel.imageName = compressImage.compressedImageName
            addImages(imageModel)
        } else {
            toast(getString(R.string.enougn_space))
        }
    }


    /**
     * Reads the current text fields; a unit that was never set falls back to kg.
     */
    private fun validate() {
        productName = binding.etProductName.text.toString().trim()
        productPrice = binding.etPrice.text.toString().trim()
        description = binding.etProductDesc.text.toString()
        if (selectedQuantity == null) {
            selectedQuantity = "kg"
        }
        // The dialog stays up until sendMsgToMainThread dismisses it.
        Constants.showProgressDialog(
            bContext, "", getString(
                R.string.please_wait
            )
        )
        // The non-null assertions require category, unit and grade to be set, and product.id is
        // sent as product_id.
        CoroutineScope(Dispatchers.IO).launch {
            callAddPrductApi(productName, productPrice, selectedCategory!!,
                selectedQuantity!!, selectedgrade!!, imgName, product.id.toString(),
                description)
        }
    }


    /**
     * Posts the product fields to BASE_URL plus productUpdate as multipart form data, with the
     * stored bearer token. With no pictures in the adapter's selectedImages it sends only the text
     * fields; otherwise it also attaches new local pictures as product_image[] parts. Errors and
     * missing network also end in sendMsgToMainThread.
     */
    private fun callAddPrductApi(
        productName: String?,
        productPrice: String?,
        selectedCategory: String,
        selectedQuantity: String,
        selectedgrade: String,
        imgName: String?,
        id: String,
        description: String?
    ) {
        // Runs in its own IO coroutine, so the launch in validate returns at once.
        CoroutineScope(Dispatchers.IO).launch {
            if (Constants.isNetworkAvailable()) {
                // This long-timeout client is used only in the branch that sends pictures.
                val client: OkHttpClient = OkHttpClient.Builder()
                    .connectTimeout(300, TimeUnit.SECONDS)
                    .addNetworkInterceptor(StethoInterceptor())
                    .readTimeout(300, TimeUnit.SECONDS)
                    .build()
                try {
                    // No selected pictures: only the text fields are sent, using the class-level
                    // client.
                    if (imageAdapter.selectedImages.size == 0) {
                        var body: RequestBody?
                        try {


                            // The same seven text fields as the picture branch, with product_id
                            // carrying product.id.
                            body = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("product_name", productName)
                                .addFormDataPart("product_price", productPrice)
                                .addFormDataPart("product_unit", selectedQuantity)
                                .addFormDataPart("category_name", selectedCategory)
                                .addFormDataPart("grade_name", selectedgrade)
                                .addFormDataPart("product_id", id)
                                .addFormDataPart("product_des", description)
                                .build()

                            val request = okhttp3.Request.Builder()
                                .addHeader("Accept", "application/json")
                                .addHeader("Content-Type", "application/json")
                                .addHeader(
                                    "Authorization",
                                    "Bearer " + PowerPreference.getDefaultFile().getString("token")
                                )
                                .url(ApiClient.BASE_URL + "productUpdate")
                                .post(body)
                                .build()
                            val response = this@SingleProductActivity.client.newCall(request).execute()
                            if (response.isSuccessful) {
                                // Any successful body is passed on, and sendMsgToMainThread
                                // decides what to show by whether it contains success.
                                serResponse = response.body()!!.string()
                                sendMsgToMainThread(serResponse)
                            } else {
                                // A failed response is closed before the error is reported, which
                                // releases its connection.
                                response.close()
                                sendMsgToMainThread(getString(R.string.error_occurs))
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                            sendMsgToMainThread(e.message)

                        }
                    } else {
                        // images already stored on the server contain "product_images" and are not uploaded again
                        for (img in imageAdapter.selectedImages) {
                            if (!img.contains("product_images")) {
                                imageNames.add(img)
                            }
                        }
                        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(
                            MultipartBody.FORM
                        )
                        // Each new picture is looked up by name in the public Pictures dir plus
                        // compressed_image_location. Missing files are logged and skipped, and the
                        // request still goes out with the rest.
                        for (i in 0 until imageNames.size) {
                            val folder =
                                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + context.getString(
                                        R.string.compressed_image_location
                                    ) + "/" + imageNames.get(i))
                            if (folder.exists()) {
                                Log.d("file", "sendDataToServer: " + folder.path)
                                // Each file becomes a part named product_image[] carrying the
                                // picture's name; for example, two pictures give two parts with
                                // the same field name.
                                val MEDIA_TYPE = MediaType.parse("image/jpg")
                                builder.addFormDataPart(
                                    "product_image[]", imageNames.get(i), RequestBody.create(
                                        MEDIA_TYPE, folder
                                    )
                                )
                            } else {
                                Log.d("file", "sendDataToServer: File Not found")
                            }
                        }

                        // The text fields follow the picture parts in the same form.
                        builder.addFormDataPart("product_name", productName)
                        builder.addFormDataPart("product_price", productPrice)
                        builder.addFormDataPart("product_unit", selectedQuantity)
                        builder.addFormDataPart("category_name", selectedCategory)
                        builder.addFormDataPart("grade_name", selectedgrade)
                        builder.addFormDataPart("product_id", id);
                        builder.addFormDataPart("product_des", description)
                        val body = builder.build()
                        val request = okhttp3.Request.Builder()
                            .addHeader("Accept", "application/json")
                            .addHeader("Content-Type", "application/json")
                            .addHeader(
                                "Authorization",
                                "Bearer " + PowerPreference.getDefaultFile().getString("token")
                            )
                            .url(ApiClient.BASE_URL + "productUpdate")
                            .post(body)
                            .build()
                        try {
                            // Uses the local client with 300-second connect and read timeouts.
                            val response = client.newCall(request).execute()
                            if (response.isSuccessful) {
                                serResponse = response.body()!!.string()
                                // imageNames is cleared on success, on failure and on IOException,
                                // so the next submit rebuilds it from selectedImages.
                                imageNames.clear()
                                sendMsgToMainThread(serResponse)
                            } else {
                                response.close()
                                imageNames.clear()
                                sendMsgToMainThread(getString(R.string.error_occurs))
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                            imageNames.clear()
                            sendMsgToMainThread(e.message)
                        }
                    }
                } catch (e: Exception) {
                    // Any other exception, for example one thrown while building the request, is
                    // reported with its message.
                    sendMsgToMainThread(e.message)
                }
            } else {
                sendMsgToMainThread("No Internet Connection");
            }
        }
    }

    /**
     * On the main thread it dismisses the dialog. For a message containing success it shows
     * product_update, for any other non-null message it shows that text, and either way it closes
     * with RESULT_OK. A null message, such as an exception without one, only dismisses the dialog
     * and keeps the screen open.
     */
    internal suspend fun sendMsgToMainThread(message: String?) {

        withContext(Dispatchers.Main) {
            Constants.dismiss()
            message?.let {
                if (it.contains("success")) {
                    toast(getString(R.string.product_update))
                    closeActivity()
                } else {
                    toast(it)
                    closeActivity()
                }
            }

        }
    }

    /**
     * Back finishes without setResult, so the caller gets the default canceled result, unlike
     * closeActivity.
     */
    override fun onBackPressed() {
        finish();
    }

    private fun closeActivity() {
        // The caller receives RESULT_OK with an empty intent.
        setResult(RESULT_OK, Intent())
        finish();
    }

    /**
     * Dismisses the dialog and shows msg on the main thread without closing the screen.
     */
    internal suspend fun sendMsg(msg: String?) {
        withContext(Dispatchers.Main) {
            dissmissDialog()
            msg?.let {
                toast(it)
            }
        }
    }

    /**
     * Asks for confirmation in a dialog that cannot be dismissed by tapping outside. On yes, a
     * name containing product_images is deleted on the server through deleteImage; any other
     * picture is only removed from the adapter.
     */
    override fun onDeletePressed(imageModel: ImageModel?, position: Int) {
        val builder1 =
            AlertDialog.Builder(this)
        builder1.setMessage(getString(R.string.delete_image)+getString(R.string.delete_img))
        builder1.setCancelable(false)
        builder1.setPositiveButton(
            getString(R.string.yes),
            object :  DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    if (imageModel!!.imageName!!.contains("product_images")){
                        deleteImage(imageModel,position)
                    }else{
                        imageAdapter.removeItem(imageModel,position)
                    }
                }

            }
        )
        builder1.setNegativeButton(
            getString(R.string.no),{ dialog, id ->

                dialog.cancel()
            })
        val alert11 = builder1.create()
        alert11.show()
    }

    /**
     * Sends the second part of the name, split on /, to the delete endpoint together with
     * product.id; for example, product_images/a.jpg sends a.jpg. An unsuccessful response, an
     * empty body or a status other than success shows a message and keeps the item. Only after
     * success is it removed from the adapter on the main thread.
     */
    private fun deleteImage(imageModel: ImageModel?, position: Int?) {
        Constants.showProgressDialog(
            bContext, "", context.getString(
                R.string.please_wait
            )
        )
        CoroutineScope(Dispatchers.IO).launch {
            val list = imageModel!!.imageName!!.split("/")
            val img = list[1]
            try {
                val response = ApiClient.apiService.deleteImage(headerWithToken(),product.id.toString(),img)
                if (!response.isSuccessful) {
                    deleteImageMsg(getString(R.string.error_occurs))
                    return@launch
                }
                if (response.body() == null) {
                    deleteImageMsg(getString(R.string.error_occurs))
                    return@launch
                }
                if (response.body()!!.status != "success") {
                    deleteImageMsg(response.body()!!.message)
                    return@launch
                }

                // The success toast appears before the item is removed below.
                deleteImageMsg(getString(R.string.image_delete))
            } catch (e: Exception) {
                deleteImageMsg(e.message)
                return@launch
            }
            try {
                withContext(Dispatchers.Main) {
                    imageAdapter.removeItem(imageModel,position!!)
                }
            } catch (e: Exception) {
                deleteImageMsg(e.message)
            }

        }

    }

    /**
     * Dismisses the dialog and shows msg as a short toast; unlike sendMsgToMainThread, it leaves
     * the screen open.
     */
    internal suspend fun deleteImageMsg(msg: String?) {
        withContext(Dispatchers.Main) {
            dissmissDialog()
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
