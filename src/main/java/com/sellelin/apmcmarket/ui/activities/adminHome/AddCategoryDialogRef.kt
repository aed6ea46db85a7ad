package com.sellelin.apmcmarket.ui.activities.adminHome

/**
 * Bound reference to one activity's addCategoryDialog; get and set read and write that field on
 * the activity passed in.
 * Reference bound to one activity; name, owner and getter signature identify its
 * addCategoryDialog, which get and set access directly.
 * Bound reference to one activity's addCategoryDialog; set accepts only an AlertDialog or null,
 * otherwise the cast throws.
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
