/*
 * Sets up the process once at start. onCreate logs SHA digests of a package's signing
 * certificates, forces the light theme, runs first-launch preference setup, starts Firebase and
 * the Facebook SDK, and builds an OkHttp client. It then installs a drawer image loader that hands
 * image URIs to Coil and picks placeholder drawables by tag, so drawer code does not load images
 * itself.
 */
package com.zenbetix.lib

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDelegate
import coil.Coil
import coil.clear
import coil.request.ImageRequest
import com.zenbetix.lib.utils.SharedPrefHelper
import com.google.firebase.FirebaseApp
import com.facebook.FacebookSdk
import com.mikepenz.iconics.Iconics
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.backgroundColorRes
import com.mikepenz.iconics.utils.sizeDp
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader
import com.mikepenz.materialdrawer.util.DrawerImageLoader
import com.mikepenz.materialdrawer.util.getPlaceHolder
import dagger.hilt.android.HiltAndroidApp
import okhttp3.OkHttpClient
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

@HiltAndroidApp(Application::class)
class MainApplication : Hilt_MainApplication() {
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var client: OkHttpClient
    override fun onCreate() {
        super.onCreate()
        // Log the signing key hashes of the package
        try {
            // GET_SIGNATURES fills info.signatures; if the named package is not installed,
            // NameNotFoundException skips the logging and startup carries on.
            val info = packageManager.getPackageInfo(
                    "com.zenbetix.lib.ui.main",
                    PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                // A fresh digest is made per certificate, so each logged hash covers exactly one
                // signature; Base64.DEFAULT adds a trailing newline to the output.
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }
        // Remove dark mode
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        SharedPrefHelper.firstTimeOpenAppSetting(this)
        // No manifest merger brings Firebase's init provider: the app starts Firebase from its own options.
        FirebaseApp.initializeApp(this)
        // Nor Facebook's: LoginManager needs the SDK started with the app's id.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id))
        FacebookSdk.sdkInitialize(this)
        client = OkHttpClient.Builder()
                .build()

        Iconics.init(this)

        // Registered once here; the drawer library calls set, cancel and placeholder on this
        // object for the images it shows.
        DrawerImageLoader.init(object : AbstractDrawerImageLoader() {

            override fun set(imageView: ImageView, uri: Uri, placeholder: Drawable, tag: String?) {
                val context = imageView.context
                val imageLoader = Coil.imageLoader(context)
                val request = ImageRequest.Builder(context)
                        .data(uri)
                        .target(imageView)
                        .allowHardware(false)
                        .placeholder(placeholder)
                        .build()
                imageLoader.enqueue(request)
            }

            override fun cancel(imageView: ImageView) {
                // Cancels any pending Coil request for this view and clears its image, so a
                // recycled view doesn't show a stale picture.
                imageView.clear()
            }

            override fun placeholder(ctx: Context, tag: String?): Drawable {
                // default icon
                return if (tag == DrawerImageLoader.Tags.PROFILE.name) {
                    getPlaceHolder(ctx)
                } else if (tag == DrawerImageLoader.Tags.ACCOUNT_HEADER.name) {
                    // A 56dp drawable filled with the primary colour; customUrlItem below gets the
                    // same size in red.
                    IconicsDrawable(ctx, " ").apply {
                        backgroundColorRes = R.color.primary
                        sizeDp = 56
                    }

                } else if (tag == "customUrlItem") {
                    IconicsDrawable(ctx, " ").apply {
                        backgroundColorRes = R.color.md_red_500
                        sizeDp = 56
                    }

                } else {
                    super.placeholder(ctx, tag)
                }
            }
        })

    }
}
