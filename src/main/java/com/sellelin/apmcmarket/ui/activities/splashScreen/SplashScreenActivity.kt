package com.sellelin.apmcmarket.ui.activities.splashScreen

import android.content.Intent
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelin.apmcmarket.R
import com.sellelin.apmcmarket.ui.activities.login.AuthActivity
import com.sellelin.apmcmarket.utils.application.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Navigates to AuthActivity after a fixed 3 s splash. The delay runs in a scope this activity
 * owns.
 */
class SplashScreenActivity : BaseActivity() {
    val activityScope = CoroutineScope(Dispatchers.Main)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        // The same Animation instance is set on both views, so they fade in together.
        val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        findViewById<ConstraintLayout>(R.id.splash_dialog).animation = animation
        findViewById<ImageView>(R.id.imageView).animation = animation

    }

    /**
     * The 3 s count starts on every resume, so a user who left during the splash is taken on when
     * returning.
     */
    override fun onResume() {
        super.onResume()
        activityScope.launch {
            delay(3000) // Delay for 3 seconds (3000 milliseconds)
            // Code to execute after 3 seconds
            val intent = Intent(this@SplashScreenActivity, AuthActivity::class.java)
            startActivity(intent)
            // Finishing removes the splash from the back stack, so Back from AuthActivity does not
            // return here.
            finish()
        }
    }

    /**
     * Leaving before the 3 s are up cancels the pending navigation; onResume starts it again.
     */
    override fun onPause() {
        activityScope.coroutineContext.cancelChildren()
        super.onPause()
    }
}
