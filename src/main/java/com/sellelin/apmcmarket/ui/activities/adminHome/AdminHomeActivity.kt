/*
 * Runs the admin's main screen. It loads the user's products through ProductsViewModel, shows the
 * categories in a horizontal list and the chosen category's products below it, and offers a menu
 * of dialogs for adding and deleting products, categories and grades, updating the profile,
 * switching language and logging out. The normal load and the search are two LiveData streams, and
 * both end in setCategoryData, which fills the shared lists that the dialogs later read. Network
 * calls run in coroutines on Dispatchers.IO, and results are handed back to the main thread,
 * through withContext or a helper such as showMsg, sendMsg, deleteGradeMsg or sendMsgToMainThread,
 * before toasts, dialogs or lists change; most successful changes end in reloadeData. A product
 * image goes through a permission check, a camera or gallery activity, onActivityResult and
 * compression, and its compressed file name is later read back from the images adapter when the
 * product is posted as a multipart form.
 */
package com.sellelin.apmcmarket.ui.activities.adminHome

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.jaredrummler.materialspinner.MaterialSpinner
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.databinding.ActivityAdminHomeBinding
import com.sellelin.apmcmarket.databinding.DeleteCategoryDialogBinding
import com.sellelin.apmcmarket.databinding.DialogAddCategoryBinding
import com.sellelin.apmcmarket.databinding.DialogAddGradeBinding
import com.sellelin.apmcmarket.databinding.DialogAddProductBinding
import com.sellelin.apmcmarket.databinding.DialogDeleteGradeBinding
import com.sellelin.apmcmarket.databinding.UpdateProfileLayoutBinding
import com.sellelin.apmcmarket.models.ImageModel.ImageModel
import com.sellelin.apmcmarket.models.getProducts.Category
import com.sellelin.apmcmarket.models.getProducts.Grade
import com.sellelin.apmcmarket.models.getProducts.Product
import com.sellelin.apmcmarket.models.getProducts.ProductsResponse
import com.sellelin.apmcmarket.repository.ProductsRepository
import com.sellelin.apmcmarket.ui.activities.InactiveProducts.InactivProductsActivity
import com.sellelin.apmcmarket.ui.activities.home.HomeViewmodelProvider
import com.sellelin.apmcmarket.ui.activities.home.ImageViewActivity
import com.sellelin.apmcmarket.ui.activities.home.ProductsViewModel
import com.sellelin.apmcmarket.ui.activities.login.AuthActivity
import com.sellelin.apmcmarket.ui.activities.priceUpdate.SelectActivity
import com.sellelin.apmcmarket.ui.activities.productHistory.ProductHistoryActivity
import com.sellelin.apmcmarket.ui.adapters.CategoriesAdapter
import com.sellelin.apmcmarket.ui.adapters.ImagesAdapter
import com.sellelin.apmcmarket.ui.adapters.ItemAdapter
import com.sellelin.apmcmarket.utils.application.BaseActivity
import com.sellelin.apmcmarket.utils.common.CompressImage
import com.sellelin.apmcmarket.utils.common.Constants
import com.sellelin.apmcmarket.utils.errorHandling.Resource
import com.preference.PowerPreference
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Implements six click callbacks from the category, item and image adapters. Those adapters are
 * built with this activity as their listener, so each tap on a category, product, edit, delete,
 * image or image-delete control lands in one of the override methods near the end of this class.
 */
class AdminHomeActivity : BaseActivity(),CategoriesAdapter.CategoryClick,ItemAdapter.ProductClick,ItemAdapter.EditClick,ItemAdapter.DeleteClick,ItemAdapter.ImageClick,ImagesAdapter.deleteProductImage{

    /**
     * Request code for the camera intent. onActivityResult tells it apart from SELECT_FILE (1) and
     * from the screen codes 999, 555 and 111. Only this class can change it.
     */
    var REQUEST_CAMERA = 0
        private set

    //Permission Variables
    val MY_PERMISSIONS_REQUEST_CAMERA = 1
    val MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 2
    val MY_PERMISSIONS_READ_EXTERNAL_STORAGE = 3
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    val SELECT_FILE = 1
    /**
     * Request code passed to requestPermissions by checkAndRequestPermissions;
     * onRequestPermissionsResult acts only on this code.
     */
    val REQUEST_ID_MULTIPLE_PERMISSIONS = 101

