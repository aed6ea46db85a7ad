/*
 * Returns a new AuthViewModel holding the given repository whatever modelClass asks for; the cast
 * is unchecked, hence the suppression.
 */
package com.sellelin.apmcmarket.ui.activities.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sellelin.apmcmarket.repository.AuthRepository

@Suppress("UNCHECKED_CAST")
class AuthViewModelProvider(private val repository: AuthRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AuthViewModel(repository) as T
    }
}
