/*
 * Extension helpers for activities: toasts and colours resolve through the application context,
 * and view models come from a provider scoped to the activity.
 */
package com.zenbetix.lib.utils

import android.app.Activity
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Shows a [Toast]
 */
fun Activity.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(applicationContext, message, duration).show()
}

/**
 * Resolves a colour resource id to its colour value via ContextCompat.
 */
fun Activity.getColorRes(id: Int): Int {
    return ContextCompat.getColor(applicationContext, id)
}

/**
 * Gets a [ViewModel] created by the given [factory]
 */
inline fun <reified VM : ViewModel> AppCompatActivity.viewModelOf(factory: ViewModelProvider.Factory): VM {
    return ViewModelProvider(this, factory).get(VM::class.java)
}
