/*
 * Drives the home screen: it asks ProductsViewModel for the user's products and observes two
 * streams, the full list and the search results. Each successful response becomes a horizontal
 * category strip plus a vertical list of the selected category's products. Typing in the search
 * field restarts a delayed coroutine that either searches or, once the field is cleared, reloads
 * the full list. The stored "catId" preference links the two lists: category taps write it and
 * setItemData filters allProductList by it, so setCategoryData has to fill allProductList before
 * it filters. A menu dialog leads to profile update, language choice, sync and logout, and each of
 * these closes the menu first.
 */
package com.sellelin.apmcmarket.ui.activities.home

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.api.ApiClient
import com.sellelin.apmcmarket.databinding.UpdateProfileLayoutBinding
import com.sellelin.apmcmarket.models.getProducts.Product
import com.sellelin.apmcmarket.models.getProducts.ProductsResponse
import com.sellelin.apmcmarket.repository.ProductsRepository
import com.sellelin.apmcmarket.ui.activities.login.AuthActivity
import com.sellelin.apmcmarket.ui.activities.productHistory.ProductHistoryActivity
import com.sellelin.apmcmarket.ui.adapters.CategoriesAdapter
import com.sellelin.apmcmarket.ui.adapters.ItemAdapter
import com.sellelin.apmcmarket.utils.application.BaseActivity
import com.sellelin.apmcmarket.utils.common.Constants
import com.sellelin.apmcmarket.utils.errorHandling.Resource
import com.preference.PowerPreference
import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements the category, product, edit, delete and image callbacks, so the adapters built in
 * setCategoryData and setItemData can pass the activity itself as their listener.
 */
