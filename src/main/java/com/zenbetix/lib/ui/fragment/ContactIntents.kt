package com.zenbetix.lib.ui.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens [intent] (an app's own link) if an app takes it, else [fallbackUrl] in the browser. */
fun checkIntent(context: Context, intent: Intent, fallbackUrl: String) {
    if (intent.resolveActivity(context.packageManager) != null) {
        context.startActivity(intent)
    } else {
        openBrowser(context, fallbackUrl)
    }
}

fun openBrowser(context: Context, url: String) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
