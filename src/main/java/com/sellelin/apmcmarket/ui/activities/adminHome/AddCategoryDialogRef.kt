package com.sellelin.apmcmarket.ui.activities.adminHome

/**
 * Bound reference to one activity's addCategoryDialog; get and set read and write that field on
 * the activity passed in, and name, owner and getter signature identify it. set accepts only an
 * AlertDialog, otherwise the cast throws.
 */
internal class AddCategoryDialogRef(activity: AdminHomeActivity) : kotlin.jvm.internal.MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as AdminHomeActivity).addCategoryDialog
    }

    override fun set(value: Any?) {
        (this.receiver as AdminHomeActivity).addCategoryDialog = value as android.app.AlertDialog
    }

    override val name: String get() = "addCategoryDialog"

    override fun getOwner(): kotlin.reflect.KDeclarationContainer {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(AdminHomeActivity::class.java)
    }

    override fun getSignature(): String = "getAddCategoryDialog()Landroid/app/AlertDialog;"
}
