/*
 * Shows four language choices. Tapping one passes its language code to setLocate and then opens
 * AuthActivity in a fresh task.
 */
package com.sellelin.apmcmarket.ui.activities.language

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.databinding.ActivityLanguageSelectBinding
import com.sellelin.apmcmarket.ui.activities.login.AuthActivity
import com.sellelin.apmcmarket.utils.application.BaseActivity

class LanguageSelectActivity : BaseActivity() {

    lateinit var binding: ActivityLanguageSelectBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_language_select)

        // Each handler calls setLocate before sendtoLogin, so the chosen code is applied before
        // AuthActivity starts.
        binding.tvEnglish.setOnClickListener {
            setLocate("en")
            sendtoLogin()
        }
        binding.tvGujrati.setOnClickListener {
            setLocate("gu")
            sendtoLogin()
        }
        binding.tvMarathi.setOnClickListener {
            setLocate("mr")
            sendtoLogin()
        }
        binding.tvHindi.setOnClickListener {
            setLocate("hi")
            sendtoLogin()
        }
    }

    private fun sendtoLogin() {
        val intent = Intent(bContext, AuthActivity::class.java)
        // Combining these flags clears the existing task, which removes this screen from the back
        // stack, so back in AuthActivity does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

}