class HomeActivity : BaseActivity(),CategoriesAdapter.CategoryClick,
    ItemAdapter.ProductClick,
    ItemAdapter.EditClick,
    ItemAdapter.DeleteClick,
    ItemAdapter.ImageClick {

    /**
     * Assigned in onCreate before any observer or text listener is attached; those callbacks
     * dereference it, so that order has to be kept.
     */
    private lateinit var viewModel: ProductsViewModel
    /**
     * Products from the latest non-empty response, with categoryName and grade filled in.
     * setItemData only reads this list, so it stays empty until the first such response arrives.
     */
    private var allProductList: List<Product> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // The factory supplies the ProductsRepository constructor argument; ViewModelProvider
        // hands back the same ProductsViewModel after recreate(), for example after a language
        // change.
        val factory = HomeViewmodelProvider(ProductsRepository())
        viewModel = ViewModelProvider(this,factory).get(ProductsViewModel::class.java)

        // The initial load runs on the IO dispatcher and its result is not used here; the screen
        // is filled by the productsResponse observer further down.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.getProducts(PowerPreference.getDefaultFile().getString("userid"))
        }

        /**
         * Debounced search while the user types in the search field
         * */
        var job: Job? = null
        // job holds the pending search. Each edit cancels it and starts a new one, so only text
        // left unchanged for Constants.SEARCH_TIME_DELAY milliseconds reaches the view model. For
        // example, typing five letters quickly launches five jobs, but only the last one gets past
        // delay().
        searchView.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            @Suppress("EXPERIMENTAL_API_USAGE")
            override fun afterTextChanged(s: Editable?) {
                job?.cancel()
                // The search runs on the main dispatcher, so the view model is called from the UI
                // thread.
                job = CoroutineScope(Dispatchers.Main).launch {
                    delay(Constants.SEARCH_TIME_DELAY)
                    // A null Editable does nothing. Empty text, such as after deleting the last
                    // character, reloads the full list for the stored "userid" instead of
                    // searching.
                    if (s != null) {
                        if (s.toString().isNotEmpty()) {
                            viewModel.searchProduct(s.toString())
                        } else {
                            job?.cancel()
                            viewModel.callProductApi(PowerPreference.getDefaultFile().getString("userid"))
                        }
                    }
                }
            }
        })

        // Search results go through the same setCategoryData as the full list, so a match replaces
        // both the category strip and the items with the matched products only. Every state
        // dismisses the BaseActivity dialog first.
        viewModel.searchProductsResponse.observe(this, Observer {
            when (it) {
                is Resource.Success -> {
                    dissmissDialog()
                    paginationProgressBar.visibility = View.INVISIBLE
                    it.data?.let { it1 ->

                        setCategoryData(it1)
                    }

                }
                is Resource.Error -> {
                    dissmissDialog()
                    paginationProgressBar.visibility = View.INVISIBLE
                    // An error with a null message only hides the progress bar and shows no toast.
                    it.message?.let { it1 -> toast(it1) }

                }
                is Resource.Loading -> {
                    dissmissDialog()
                    paginationProgressBar.visibility = View.VISIBLE
                }

            }
        })


        // Full-list observer: it handles the states the same way as the search observer, but it
        // does not dismiss any dialog.
        viewModel.productsResponse.observe(this, Observer {
            when (it) {

                is Resource.Success -> {
                    paginationProgressBar.visibility = View.INVISIBLE
                    it.data?.let { it1 ->


                        setCategoryData(it1)
                    }

                }
                is Resource.Error -> {
                    paginationProgressBar.visibility = View.INVISIBLE

                    it.message?.let { it1 -> toast(it1) }
                }
                is Resource.Loading -> {
                    paginationProgressBar.visibility = View.VISIBLE
                }

            }
        })

        // A null or empty stored name shows "User"; only a non-empty value is displayed.
        val name = PowerPreference.getDefaultFile().getString("name")
        if (name != null) {
            if (name != "") {
                tv_name.text = PowerPreference.getDefaultFile().getString("name", "User")
            } else {
                tv_name.text = "User"
            }
        } else {
            tv_name.text = "User"
        }

        menu.setOnClickListener {
            openMenuDialog()
        }

    }

    /**
     * Shows a non-cancelable menu. Each action dismisses the menu before it opens the next dialog
     * or starts work, so only one of these dialogs is on screen at a time.
     */
    private fun openMenuDialog() {
        val view = layoutInflater.inflate(
            R.layout.menu_layout_dialog,
            null
        )
        val menuDialog =
            AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(view)
                .show()

        val changeLanguage: TextView = view.findViewById(R.id.tv_change_language)
        val logout: TextView = view.findViewById(R.id.tv_logout)
        val menuCancel: ImageView = view.findViewById(R.id.tv_menu_cancel)
        val tvSync: TextView = view.findViewById(R.id.tv_sync)
        val tvUpdateProfile: TextView = view.findViewById(R.id.tv_update_profile)
        tvUpdateProfile.setOnClickListener {
            menuDialog.dismiss()
            openUpdateProfileDialog()
        }
        menuCancel.setOnClickListener {
            menuDialog.dismiss()
        }
        logout.setOnClickListener {
            menuDialog.dismiss()
            logout()
        }
        changeLanguage.setOnClickListener {
            menuDialog.dismiss()
            openLanguageDialog()
        }
        tvSync.setOnClickListener {
            menuDialog.dismiss()
            // Sync makes the same callProductApi call that a cleared search field makes, for the
            // stored "userid".
            lifecycleScope.launch(Dispatchers.Main) {
                viewModel.callProductApi(PowerPreference.getDefaultFile().getString("userid"))
            }
        }
    }

    /**
     * Builds the profile dialog through data binding and prefills name and email using the
     * BaseActivity getString(key) helper, not the resource getString(Int).
     */
    private fun openUpdateProfileDialog() {
        val dialogBinding: UpdateProfileLayoutBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(bContext),
                R.layout.update_profile_layout,
                null,
                false
            );
        val updateProfileDialog =
            AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(dialogBinding.root)
                .show()
        dialogBinding.tvCancel.setOnClickListener {
            updateProfileDialog.dismiss()
        }
        dialogBinding.etName.setText(getString("name"))
        dialogBinding.etEmail.setText(getString("email"))
        // The dialog is dismissed only when the input passes validation; otherwise the error stays
        // on the field and the dialog remains open.
        dialogBinding.btnUpdateProfile.setOnClickListener {
            val name = dialogBinding.etName.text.toString().trim()
            val email = dialogBinding.etEmail.text.toString().trim()
            val password = dialogBinding.etPassword.text.toString().trim()
            val cpass = dialogBinding.etCpass.text.toString().trim()


            // Rules: a password of 6 or more characters that equals its confirmation is sent. Both
            // fields empty sends null, so only name and email are submitted. For example, "abcdef"
            // with "abcdeg" fails both branches, skips the two length checks and shows the
            // not-matched error on the confirmation field.
            if (password.length >= 6 && password == cpass) {
                updateProfileDialog.dismiss()
                callUpdatePasswordApi(
                    name,
                    email,
                    password,
                    getString("userid")
                )
            } else if (password.isEmpty() && cpass.isEmpty()) {
                updateProfileDialog.dismiss()
                callUpdatePasswordApi(
                    name,
                    email,
                    null,
                    getString("userid")
                )
            } else {
                // Password length is checked before confirmation length, and both before the
                // mismatch check. So an empty password with confirmation "abc" shows the
                // six-character error on the confirmation field, while "abc" in the password field
                // is reported there first.
                if (password.length in 1..5) {
                    dialogBinding.etPassword.error = resources.getString(R.string.passwrd_six_char)
                    dialogBinding.etPassword.requestFocus()
                } else if (cpass.length in 1..5) {
                    dialogBinding.etCpass.error = resources.getString(R.string.passwrd_six_char)
                    dialogBinding.etCpass.requestFocus()
                } else if (cpass != password) {
                    dialogBinding.etCpass.error = resources.getString(R.string.paswrd_not_matched)
                    dialogBinding.etCpass.requestFocus()
                }
            }

        }
    }

    /**
     * Shows a progress dialog, then calls updateProfile on the IO dispatcher. Every outcome goes
     * through showMsg, which closes that dialog, so the progress dialog is dismissed whichever
     * branch runs. pass is null when both password fields were left blank.
     */
    private fun callUpdatePasswordApi(name:String,email:String,pass:String?,userId:String) {
        Constants.showProgressDialog(bContext, "", getString(R.string.please_wait))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = ApiClient.apiService.updateProfile(
                    headerWithToken(),userId,name, pass,email
                )
                if (response.isSuccessful) {
                    response.body()?.let { res ->
                        if (res.status == "success") {
                            // The new name and email are saved before the restart, so the
                            // recreated HomeActivity reads them into tv_name and the profile
                            // dialog.
                            PowerPreference.getDefaultFile().setString("name",name)
                            PowerPreference.getDefaultFile().setString("email",email)
                            showMsg(res.message)
                            val intent = Intent(
                                bContext,
                                HomeActivity::class.java
                            )
                            // CLEAR_TASK with NEW_TASK replaces the whole back stack with a fresh
                            // HomeActivity, so Back cannot return to the old instance.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)

                        }
                        else showMsg(res.data)
                    } ?: showMsg(getString(R.string.something_went_wrong))

                } else {
                    // A non-2xx response shows the HTTP status message from Retrofit's Response.
                    showMsg(response.message())
                }
            } catch (ex: Exception) {
                // Any exception thrown by the call, such as a network failure, is caught here and
                // its message is shown, which may be null.
                showMsg(ex.message)
            }
        }
    }

    /**
     * Called from IO coroutines, so it switches to the main dispatcher before touching the dialog
     * or a toast. A null message only dismisses the dialog.
     */
    private fun showMsg(message: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            dissmissDialog()
            message?.let {
                toast(it)
            }
        }

    }

    /**
     * Asks for confirmation first. "No" only cancels the dialog.
     */
    private fun logout() {

        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.logout_msg))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                clearPref()
                // Runs after clearPref, so the language is reset to "en" and not wiped along with
                // the rest.
                setString("lang", "en")
                val intent = Intent(
                    bContext,
                    AuthActivity::class.java
                )
                // Clearing the task means Back from AuthActivity cannot reopen the home screen
                // after logout.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            .setNegativeButton(getString(R.string.no)) { dialog, id ->
                dialog.cancel()
            }
        val alert = builder.create()
        alert.show()

    }

    /**
     * The dialog starts from the saved language code. Taps on a language only change the local
     * language variable and the highlight; nothing is saved unless OK is pressed, and Cancel
     * discards the choice.
     */
    private fun openLanguageDialog() {
        val view = layoutInflater.inflate(
            R.layout.dialog_select_language,
            null
        )
        val languageDialog =
            AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(view)
                .show()

        val tvEnglish: TextView = view.findViewById(R.id.tv_english)
        val tvMarathi: TextView = view.findViewById(R.id.tv_marathi)
        val tvHindi: TextView = view.findViewById(R.id.tv_hindi)
        val tvGujrati: TextView = view.findViewById(R.id.tv_gujrati)
        val tvLanguageCancel: TextView = view.findViewById(R.id.tv_selectLanguage_cancel)
        val tvSelectLangOk: TextView = view.findViewById(R.id.tv_selectLanguage_ok)

        var language = PowerPreference.getDefaultFile().getString("lang", "en")
        // A saved code other than en, mr, hi or gu matches no branch, so all four options keep
        // their layout styling.
        when (language) {
            "en" -> {
                englishSelected(tvEnglish, tvHindi, tvGujrati, tvMarathi)
            }
            "mr" -> {
                marathiSelected(tvEnglish, tvHindi, tvGujrati, tvMarathi)

            }
            "hi" -> {
                hindiSelected(tvEnglish, tvHindi, tvGujrati, tvMarathi)

            }
            "gu" -> {
                gujaratiSelected(tvEnglish, tvHindi, tvGujrati, tvMarathi)

            }
        }


        tvLanguageCancel.setOnClickListener {
            languageDialog.dismiss()
        }
        tvEnglish.setOnClickListener {
            language = "en"
            englishSelected(tvEnglish, tvHindi, tvGujrati, tvMarathi)
        }
        tvMarathi.setOnClickListener {
            language = "mr"
            marathiSelected(tvEnglish, tvHindi, tvGujrati, tvMarathi)
        }
        tvHindi.setOnClickListener {
            language = "hi"
            hindiSelected(tvEnglish, tvHindi, tvGujrati, tvMarathi)
        }
        tvGujrati.setOnClickListener {
            language = "gu"
            gujaratiSelected(tvEnglish, tvHindi, tvGujrati, tvMarathi)
        }
        // setLocate receives the chosen code, and recreate() rebuilds the activity so its
        // resources load again; the ViewModel survives the recreation.
        tvSelectLangOk.setOnClickListener {
            setLocate(language)
            languageDialog.dismiss()
            recreate()
        }

    }

    /**
     * Highlights English with the red background and white text, and resets the other three to a
     * white background with red text. The four *Selected functions differ only in which view gets
     * the highlight.
     */
    fun englishSelected(
        tvenglish: TextView,
        tvhindi: TextView,
        tvgujrati: TextView,
        tvmarathi: TextView
    ) {
        tvenglish.setBackgroundResource(R.drawable.btn_bg_red)
        tvenglish.setTextColor(resources.getColor(R.color.white))
        tvmarathi.setBackgroundResource(R.drawable.et_bg_white)
        tvmarathi.setTextColor(resources.getColor(R.color.red))
        tvhindi.setBackgroundResource(R.drawable.et_bg_white)
        tvhindi.setTextColor(resources.getColor(R.color.red))
        tvgujrati.setBackgroundResource(R.drawable.et_bg_white)
        tvgujrati.setTextColor(resources.getColor(R.color.red))

    }

    /**
     * Same styling as englishSelected, with Marathi highlighted.
     */
    private fun marathiSelected(
        tvenglish: TextView,
        tvhindi: TextView,
        tvgujrati: TextView,
        tvmarathi: TextView
    ) {
        tvmarathi.setBackgroundResource(R.drawable.btn_bg_red)
        tvmarathi.setTextColor(resources.getColor(R.color.white))
        tvenglish.setBackgroundResource(R.drawable.et_bg_white)
        tvenglish.setTextColor(resources.getColor(R.color.red))
        tvhindi.setBackgroundResource(R.drawable.et_bg_white)
        tvhindi.setTextColor(resources.getColor(R.color.red))
        tvgujrati.setBackgroundResource(R.drawable.et_bg_white)
        tvgujrati.setTextColor(resources.getColor(R.color.red))
    }

    private fun gujaratiSelected(
        tvenglish: TextView,
        tvhindi: TextView,
        tvgujrati: TextView,
        tvmarathi: TextView
    ) {
        tvgujrati.setBackgroundResource(R.drawable.btn_bg_red)
        tvgujrati.setTextColor(resources.getColor(R.color.white))
        tvenglish.setBackgroundResource(R.drawable.et_bg_white)
        tvenglish.setTextColor(resources.getColor(R.color.red))
        tvmarathi.setBackgroundResource(R.drawable.et_bg_white)
        tvmarathi.setTextColor(resources.getColor(R.color.red))
        tvhindi.setBackgroundResource(R.drawable.et_bg_white)
        tvhindi.setTextColor(resources.getColor(R.color.red))
    }

    private fun hindiSelected(
        tvenglish: TextView,
        tvhindi: TextView,
        tvgujrati: TextView,
        tvmarathi: TextView
    ) {
        tvhindi.setBackgroundResource(R.drawable.btn_bg_red)
        tvhindi.setTextColor(resources.getColor(R.color.white))
        tvenglish.setBackgroundResource(R.drawable.et_bg_white)
        tvenglish.setTextColor(resources.getColor(R.color.red))
        tvmarathi.setBackgroundResource(R.drawable.et_bg_white)
        tvmarathi.setTextColor(resources.getColor(R.color.red))
        tvgujrati.setBackgroundResource(R.drawable.et_bg_white)
        tvgujrati.setTextColor(resources.getColor(R.color.red))
    }

    /**
     * For a non-empty response: copies products, marks the category at Constants.getCatPosition as
     * selected, fills each product's categoryName and grade from the response's categories and
     * grades, builds the category strip, then lists the stored catId. An empty product list hides
     * both lists and shows the no-data text.
     */
    private fun setCategoryData(productsResponse: ProductsResponse) {

       if (productsResponse.products.isNotEmpty()){
           rv_items.visibility = View.VISIBLE
           rv_category.visibility = View.VISIBLE

           tv_home_no_data.visibility = View.GONE
           // Copying into a new list keeps allProductList separate from the response's list
           // object; the Product objects themselves are still shared.
           allProductList = productsResponse.products.toMutableList()
           productsResponse.categories[Constants.getCatPosition(productsResponse)].isSelected = true
           allProductList.forEachIndexed {index, product ->
               allProductList[index].categoryName = Constants.getCategoryName(product.category_id, productsResponse.categories)
               allProductList[index].grade = Constants.getGrade(product.grade_id, productsResponse.grades)
           }
           val catManager = LinearLayoutManager(rv_category.context, RecyclerView.HORIZONTAL, false)
           rv_category.layoutManager = catManager
           rv_category.setHasFixedSize(true)
           // The cache size equals the category count, so every category view stays cached while
           // the strip scrolls.
           rv_category.setItemViewCacheSize(productsResponse.categories.size)
           rv_category.adapter = CategoriesAdapter(productsResponse.categories, this)
           // Uses the saved "catId", so the last tapped category stays selected across searches,
           // reloads and recreate().
           setItemData(PowerPreference.getDefaultFile().getInt("catId"))
       }else{
           rv_items.visibility = View.INVISIBLE
           rv_category.visibility = View.INVISIBLE
           tv_home_no_data.visibility = View.VISIBLE
       }

    }

    /**
     * Saves the tapped category before filtering, so the next response or recreation reopens the
     * same category.
     */
    override fun onItemClick(catId: Int, position: Int) {
        PowerPreference.getDefaultFile().setInt("catId", catId)
        setItemData(catId)
    }

    /**
     * A linear filter on category_id. For example, products with category ids 1, 2 and 1 and catId
     * 1 give a two-item list. A category with no products gives an empty list, and the no-data
     * text stays hidden.
     */
    private fun setItemData(catId: Int) {
        val catList = ArrayList<Product>()
        allProductList.forEach { product ->
            if (catId == product.category_id) {
                catList.add(product)
            }
        }
        val itemManager = LinearLayoutManager(rv_items.context)
        rv_items.layoutManager = itemManager
        rv_items.setHasFixedSize(true)
        rv_items.setItemViewCacheSize(catList.size)
        // A new adapter is built on every call; this activity is passed as all four click
        // listeners.
        rv_items.adapter = ItemAdapter(catList, this, this, this, this, 0)
    }

    /**
     * Back asks for confirmation and finishes only on "Yes".
     */
    override fun onBackPressed() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.exit_dialog))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.yes)) { dialog, id ->
                finish()
            }
            .setNegativeButton(getString(R.string.no)) { dialog, id ->
                dialog.cancel()
            }
        val alert = builder.create()
        alert.show()
    }

    override fun onEditClick(product: Product?) {
    }

    override fun onDeleteClick(product: Product?) {
    }

    /**
     * Null products from the adapter are ignored.
     */
    override fun onProductClick(product: Product?) {
       if (product != null){
           openProductHistoryActivity(product)
       }
    }

    private fun openProductHistoryActivity(product: Product) {
        // The Product is passed under the extra key "product"; putExtra accepts it, so it is
        // Parcelable or Serializable.
        val intent = Intent(bContext, ProductHistoryActivity::class.java)
        intent.putExtra("product",product)
        startActivity(intent)
    }

    override fun onImageClick(product: Product?) {
        openImageDialog(product)
    }

    /**
     * Any non-null image list, empty or not, opens ImageViewActivity with the product. Only a null
     * product or a null list shows the no-images toast.
     */
    private fun openImageDialog(product: Product?) {
        if (product?.multiple_images != null){
            if (product.multiple_images.isNotEmpty()){
                val intent = Intent(bContext, ImageViewActivity::class.java)
                intent.putExtra("product",product)
                startActivity(intent)
            }else{
                val intent = Intent(bContext, ImageViewActivity::class.java)
                intent.putExtra("product",product)
                startActivity(intent)
            }

        }else{
            toast(resources.getString(R.string.no_images))
        }
    }


}