    /**
     * Shared client with default settings, used only for product posts without images. Posts with
     * images build their own client with longer timeouts.
     */
    private val client = OkHttpClient()
    /**
     * Holds the raw body of the last successful add-product response before it is passed to
     * sendMsgToMainThread.
     */
    var serResponse = ""
    /**
     * Products of the last non-empty load, each given a categoryName and grade in setCategoryData.
     * setItemData filters this list by category, and the add-product grade filter reads it.
     */
    private var allProductList: MutableList<Product> = arrayListOf()
    /**
     * Category names for the add-product spinner, rebuilt in categoryList order each time that
     * dialog opens, so a spinner index is also an index into categoryList.
     */
    var categorylistforspinner: MutableList<String> = arrayListOf()
    /**
     * Grade id sent with a new product. It starts at 7 and is set back to 7 whenever a category is
     * picked, until a grade is picked as well.
     */
    var selectedgrade: String = "7"
    /**
     * Grades from the last load. Picking a category in the add-product dialog replaces this with
     * the list from getGradeSelectable. That narrowed list is what the delete-grade dialog and the
     * edit screen then receive, until setCategoryData runs again.
     */
    var gradeList: MutableList<Grade> = arrayListOf()
    /**
     * Categories of the last non-empty products response; these are getProducts.Category items, a
     * different type from the ones in allCategories.
     */
    private var categoryList: MutableList<Category> = arrayListOf()
    private lateinit var binding : ActivityAdminHomeBinding
    /**
     * File the camera is asked to write to. cameraTask sets it and onCaptureImageResult reads it
     * back, showing an out-of-space message if it is still null.
     */
    var destination: File? = null
    lateinit var context : Context
    var productName : String?=null
    var productDesc : String?=null
    var productPrice : String?=null
    /**
     * Name chosen in the add-product category spinner. It is not cleared when the dialog is
     * rebuilt, so a value from an earlier dialog still passes validate.
     */
    var selectedCategory : String?=null
    /**
     * Unit chosen in the add-product unit spinner, kept across dialogs in the same way as
     * selectedCategory.
     */
    var selectedQuantity : String?=null
    /**
     * Category id from the delete-category spinner. sendMsg sets it back to null after each delete
     * attempt, and the dialog's delete button refuses to act while it is null.
     */
    var selectedDeleteCategory : String?=null
    /**
     * Grade id from the delete-grade spinner; deleteGradeMsg sets it back to null after each
     * delete attempt.
     */
    var selectedDeleteGrade : String?=null
    /**
     * Name of the last captured or picked image. It is passed on to callAddProductApi.
     */
    var imgName : String?=null
    var updatedestination: File? = null
    /**
     * Binding of the add-product dialog, assigned each time that dialog opens. validate and
     * addImages read it, so they may only run after the dialog has been shown at least once.
     */
    lateinit var dialogBinding: DialogAddProductBinding
    /**
     * Holds the images for the add-product dialog. A new adapter is made each time that dialog
     * opens, so images from an earlier dialog are dropped; callAddProductApi reads its
     * selectedImages.
     */
    lateinit var imageAdapter : ImagesAdapter
    var layoutManager : LinearLayoutManager?=null
    /**
     * Categories from getAllCategories, appended on the main thread. The menu's delete item needs
     * this list to be non-empty, and reloadeData clears it before reloading.
     */
    internal var allCategories : MutableList<com.sellelin.apmcmarket.models.categories.Category> = arrayListOf()
     /**
      * File names copied out of imageAdapter for one upload. callAddProductApi clears the list
      * after a response or an IOException, whether the post worked or not.
      */
     var imageNames : MutableList<String> = arrayListOf()
    /**
     * 1 means camera and 2 means gallery. It is set before the permission check so that
     * checkForPermissions knows which task to start when the permissions are already held.
     */
    var checkCamOrGal = 1
    /**
     * Kept as fields so that sendMsg can dismiss these dialogs after a result. sendMsg checks
     * isInitialized first, since either dialog may never have been opened.
     */
    lateinit var addCategoryDialog : AlertDialog
    lateinit var addGradeDialog : AlertDialog
    internal lateinit var viewModel : ProductsViewModel
    /**
     * Assigned only when a load returns at least one product.
     */
    lateinit var AllproductResponse: ProductsResponse


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the layout through data binding; binding must be set before any other code here
        // reads views.
        binding = DataBindingUtil.setContentView(this,R.layout.activity_admin_home)
        context=this
        // The view model is scoped to this activity and built through HomeViewmodelProvider so
        // that it can receive the repository.
        val repository = ProductsRepository()
        val viewModelProviderFactory = HomeViewmodelProvider(repository)
        viewModel = ViewModelProvider(this,viewModelProviderFactory).get(ProductsViewModel::class.java)
        // The first product load starts here; its result arrives through productsResponse, which
        // is observed below.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.getProducts(PowerPreference.getDefaultFile().getString("userid"))
        }

        // Holds the pending search. Each text change cancels it and starts a new one, so only text
        // left unchanged for the whole delay reaches the server.
        var job: Job? = null
        binding.searchView.addTextChangedListener { editable ->
            job?.cancel()
            job = CoroutineScope(Dispatchers.IO).launch {

                editable.let {
                    // Non-empty text waits SEARCH_TIME_DELAY and then checks again, because the
                    // field may have been cleared during the wait.
                    if (binding.searchView.text.isEmpty().not()) {
                        //Fire Api Call After 500 Milliseconds
                        delay(Constants.SEARCH_TIME_DELAY)
                        if (binding.searchView.text.toString().isEmpty().not()) {
                            // The query is the stored user id and the typed text joined by a
                            // comma; for example, user id 12 and the text onion give "12,onion".
                            val search = PowerPreference.getDefaultFile().getString("userid")+","+binding.searchView.text.toString()
                            viewModel.searchProduct(
                                search
                            )
                        }
                    } else {
                       // Cleared search text reloads the full product list through callProductApi
                       // with the stored user id.
                       viewModel.callProductApi(PowerPreference.getDefaultFile().getString("userid")!!)
                    }
                }
            }
        }
        // Emptied before the fetch below, so the list holds only the categories of this request.
        allCategories.clear()


        //Make ApiCall in Background
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Fetches the full category list, separate from the categories in the products
                // response; this is the list the delete-category dialog offers.
                val response = ApiClient.apiService.getAllCategories(headerWithToken())
                if (response.isSuccessful){
                    if (response.body()!=null){
                        // The list is appended on the main thread, where openDeleteCategoryDialog
                        // later reads it. A failed or empty response leaves allCategories as it
                        // was.
                        withContext(Dispatchers.Main){
                            val list = response.body()!!.categories.toMutableList()
                            for(category in list){
                                allCategories.add(category)
                            }
                        }
                    }
                }

            } catch (ex: Exception) {
                // Errors are only printed. The menu's delete-category item then reports that no
                // category exists.
                ex.printStackTrace()
            }
        }

        //Observe search results
        viewModel.searchProductsResponse.observe(this) { response ->
            when (response) {
                is Resource.Success -> {
                    // Search results go through the same setCategoryData as a full load, so the
                    // lists show only the matching products. Each branch also closes any progress
                    // dialog.
                    dissmissDialog()
                    binding.paginationProgressBar.visibility = View.INVISIBLE
                    response.data?.let { productsResponse ->
                        setCategoryData(productsResponse)
                    }
                }
                is Resource.Error -> {
                    dissmissDialog()
                    binding.paginationProgressBar.visibility = View.INVISIBLE
                    response.message?.let { message ->
                        toast(message)
                    }
                }
                is Resource.Loading -> {
                    dissmissDialog()
                    binding.paginationProgressBar.visibility = View.VISIBLE
                }
            }
        }

        // Observes the normal product load. Unlike the search observer, it leaves progress dialogs
        // alone and only toggles the progress bar.
        viewModel.productsResponse.observe(this) { response ->
            when (response) {
                is Resource.Success -> {
                    binding.paginationProgressBar.visibility = View.INVISIBLE
                    response.data?.let { productsResponse ->
                        setCategoryData(productsResponse)
                    }
                }
                is Resource.Error -> {
                    binding.paginationProgressBar.visibility = View.INVISIBLE
                    response.message?.let { message ->
                        toast(message)
                    }
                }
                is Resource.Loading -> {
                    binding.paginationProgressBar.visibility = View.VISIBLE
                }
            }
        }

        //Set User from SharedPreferences
        val userName = PowerPreference.getDefaultFile().getString("name")
        // Shows the stored name, or "User" when no name is stored or the name is empty.
        val tvName = findViewById<TextView>(R.id.tv_name)
        if (userName != null && userName != "") {
            tvName.text = PowerPreference.getDefaultFile().getString("name","User")
        } else {
           tvName.text = "User"

        }

        //Open Menu Dialog
        binding.menuAdmin.setOnClickListener {
            openMenuDialog()
        }
    }

    // Set Categories Data into Recycler View
    private fun setCategoryData(productsResponse: ProductsResponse) {

        // An empty product list hides both lists and shows the no-data text. The grades are still
        // kept, so that the add-product and delete-grade dialogs have them.
        if (productsResponse.products.isNotEmpty()){

            binding.rvItems.visibility = View.VISIBLE
            binding.rvCategory.visibility = View.VISIBLE
            binding.tvNoData.visibility = View.GONE
            // The whole response and the copies below are replaced on every non-empty load,
            // including search results.
            AllproductResponse = productsResponse
            categoryList = productsResponse.categories.toMutableList()
            allProductList = productsResponse.products.toMutableList()

            // get selected category position
            val selectedCat = Constants.getCatPosition(productsResponse)
            // getCatPosition gives the index of the category to highlight. The index is used
            // directly, so it must lie within the categories list.
            productsResponse.categories[selectedCat].isSelected = true

            // Each product gets its category name and grade filled in from its ids, using the
            // lookups in Constants against this response's categories and grades.
            for(i in 0 until allProductList.size){
                allProductList[i].categoryName = Constants.getCategoryName(allProductList[i].category_id,productsResponse.categories)
                allProductList[i].grade = Constants.getGrade(allProductList[i].grade_id,productsResponse.grades)
            }
            gradeList = productsResponse.grades.toMutableList()

            // set categories Recycler View
            binding.rvCategory.apply {
                layoutManager = LinearLayoutManager(this.context,RecyclerView.HORIZONTAL, false)
                setHasFixedSize(true)
                // The cache size equals the category count, so each category view is kept once it
                // has been created.
                setItemViewCacheSize(productsResponse.categories.size)
               // The adapter gets the response's own category list, the one in which an entry was
               // just marked selected.
               adapter = CategoriesAdapter(
                   productsResponse.categories,
                    this@AdminHomeActivity

                )
            }

            // set selected category Products Data in Recycler View
            setItemData(PowerPreference.getDefaultFile().getInt("catId"))
        }else {
            gradeList = productsResponse.grades.toMutableList()
            binding.rvItems.visibility = View.INVISIBLE
            binding.rvCategory.visibility = View.GONE
            binding.tvNoData.visibility = View.VISIBLE
        }
    }

    // set Products Data in Recycler View
    private fun setItemData(catId: Int) {
       // Keeps the products whose category_id equals catId; an id with no products gives an empty
       // list and an empty RecyclerView.
       val categorieProducts = mutableListOf<Product>()
        for(i in 0 until allProductList.size){
            if(catId == allProductList[i].category_id){
                categorieProducts.add(allProductList[i])
            }
        }

        binding.rvItems.apply {
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)
            setItemViewCacheSize(categorieProducts.size)
            // This activity serves as the product, edit, delete and image click listener; the last
            // argument, 1, is passed to ItemAdapter as it is.
            adapter = ItemAdapter(
                categorieProducts,
                this@AdminHomeActivity,
                this@AdminHomeActivity,
                this@AdminHomeActivity,
                this@AdminHomeActivity,
                1
            )
        }
    }



    /**
     * Shows the admin menu as a non-cancelable dialog, so only its buttons close it. Each button
     * first dismisses the menu and then opens its own dialog or screen.
     */
    private fun openMenuDialog() {
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.menu_layout_dialog, null)
        val dialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setView(dialogView)
            .show()

        val tvLanguage = dialogView.findViewById<TextView>(R.id.tv_change_language)
        val tvLogout = dialogView.findViewById<TextView>(R.id.tv_logout)
        val tvCancel = dialogView.findViewById<ImageView>(R.id.tv_menu_cancel)
        val tvAddProduct = dialogView.findViewById<TextView>(R.id.tv_add_product)
        val tvDelete = dialogView.findViewById<TextView>(R.id.tv_delete_category)
        val tvAddCategory = dialogView.findViewById<TextView>(R.id.tv_add_category)
        val tvSync = dialogView.findViewById<TextView>(R.id.tv_sync)
        val tvBulkUpdate = dialogView.findViewById<TextView>(R.id.tv_bulk_price_change)
        val tvAddGrade = dialogView.findViewById<TextView>(R.id.tv_add_grade)
        val inactiveProducts = dialogView.findViewById<TextView>(R.id.tv_Inactive_Products)
        val deleteGrade = dialogView.findViewById<TextView>(R.id.tv_delete_grade)
        val updateProfile = dialogView.findViewById<TextView>(R.id.tv_update_profile)


            // On this screen these items are always made visible.
            tvAddProduct.visibility = View.VISIBLE
            tvDelete.visibility = View.VISIBLE
            tvAddCategory.visibility = View.VISIBLE
            tvBulkUpdate.visibility = View.VISIBLE
            tvAddGrade.visibility = View.VISIBLE
            inactiveProducts.visibility = View.VISIBLE
            deleteGrade.visibility = View.VISIBLE


        tvBulkUpdate.setOnClickListener {
            dialog.dismiss()
            openBulkPriceUpdateActivity()
        }


        updateProfile.setOnClickListener {
            dialog.dismiss()
            openUpdateProfileDialog()
        }


        tvDelete.setOnClickListener {
            dialog.dismiss()

            // allCategories comes from a separate request in onCreate or in a reload; if it has
            // not filled, the user gets a message instead of an empty dialog.
            if(allCategories.isNotEmpty()) {
                openDeleteCategoryDialog()
            }else{
                val errorMsg = getString(R.string.addatleastoneCat)
                toast(errorMsg)

            }
        }
        tvAddCategory.setOnClickListener {
            dialog.dismiss()
            openAdddCategoryDialog()
        }

        tvAddGrade.setOnClickListener {
            dialog.dismiss()
            openAddGradeDialog()
        }
        inactiveProducts.setOnClickListener {
            dialog.dismiss()

            // Returns with code 111, which reloads the data on RESULT_OK.
            val intent = Intent(bContext, InactivProductsActivity::class.java)
            startActivityForResult(intent, 111)
        }

        deleteGrade.setOnClickListener {
            dialog.dismiss()
            openDeleteGradeDialog()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        tvCancel.setOnClickListener {

            imgName = null
            dialog.dismiss()
        }

        tvSync.setOnClickListener {
            dialog.dismiss()
            // Sync runs the full reload.
            reloadeData()
        }
        tvAddProduct.setOnClickListener {


            dialog.dismiss()

            // The binding goes into the dialogBinding field because image results arrive later, in
            // onActivityResult, and must reach this dialog's image list.
            dialogBinding = DataBindingUtil.inflate(
                LayoutInflater.from(bContext),
                R.layout.dialog_add_product,
                null,
                false
            )

            val addProductDialog: AlertDialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(dialogBinding.root)
                .show()
            /*------------Setup Category Spinner----------*/

            categorylistforspinner.clear()

            // Names are added in categoryList order, so that the spinner's index can be used
            // directly on categoryList.
            for (i in 0 until categoryList.size) {
                categorylistforspinner.add(categoryList[i].name)
            }
            dialogBinding.spinnerCategory.setItems(categorylistforspinner)
            dialogBinding.spinnerCategory.setOnItemSelectedListener { view, position, id, item ->
                selectedCategory = item.toString()
                // view.selectedIndex indexes categoryList because the spinner items were built
                // from it in the same order.
                val selectedCatId = categoryList[view.selectedIndex].id
                // The grade choices are narrowed for the chosen category. The current gradeList is
                // passed in and the result replaces gradeList for the whole activity, so a second
                // pick starts from the list the first pick produced.
                val grad = ProductsRepository().getGradeSelectable(selectedCatId,allProductList, gradeList)

                gradeList = grad
                val gradeName = arrayListOf<String>()
                for(i in 0 until gradeList.size){
                    gradeName.add(gradeList[i].name)
                }

                dialogBinding.spinnerGrade.visibility = View.VISIBLE
                // Changing the category resets both the shown grade and selectedgrade to 7, so a
                // grade chosen for an earlier category is not sent.
                dialogBinding.spinnerGrade.selectedIndex = 0
                selectedgrade =  "7"
                dialogBinding.spinnerGrade.setItems(gradeName)
                dialogBinding.spinnerGrade.setOnItemSelectedListener { view, position, id, item ->
                    selectedgrade =  gradeList[position].id.toString()
                }
            }

            /*------------Setup Quantity Spinner----------*/
            val unitList = arrayListOf<String>("Kg", "Gm", "Lt", "ML", "Unit", "Dozen")
            // The unit is sent as the text shown, such as Kg or Dozen.
            dialogBinding.spinnerQuantity.setItems(unitList)
            dialogBinding.spinnerQuantity.setOnItemSelectedListener { view, position, id, item ->
                selectedQuantity = item.toString()
            }



             // A fresh adapter for each opening of the dialog; addImages and callAddProductApi use
             // this one.
             imageAdapter = ImagesAdapter(this, this)

            //check for the Permissions
            fun checkForPermissions() {
                // If any permission is missing, the request is shown and nothing starts now.
                // onRequestPermissionsResult then offers the camera-or-gallery chooser rather than
                // repeating the choice stored in checkCamOrGal.
                if (checkAndRequestPermissions(this)){
                    if (checkCamOrGal == 1){
                        cameraTask()
                    }else{
                        GalleryTask()
                    }
                }
            }

            // The add-image button and the camera row both mean camera.
            dialogBinding.imgAdd.setOnClickListener {
                checkCamOrGal = 1
                checkForPermissions()
            }
            dialogBinding.llCamera.setOnClickListener {
                checkCamOrGal = 1
                checkForPermissions()
            }
            dialogBinding.llGallery.setOnClickListener {
                checkCamOrGal = 2
                checkForPermissions()
            }





            dialogBinding.tvProductAddCancel.setOnClickListener {//Cancel Button Click Listener
                addProductDialog.dismiss()
            }

            dialogBinding.tvAddProduct.setOnClickListener {
                // validate closes the dialog only when every checked field passes.
                validate(addProductDialog)
            }
        }

        tvLogout.setOnClickListener {
            dialog.dismiss()
            logout()
        }
        tvLanguage.setOnClickListener {
            dialog.dismiss()
            openLanguageDialog()
        }
    }

    /**
     * Checks the add-product form in a fixed order (name, category, price, unit) and stops at the
     * first failure, marking the field or showing a toast. When all checks pass it closes the
     * dialog, copies the texts into fields, shows a progress dialog and posts the product. Grade
     * and description are not checked: the grade falls back to 7 and the description may be empty.
     */
    internal fun validate(addProductDialog: AlertDialog) {
        if (dialogBinding.etProductName.text!!.isEmpty()) {
            dialogBinding.etProductName.requestFocus()
            dialogBinding.etProductName.error = getString(R.string.enter_product_name)
            return
        } else if (selectedCategory==null) {
            val msg = getString(R.string.pls_select_cat)
            toast(msg)
            return
        } else if (dialogBinding.etPrice.text.isEmpty()){
            dialogBinding.etPrice.requestFocus()
            dialogBinding.etPrice.error = getString(R.string.pls_entr_price)
            return
        }else if (selectedQuantity==null){
            val msg = getString(R.string.pls_enter_quntity)
            toast(msg)
            return
        }else{
            addProductDialog.dismiss()
            productName = dialogBinding.etProductName.text?.toString()
            productPrice = dialogBinding.etPrice.text?.toString()
            productDesc = dialogBinding.etProductDesc.text?.toString()
            Constants.showProgressDialog(context,"",getString(R.string.please_wait))
            //Make ApiCall in Background
            CoroutineScope(Dispatchers.IO).launch {
                // selectedCategory and selectedQuantity are non-null here because the checks above
                // would have returned otherwise. callAddProductApi starts its own IO coroutine and
                // returns at once.
                callAddProductApi(productName,productPrice,selectedCategory!!, selectedQuantity!!,selectedgrade,imgName,productDesc)

            }
        }
    }

    /**
     * Opens the bulk price screen with code 555; a RESULT_OK return reloads the data.
     */
    private fun openBulkPriceUpdateActivity() {
       val intent = Intent(bContext,SelectActivity::class.java)
        startActivityForResult(intent,555)
    }

    /**
     * Lists every grade except the one with id 7, the same id that the add-product dialog uses as
     * its default, so that grade cannot be picked for deletion.
     */
    private fun openDeleteGradeDialog () {
        val gradeName :  MutableList<String> = arrayListOf()

        for(i in 0 until gradeList.size){
            if(gradeList[i].id!=7){
                gradeName.add(gradeList[i].name)
            }
        }

        val dialogBinding: DialogDeleteGradeBinding = DataBindingUtil.inflate(
            LayoutInflater.from(bContext),
            R.layout.dialog_delete_grade,
            null,
            false
        )

        val alertDialog: AlertDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setView(dialogBinding.root)
            .show()

        /*------------Setup Grade Spinner----------*/
        dialogBinding.spinnerGrade.setItems(gradeName)
        // Maps the chosen name back to its id; the !! throws if getGradeId returns null for that
        // name.
        dialogBinding.spinnerGrade.setOnItemSelectedListener(MaterialSpinner.OnItemSelectedListener<String> { view, position, id, item ->
            selectedDeleteGrade = Constants.getGradeId(item,gradeList)!!
        })

        dialogBinding.tvCancel.setOnClickListener {
            alertDialog.dismiss()
        }

        // selectedDeleteGrade keeps its value from an earlier dialog until deleteGradeMsg clears
        // it, so a grade picked in a dialog that was then cancelled still counts here.
        dialogBinding.tvDelete.setOnClickListener {

            if( selectedDeleteGrade != null){
                alertDialog.dismiss()
                deleteGrade(selectedDeleteGrade!!)
            }else{
                toast("Select an Grade First")
            }
        }



    }
    /**
     * Stores the dialog in addGradeDialog so that sendMsg can close it. The add button's work is
     * done by AddGradeClickListener, which gets this activity and the binding.
     */
    private fun openAddGradeDialog() {

        val dialogBinding: DialogAddGradeBinding = DataBindingUtil.inflate(
            LayoutInflater.from(bContext),
            R.layout.dialog_add_grade,
            null,
            false
        )

         addGradeDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setView(dialogBinding.root)
            .show()

        dialogBinding.tvAddCategoryCancel.setOnClickListener { //Cancel Button Click Listener
            addGradeDialog.dismiss()
        }

        dialogBinding.tvAddCstegory.setOnClickListener(AddGradeClickListener(this, dialogBinding))

    }
    /**
     * Shows the name and email filled in from stored values, plus two password fields. Leaving
     * both password fields empty updates only the name and email.
     */
    private fun openUpdateProfileDialog() {

        val dialogBinding: UpdateProfileLayoutBinding = DataBindingUtil.inflate(
            LayoutInflater.from(bContext),
            R.layout.update_profile_layout,
            null,
            false
        )

        lateinit var updateProfileDialog: AlertDialog

        updateProfileDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setView(dialogBinding.root)
            .show()

        dialogBinding.tvCancel.setOnClickListener { //Cancel Button Click Listener
            updateProfileDialog.dismiss()
        }

        dialogBinding.etName.setText(getString("name"))
        dialogBinding.etEmail.setText(getString("email"))

        dialogBinding.btnUpdateProfile.setOnClickListener {
            val name = dialogBinding.etName.text.toString().trim()
            val email = dialogBinding.etEmail.text.toString().trim()
            val pass = dialogBinding.etPassword.text.toString().trim()
            val cpass = dialogBinding.etCpass.text.toString().trim()

            // For example, secret1 in both fields updates with that password, and both fields
            // empty update with a null password. abc as the password marks the password field.
            // secret1 with an empty confirm field falls through to the last branch and shows
            // not-matched. An empty password with abc to confirm marks the confirm field. Every
            // error leaves the dialog open.
            if (pass.length >= 6 && pass == cpass) {
                updateProfileDialog.dismiss()
                callUpdatePasswordApi(name,email,pass,getString("userid"))
            } else if (pass.isEmpty() && cpass.isEmpty()){
                updateProfileDialog.dismiss()
                callUpdatePasswordApi(name,email,null,getString("userid"))
            } else if (pass.length in 1..5) {
                dialogBinding.etPassword.error = resources.getString(R.string.passwrd_six_char)
                dialogBinding.etPassword.requestFocus()
            } else if (cpass.length in 1..5) {
                dialogBinding.etCpass.error = resources.getString(R.string.passwrd_six_char)
                dialogBinding.etCpass.requestFocus()
            } else if (cpass != pass) {
                dialogBinding.etCpass.error = resources.getString(R.string.paswrd_not_matched)
                dialogBinding.etCpass.requestFocus()

            }


        }

    }


    /**
     * Sends the profile update on IO. On a body with status success it stores the name and email,
     * shows the message and starts this activity again in a cleared task. Any other outcome shows
     * a message and leaves the screen as it is.
     */
    private fun callUpdatePasswordApi(name: String, email: String, pass: String?, userid: String) {

        Constants.showProgressDialog(context,"",getString(R.string.please_wait))

        CoroutineScope(Dispatchers.IO).launch {

            try {
                val response = ApiClient.apiService.updateProfile(headerWithToken(),userid,name,pass,email)
                if (response.isSuccessful){
                    if (response.body()!=null){
                        if(response.body()!!.status == "success"){
                            PowerPreference.getDefaultFile().setString("name",name)
                            PowerPreference.getDefaultFile().setString("email",email)
                            showMsg(response.body()!!.message)

                            val intent = Intent(bContext, AdminHomeActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(intent)

                        }else{
                            // A failed status reports the body's data field, not its message.
                            showMsg(response.body()!!.data)
                        }
                    }else{
                        showMsg(getString(R.string.something_went_wrong))
                    }
                }else{
                    showMsg(response.message())
                }

            }catch (ex : Exception){
                showMsg(ex.message)
            }


        }

    }
    /**
     * Posts to the main thread, where the progress dialog is closed and the message, if not null,
     * is toasted. The IO code calls it because toasts and dialogs need the main thread.
     */
    private fun showMsg(message: String?) {
        CoroutineScope(Dispatchers.Main).launch {
           dissmissDialog()

            message?.let { toast(it) }
        }
    }


    /**
     * Same pattern as openAddGradeDialog: the dialog goes into addCategoryDialog for sendMsg, and
     * AddCategoryClickListener does the add.
     */
    private fun openAdddCategoryDialog() {

        val dialogAddCategoryBinding: DialogAddCategoryBinding = DataBindingUtil.inflate(
            LayoutInflater.from(bContext),
            R.layout.dialog_add_category,
            null,
            false
        )

         addCategoryDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setView(dialogAddCategoryBinding.root)
            .show()

        dialogAddCategoryBinding.tvAddCategoryCancel.setOnClickListener { //Cancel Button Click Listener
            addCategoryDialog.dismiss()
        }
        dialogAddCategoryBinding.tvAddCstegory.setOnClickListener(AddCategoryClickListener(this, dialogAddCategoryBinding))

    }


    /**
     * Copies allCategories into local lists for the spinner and puts a "Select Category" entry
     * first. It depends on allCategories having been filled by the call in onCreate or a reload.
     */
    private fun openDeleteCategoryDialog() {
        val allcategoryList :  MutableList<com.sellelin.apmcmarket.models.categories.Category> = arrayListOf()
        val categoryNames :  MutableList<String> = arrayListOf()
        // The progress dialog stays until the copy below has run.
        Constants.showProgressDialog(context,"",getString(R.string.please_wait))



        val dialogBinding: DeleteCategoryDialogBinding = DataBindingUtil.inflate(
            LayoutInflater.from(bContext),
            R.layout.delete_category_dialog,
            null,
            false
        )

        val alertDialog: AlertDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setView(dialogBinding.root)
            .show()

        /*------------Setup Category Spinner----------*/

        // The copy is taken on the main thread, where allCategories is written, and the spinner
        // gets the names once they are all in.
        CoroutineScope(Dispatchers.Main).launch {
            for(category in allCategories){
                allcategoryList.add(category)
                categoryNames.add((category.name))
            }
            dissmissDialog()
            // "Select Category" goes first. Ids are looked up by name rather than by position, so
            // this extra entry does not shift the mapping to allcategoryList.
            categoryNames.add(0, "Select Category")
            dialogBinding.spinnerCategory.setItems(categoryNames)
        }
        dialogBinding.spinnerCategory.setOnItemSelectedListener(MaterialSpinner.OnItemSelectedListener<String> { view, position, id, item ->
            selectedDeleteCategory = Constants.getCategoryIdFromAll(item, allcategoryList)
        })

        dialogBinding.tvCancel.setOnClickListener {
            alertDialog.dismiss()
        }

        // As with grades, a category picked in an earlier, cancelled dialog is still held here
        // until sendMsg clears it.
        dialogBinding.tvDelete.setOnClickListener {

            if( selectedDeleteCategory != null){
                alertDialog.dismiss()
                deleteCategory(selectedDeleteCategory!!)
            }else{
                toast("Select an Category First")
            }
        }

    }
    /**
     * Deletes the category on IO and turns each outcome into a message for sendMsg: cat_delete for
     * a successful response with a body, error_occurs for any other response, or the exception's
     * message.
     */
    internal fun deleteCategory(catid : String) {

        Constants.showProgressDialog(bContext,"",getString(R.string.please_wait))

        CoroutineScope(Dispatchers.IO).launch {

            try {
                val response = ApiClient.apiService.delete(headerWithToken(),catid)
                if (response.isSuccessful){
                    if (response.body()!=null){
                        sendMsg(getString(R.string.cat_delete))
                    }else{
                        sendMsg(getString(R.string.error_occurs))
                    }
                }else{
                    sendMsg(getString(R.string.error_occurs))
                }

            }catch (ex : Exception){
                sendMsg(ex.message)
            }

        }

    }
    /**
     * Same flow as deleteCategory, but for grades; the outcome goes to deleteGradeMsg.
     */
    internal fun deleteGrade(gradeid : String){

        Constants.showProgressDialog(bContext,"",getString(R.string.please_wait))

        CoroutineScope(Dispatchers.IO).launch {

            try {
                val response = ApiClient.apiService.deleteGrade(headerWithToken(),gradeid)
                if (response.isSuccessful){
                    if (response.body()!=null){
                        deleteGradeMsg(getString(R.string.grade_delete))
                    }else{
                        deleteGradeMsg(getString(R.string.error_occurs))
                    }
                }else{
                    deleteGradeMsg(getString(R.string.error_occurs))
                }

            }catch (ex : Exception){
                deleteGradeMsg(ex.message)
            }

        }
    }

    /**
     * On the main thread it closes the progress dialog, clears the picked grade, shows the message
     * and reloads, whatever the outcome.
     */
    internal suspend fun deleteGradeMsg( msg : String?){
        withContext(Dispatchers.Main) {
            dissmissDialog()
            selectedDeleteGrade = null
            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show()
            reloadeData()
        }
    }

    /**
     * Handles category results on the main thread. It always reloads and clears the picked
     * category before it looks at the text, so even a failure refreshes the screen.
     */
    internal suspend fun sendMsg( msg : String?){
        withContext(Dispatchers.Main) {
            dissmissDialog()
            reloadeData()
            selectedDeleteCategory = null
            msg?.let { toast(it) }
            // Every branch below ends the same way: each add-category or add-grade dialog that has
            // been created is dismissed. isInitialized is checked because reading an unset
            // lateinit field throws.
            if (msg != null && msg.contains("Successfully")){
                if (msg.contains("Category")){
                    if(this@AdminHomeActivity::addCategoryDialog.isInitialized){
                        addCategoryDialog.dismiss()
                    }
                    if(this@AdminHomeActivity::addGradeDialog.isInitialized){
                        addGradeDialog.dismiss()
                    }
                }else{
                    if(this@AdminHomeActivity::addCategoryDialog.isInitialized){
                        addCategoryDialog.dismiss()
                    }
                    if(this@AdminHomeActivity::addGradeDialog.isInitialized){
                        addGradeDialog.dismiss()
                    }
                }
            }else{
                if(this@AdminHomeActivity::addCategoryDialog.isInitialized){
                    addCategoryDialog.dismiss()
                }
                if(this@AdminHomeActivity::addGradeDialog.isInitialized){
                    addGradeDialog.dismiss()
                }
            }
        }
    }

    /**
     * Highlights the stored language, with en as the default, and keeps the user's pick in ref.
     * Only OK saves it, through setLocate, and recreates the activity so that the new language is
     * loaded; Cancel changes nothing. A stored code other than the four shown leaves no button
     * highlighted.
     */
    private fun openLanguageDialog() {

        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_select_language, null)
        val dialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setView(dialogView)
            .show()

        val tvengish = dialogView.findViewById<TextView>(R.id.tv_english)
        val tvmarathi = dialogView.findViewById<TextView>(R.id.tv_marathi)
        val tvhindi = dialogView.findViewById<TextView>(R.id.tv_hindi)
        val tvgujrati = dialogView.findViewById<TextView>(R.id.tv_gujrati)
        val tvCancel = dialogView.findViewById<TextView>(R.id.tv_selectLanguage_cancel)
        val tvOk = dialogView.findViewById<TextView>(R.id.tv_selectLanguage_ok)

        var ref = PowerPreference.getDefaultFile().getString("lang", "en")
        when (ref) {
            "en" -> {
                englishSelected(tvengish, tvhindi, tvgujrati, tvmarathi)
            }
            "hi" -> {
                hindiSelected(tvengish, tvhindi, tvgujrati, tvmarathi)
            }
            "mr" -> {
                marathiSelected(tvengish, tvhindi, tvgujrati, tvmarathi)
            }
            "gu" -> {
                gujaratiSelected(tvengish, tvhindi, tvgujrati, tvmarathi)
            }
        }

        tvCancel.setOnClickListener {
            dialog.dismiss()
        }

        tvengish.setOnClickListener {
            ref = "en"
            englishSelected(tvengish, tvhindi, tvgujrati, tvmarathi)

        }

        tvmarathi.setOnClickListener {
            ref = "mr"
            marathiSelected(tvengish, tvhindi, tvgujrati, tvmarathi)
        }

        tvhindi.setOnClickListener {
            ref = "hi"
            hindiSelected(tvengish, tvhindi, tvgujrati, tvmarathi)

        }

        tvgujrati.setOnClickListener {
            ref = "gu"
            gujaratiSelected(tvengish, tvhindi, tvgujrati, tvmarathi)

        }

        tvOk.setOnClickListener {
            setLocate(ref)
            dialog.dismiss()
            recreate()
        }
    }

    /**
     * Marks English as chosen: red background and white text for it, white background and red text
     * for the other three buttons.
     */
    internal fun englishSelected(
        tvengish: TextView,
        tvhindi: TextView,
        tvgujrati: TextView,
        tvmarathi: TextView
    ) {
        tvengish.setBackgroundResource(R.drawable.btn_bg_red)
        tvengish.setTextColor(resources.getColor(R.color.white))
        tvmarathi.setBackgroundResource(R.drawable.et_bg_white)
        tvmarathi.setTextColor(resources.getColor(R.color.red))
        tvhindi.setBackgroundResource(R.drawable.et_bg_white)
        tvhindi.setTextColor(resources.getColor(R.color.red))
        tvgujrati.setBackgroundResource(R.drawable.et_bg_white)
        tvgujrati.setTextColor(resources.getColor(R.color.red))
    }

    /**
     * Same styling as englishSelected, with Marathi as the highlighted button.
     */
    private fun marathiSelected(
        tvengish: TextView,
        tvhindi: TextView,
        tvgujrati: TextView,
        tvmarathi: TextView
    ) {
        tvmarathi.setBackgroundResource(R.drawable.btn_bg_red)
        tvmarathi.setTextColor(resources.getColor(R.color.white))
        tvengish.setBackgroundResource(R.drawable.et_bg_white)
        tvengish.setTextColor(resources.getColor(R.color.red))
        tvhindi.setBackgroundResource(R.drawable.et_bg_white)
        tvhindi.setTextColor(resources.getColor(R.color.red))
        tvgujrati.setBackgroundResource(R.drawable.et_bg_white)
        tvgujrati.setTextColor(resources.getColor(R.color.red))
    }

    /**
     * Same styling as englishSelected, with Gujarati as the highlighted button.
     */
    private fun gujaratiSelected(
        tvengish: TextView,
        tvhindi: TextView,
        tvgujrati: TextView,
        tvmarathi: TextView
    ) {
        tvgujrati.setBackgroundResource(R.drawable.btn_bg_red)
        tvgujrati.setTextColor(resources.getColor(R.color.white))
        tvengish.setBackgroundResource(R.drawable.et_bg_white)
        tvengish.setTextColor(resources.getColor(R.color.red))
        tvmarathi.setBackgroundResource(R.drawable.et_bg_white)
        tvmarathi.setTextColor(resources.getColor(R.color.red))
        tvhindi.setBackgroundResource(R.drawable.et_bg_white)
        tvhindi.setTextColor(resources.getColor(R.color.red))
    }

    /**
     * Same styling as englishSelected, with Hindi as the highlighted button.
     */
    private fun hindiSelected(
        tvengish: TextView,
        tvhindi: TextView,
        tvgujrati: TextView,
        tvmarathi: TextView
    ) {
        tvhindi.setBackgroundResource(R.drawable.btn_bg_red)
        tvhindi.setTextColor(resources.getColor(R.color.white))
        tvengish.setBackgroundResource(R.drawable.et_bg_white)
        tvengish.setTextColor(resources.getColor(R.color.red))
        tvmarathi.setBackgroundResource(R.drawable.et_bg_white)
        tvmarathi.setTextColor(resources.getColor(R.color.red))
        tvgujrati.setBackgroundResource(R.drawable.et_bg_white)
        tvgujrati.setTextColor(resources.getColor(R.color.red))
    }


    /**
     * Asks for confirmation, then clears the stored preferences and sets lang to en after the
     * clear, so the next screen opens in English. AuthActivity is started in a fresh task, so Back
     * cannot return here.
     */
    private fun logout() {

        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.logout_msg))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                clearPref()
                setString("lang","en")
                val intent = Intent(bContext, AuthActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
            .setNegativeButton(getString(R.string.no)) { dialog, id ->
                // Dismiss the dialog
                dialog.dismiss()
            }
        val alert = builder.create()
        alert.show()


    }
    /**
     * Lets the user pick from the external image store; the result returns with SELECT_FILE.
     */
    private fun GalleryTask() {
        startActivityForResult(
            Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            ),
            SELECT_FILE
        )
    }

    /**
     * The camera writes the full image to destination, a new file named APMC- plus the current
     * milliseconds plus .jpg, in this app's external Pictures folder plus a subpath taken from
     * resources. imgName and destination are set before the camera opens because
     * onCaptureImageResult reads them.
     */
    private fun cameraTask() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val path =
            File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + getString(R.string.actual_image_location))
        if (!path.exists()) {
            path.mkdirs()
        }
        imgName = "APMC-${System.currentTimeMillis()}.jpg"
        destination = File(path, imgName)
        // EXTRA_OUTPUT tells the camera to save the full image to this file instead of returning a
        // small bitmap in the result.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(destination))
        startActivityForResult(cameraIntent, REQUEST_CAMERA)
    }


    /***************************************** Image Result Methods *****************************************/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored. 0 and 1 are image results for the add-product dialog; 999
        // (edit screen), 555 (bulk prices) and 111 (inactive products) mean the data may have
        // changed, so all three reload.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data)
            } else if (requestCode == SELECT_FILE) {
                ongallerySelectResult(data)
            }else if (requestCode == 999){
                reloadeData()
            }else if (requestCode == 555){
                reloadeData()
            }else if (requestCode == 111){
                reloadeData()
            }
        }
    }

     /**
      * Clears allCategories first, then runs ReloadDataBlock with this activity and its view model
      * in a main-thread coroutine tied to the lifecycle.
      */
     internal fun reloadeData() {
        allCategories.clear()
        lifecycleScope.launch(Dispatchers.Main) {
            ReloadDataBlock(this@AdminHomeActivity, viewModel).execute()
        }
    }

    /**
     * Turns a gallery pick into a file path through the MediaStore DATA column, decodes it,
     * compresses it through CompressImage and adds the compressed image to the dialog's list. The
     * !! calls throw if the result has no Uri or if the query gives no cursor.
     */
    private fun ongallerySelectResult(data: Intent?) {


            var filePath = ""
            val selectedImage: Uri = data!!.data!!
            val filePathColumn  = arrayOf(MediaStore.Images.Media.DATA)
                val cursor: Cursor? = contentResolver.query(selectedImage, filePathColumn, null, null, null)
            cursor!!.moveToFirst()
                val columnIndex: Int = cursor.getColumnIndex(filePathColumn[0])
                filePath = cursor.getString(columnIndex)
                cursor.close()
            val galleryBitmap = BitmapFactory.decodeFile(filePath)


                val compressImage = CompressImage(context)
                val pathUri = compressImage.getImageUri(galleryBitmap)

                // An empty second argument is passed here, whereas the camera path passes the
                // original file's path.
                compressImage.compressImage(pathUri.toString(),"")
                imgName = compressImage.compressedImageName
                val imageModel = ImageModel()
                imageModel.setImageLocation(compressImage.compressedImageLocation)
                imageModel.setImageName(compressImage.compressedImageName)

                addImages(imageModel)


    }
    private fun onCaptureImageResult(data: Intent?) {
        //Load Bitmap from File Location
        if (destination!=null) {
            val options = BitmapFactory.Options()
            val bitmap = BitmapFactory.decodeFile(destination!!.absolutePath, options)
            val compressImage = CompressImage(context)
            val pathUri =compressImage.getImageUri(bitmap)
            compressImage.compressImage(
            pathUri.toString(),
            destination!!.absolutePath
          )

            // imgName now holds the compressed file's name, not the name set in cameraTask.
            imgName = compressImage.compressedImageName

            val imageModel = ImageModel()
            imageModel.setImageLocation(compressImage.compressedImageLocation)
            imageModel.setImageName(compressImage.compressedImageName)
            addImages(imageModel)
        }else{
            val errorMsg = getString(R.string.enougn_space)
            toast(errorMsg)
        }
    }


    /**
     * Needs the add-product dialog to have been opened, since imageAdapter and dialogBinding are
     * set there. The list is made visible and given a new horizontal layout manager on each added
     * image.
     */
    private fun addImages(imageModel: ImageModel) {
        imageAdapter.addItem(imageModel)
        dialogBinding.rvImages.visibility = View.VISIBLE
        layoutManager  = LinearLayoutManager(this)
        layoutManager!!.orientation = RecyclerView.HORIZONTAL
        dialogBinding.rvImages.adapter = imageAdapter
        dialogBinding.rvImages.layoutManager = layoutManager
        dialogBinding.rvImages.setHasFixedSize(true)
    }


    /**
     * Posts the product as a multipart form to BASE_URL plus "product", with the stored token in a
     * Bearer header. It launches its own IO coroutine, so it returns before the post is done, and
     * each outcome is reported through sendMsgToMainThread.
     */
    internal suspend fun callAddProductApi(
        productName: String?,
        productPrice: String?,
        selectedCategory: String,
        selectedQuantity: String,
        selectedGrade: String,
        imgName: String?,
        productDesc: String?
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Without a connection nothing is sent and the user gets a No Internet Connection
                // message.
                if (Constants.isNetworkAvailable()) {



                    // Posts with images get a separate client with 300-second connect and read
                    // timeouts and Stetho's network interceptor.
                    val okHttpClient : OkHttpClient = OkHttpClient.Builder()
                        .connectTimeout(300, TimeUnit.SECONDS)
                        .addNetworkInterceptor(StethoInterceptor())
                        .readTimeout(300, TimeUnit.SECONDS)
                        .build()
                    // File names are copied out of the adapter into imageNames. imageNames is
                    // cleared after the call whatever its outcome.
                    if (imageAdapter.selectedImages.size != 0) {

                        for (imgs in imageAdapter.selectedImages) {
                            imageNames.add(imgs)
                        }


                        val requestBodyBuilder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                        for (i in 0 until imageNames.size) {
                            // Files are looked up by name in the public Pictures folder plus the
                            // compressed-image subpath. A name with no file there is logged and
                            // left out, and the post goes on with the rest.
                            val file =
                                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                                        + context.getString(R.string.compressed_image_location)
                                        + "/" + imageNames[i])


                            if (file.exists())
                            {

                                Log.d("file", "sendDataToServer: " + file.path)

                                val mediaType: MediaType? = MediaType.parse("image/jpg")

                                // Each image is sent as a part named product_image[], so several
                                // files share one field name.
                                requestBodyBuilder.addFormDataPart(
                                    "product_image[]",
                                    imageNames[i],

                                    RequestBody.create(mediaType, file))
                            } else {
                                Log.d("file", "sendDataToServer: File Not found")
                            }

                        }

                        // The text fields follow the images; the same six fields are sent in the
                        // branch without images.
                        requestBodyBuilder.addFormDataPart("product_name", productName)
                        requestBodyBuilder.addFormDataPart("product_price", productPrice)
                        requestBodyBuilder.addFormDataPart("product_unit", selectedQuantity)
                        requestBodyBuilder.addFormDataPart("category_name", selectedCategory)
                        requestBodyBuilder.addFormDataPart("grade_name",selectedGrade)
                        requestBodyBuilder.addFormDataPart("product_des", productDesc)

                        val requestBody: RequestBody = requestBodyBuilder.build()
                        val request = Request.Builder()

                            .addHeader("Accept", "application/json")
                            .addHeader("Content-Type", "application/json")
                            .addHeader(
                                "Authorization",
                                "Bearer " + PowerPreference.getDefaultFile().getString("token")
                            )
                            .url(ApiClient.BASE_URL + "product")
                            .post(requestBody)
                            .build()

                        try {
                            val response = okHttpClient.newCall(request).execute()
                            // A non-2xx response is reported like a failed call.
                            if (!response.isSuccessful) {
                                response.close()
                                imageNames.clear()
                                sendMsgToMainThread(getString(R.string.error_occurs))
                                return@launch
                            }

                            // The whole body text goes to sendMsgToMainThread, which decides from
                            // that text whether the add worked.
                            val str = response.body()!!.string()
                            serResponse = str
                            imageNames.clear()
                            sendMsgToMainThread(serResponse)
                        } catch (ex: IOException) {
                            ex.printStackTrace()
                            imageNames.clear()
                            sendMsgToMainThread(ex.message)
                        }
                    } else {
                        // With no images, only the six text fields are sent, through the shared
                        // client with its default timeouts.
                        val requestBody: RequestBody = MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("product_name",productName)
                            .addFormDataPart("product_price",productPrice)
                            .addFormDataPart("product_unit",selectedQuantity)
                            .addFormDataPart("category_name",selectedCategory)
                            .addFormDataPart("grade_name",selectedGrade)
                            .addFormDataPart("product_des",productDesc)
                            .build()

                        val request = Request.Builder()
                            .addHeader("Accept", "application/json")
                            .addHeader("Content-Type", "application/json")
                            .addHeader(
                                "Authorization",
                                "Bearer " + PowerPreference.getDefaultFile().getString("token")
                            )
                            .url(ApiClient.BASE_URL + "product")
                            .post(requestBody)
                            .build()

                        try {
                            val response = client.newCall(request).execute()
                            if (!response.isSuccessful) {
                                response.close()
                                sendMsgToMainThread(getString(R.string.error_occurs))
                                return@launch
                            }

                            val str = response.body()!!.string()
                            serResponse = str
                            sendMsgToMainThread(serResponse)
                        } catch (ex: IOException) {
                            ex.printStackTrace()
                            sendMsgToMainThread(ex.message)
                        }
                    }


                } else {
                    sendMsgToMainThread("No Internet Connection")
                }
            } catch (ex: Exception) {
                // Any other exception, such as the one thrown by the !! on a missing response
                // body, is reported by its message.
                sendMsgToMainThread(ex.message)
            }
        }
    }

    /**
     * Closes the progress dialog through Constants.dismiss. Any text containing the lowercase word
     * success counts as a successful add, which shows product_added and reloads; any other text,
     * including a raw response body, is toasted as it is, and a null message only closes the
     * dialog.
     */
    internal suspend fun sendMsgToMainThread(message: String?){
        withContext(Dispatchers.Main) {
            Constants.dismiss()
            if (message!=null){
                if (message.contains("success")){
                    val errorMsg = getString(R.string.product_added)
                    toast(errorMsg)
                    reloadeData()
                }else{
                    toast(message.toString())
                }
            }
        }
    }

    /***************************************** Setup Adapter Click Listeners *****************************************/

    override fun onItemClick(catId: Int, pos: Int) {
        // Storing catId lets setCategoryData reopen the same category after a reload or a search.
        PowerPreference.getDefaultFile().setInt("catId",catId)
        setItemData(catId)
    }
    override fun onBackPressed() {
        // Back asks for confirmation and finishes only on yes.
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.exit_dialog))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                finish()
            }
            .setNegativeButton(getString(R.string.no)) { dialog, id ->
                // Dismiss the dialog
                dialog.dismiss()
            }
        val alert = builder.create()
        alert.show()

    }

    override fun onProductClick(product: Product?) {
        // A tap on a product opens its history; a null product is ignored.
        if (product != null) {
            openProductHistoryActivity(product)
        }
    }

    private fun openProductHistoryActivity(product: Product?) {
            val intent = Intent(bContext,ProductHistoryActivity::class.java)
            // The cast throws ClassCastException if Product is not Serializable.
            intent.putExtra("product",product as Serializable)
            startActivity(intent)
    }

    override fun onDeleteClick(product: Product?) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        // After confirmation the delete is handed to DeleteProductClickListener with this activity
        // and the product.
        builder.setMessage(getString(R.string.product_delete_msg))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                DeleteProductClickListener(this, product).onClick(dialog, id)
            }
            .setNegativeButton(getString(R.string.no)) { dialog, id ->
                dialog.dismiss()
            }
        val alert = builder.create()
        alert.show()
    }

    override fun onEditClick(product: Product?) {
    openSingleProduct(product)
    }

    private fun openSingleProduct(product: Product?) {

        val intent = Intent(bContext,SingleProductActivity::class.java)
        intent.putExtra("product",product as Serializable)
        // Sends the product and the current gradeList, which may be the narrowed list from the
        // add-product dialog; code 999 reloads on RESULT_OK.
        intent.putExtra("grade",gradeList as Serializable)
        startActivityForResult(intent,999)
    }

    override fun onImageClick(product: Product?) {
        // ImageViewActivity opens whenever multiple_images is not null, whether it is empty or
        // not; only a null list gives the no-images message.
        if (product?.multiple_images != null) {
            if (product.multiple_images.isNotEmpty()){
                val intent = Intent(bContext,ImageViewActivity::class.java)
                intent.putExtra("product",product)
                startActivity(intent)
            }else{
                val intent = Intent(bContext,ImageViewActivity::class.java)
                intent.putExtra("product",product)
                startActivity(intent)
            }
        } else {
            val errorMsg = resources.getString(R.string.no_images)
            toast(errorMsg)
        }
    }


    /**
     * Removes the image from the add-product list only after confirmation; postion is passed to
     * the adapter unchanged.
     */
    override fun onDeletePressed(imageModel: ImageModel, postion: Int) {

        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.delete_image))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                    imageAdapter.removeItem(imageModel,postion)
            }
            .setNegativeButton(getString(R.string.no)) { dialog, id ->
                dialog.dismiss()
            }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Requests together whichever of the camera, write-storage and read-storage permissions are
     * missing, using code 101. It returns true only when all three are already granted; otherwise
     * the answer arrives later in onRequestPermissionsResult. The !! throws on a null activity.
     */
    fun checkAndRequestPermissions(context: Activity?): Boolean {
        val WExtstorePermission = ContextCompat.checkSelfPermission(context!!,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val REExtstorePermission = ContextCompat.checkSelfPermission(context,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        val cameraPermission = ContextCompat.checkSelfPermission(context,
            Manifest.permission.CAMERA)
        val listPermissionsNeeded: MutableList<String> = ArrayList()
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }
        if (WExtstorePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (REExtstorePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (listPermissionsNeeded.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                context,
                listPermissionsNeeded.toTypedArray(),
                REQUEST_ID_MULTIPLE_PERMISSIONS
            )
            return false
        }
        return true
    }


    /**
     * Reads the current permission state rather than grantResults. Camera is checked first, then
     * write storage; read storage is not checked again. The chooser is shown only when both of
     * those are granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(applicationContext, "App Requires Access to Camara.", Toast.LENGTH_SHORT).show()
            } else if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                Toast.makeText(applicationContext, "App Requires Access to Your Storage.", Toast.LENGTH_SHORT).show()
            } else {
                showCameraGalaryDialog()
            }
        }
    }

    internal fun showCameraGalaryDialog() {

        // The options are matched by their label text below, so any change to a label must be made
        // both in this array and in the checks.
        val items = arrayOf<CharSequence>("Take Photo", "Choose from Gallery", "Cancel")
        // Built with the context field, which onCreate sets to this activity.
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Choose picture options")
        builder.setItems(items) { dialog, item ->
            if (items[item] == "Take Photo") {
                cameraTask()
            } else if (items[item] == "Choose from Gallery") {
                GalleryTask()
            } else {
                dialog.dismiss()
            }
        }
        builder.show()
    }
}
