package com.sellelin.apmcmarket.ui.activities.adminHome

/**
 * Bound reference to one activity's addCategoryDialog; set accepts only an AlertDialog or null,
 * otherwise the cast throws.
 */
internal class AddCategoryDialogRef3(activity: AdminHomeActivity) : kotlin.jvm.internal.MutablePropertyReference0(activity) {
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
