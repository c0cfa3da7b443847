/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the app. onMessageReceived
 * checks the notification opt-in stored in shared preferences, merges the notification part and
 * the data payload into a title, body and target Intent, and hands them to sendNotification.
 * sendNotification wraps the Intent in a PendingIntent and posts it on a default channel.
 * onNewToken forwards each new token to sendRegistrationToServer, which sends a Volley POST
 * carrying the app ID, Android ID and token as query parameters.
 */
package com.zenbetix.lib.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.zenbetix.lib.R
import com.zenbetix.lib.ui.main.HomeActivity
import com.zenbetix.lib.utils.Constant
import com.zenbetix.lib.utils.SharedPrefHelper
import com.zenbetix.lib.utils.getAndroidID
import com.zenbetix.lib.utils.getRealAppID
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseInstanceIdService : FirebaseMessagingService() {
    private val TAG = "MyFirebaseMsgService"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: ${remoteMessage.from}")

        // Notification fields take precedence over data-payload fields below; missing ones start
        // as empty strings so the isNotEmpty checks work.
        var title: String = remoteMessage.notification?.title ?: ""
        var body: String = remoteMessage.notification?.body ?: ""
        val sharedPrefs : SharedPreferences? = this.getSharedPreferences(SharedPrefHelper.SHARED_PREF_KEY, Context.MODE_PRIVATE)
        if (sharedPrefs == null) {
            Log.v(TAG, "cannot get sharedPreferences")
            return
        }
        // Notifications default to enabled when the key has never been written; a stored false
        // drops the message silently.
        val isEnableNotification = sharedPrefs.getBoolean(SharedPrefHelper.NOTIFICATION, true)
        if (!isEnableNotification) {
            return
        }

        // Stays false unless some body text exists, so a message with no body in either part posts
        // nothing.
        var isNotification = false
        val intent :Intent

        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: ${remoteMessage.data}")

            val bodyFromPayload = remoteMessage.data["body"] ?: ""
            val titleFromPayload = remoteMessage.data["title"] ?: ""
            val route = remoteMessage.data["route"] ?: ""
            val routeData = remoteMessage.data["routeData"] ?: ""
            // Body precedence is notification body, then payload body; e.g. an empty notification
            // body with data body "Hi" yields body "Hi" and a notification.
            if(body.isNotEmpty())   {
                isNotification = true
            } else if (bodyFromPayload.isNotEmpty() ) {
                body = bodyFromPayload
                isNotification = true
            }
            // Title falls back from notification title to payload title to the app name, so it is
            // never empty even when the body is.
            title = if(title.isNotEmpty()) {
                title
            } else if (titleFromPayload.isNotEmpty()) {
                titleFromPayload
            } else {
                getString(R.string.app_name)
            }

            if (route == "browser") {
                // Only http or https routeData opens a browser; any other value, including empty,
                // falls back to HomeActivity without a route extra.
                if (routeData.startsWith("http://") || routeData.startsWith("https://")) {
                    Log.v(TAG, "open browser")
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(routeData))
                } else {
                    // invalid route url
                    Log.v(TAG, "open home")
                    intent = Intent(this, HomeActivity::class.java)
                }
            } else {
                // default
                Log.v(TAG, "open home (default)")

                val sharedPrefs = getSharedPreferences(SharedPrefHelper.SHARED_PREF_KEY, Context.MODE_PRIVATE)
                if (sharedPrefs != null) {
                    val editor = sharedPrefs.edit()
                    // Cleared on every non-browser route before the Intent is built; the flag
                    // lives in the same preferences file as the opt-in.
                    editor.putBoolean(SharedPrefHelper.CONSUMED_INTENT, false)
                    editor.apply()
                }

                intent = Intent(this, HomeActivity::class.java)
                // route may be empty here, so HomeActivity then receives an empty string extra.
                intent.putExtra("route", route)
            }
        } else {
            // ペイロードなし
            if(body.isNotEmpty())   {
                isNotification = true
            }
            // Without a data payload only the notification part counts, and the title falls back
            // straight to the app name.
            title = if(title.isNotEmpty()) {
                title
            } else {
                getString(R.string.app_name)
            }

            intent = Intent(this, HomeActivity::class.java)
        }

        if(isNotification){
            sendNotification(title, body, intent)
        }
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token")

        // Each refreshed token is sent at once; the response is only logged, so a failed request
        // is not retried here.
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String) {
        Log.d(TAG, "sendRegistrationTokenToServer()")
// Instantiate the RequestQueue.
        val queue = Volley.newRequestQueue(this)
        // appId and uuid identify this installation to the server alongside the token and are
        // concatenated into the URL as they are.
        val appID: String = getRealAppID(applicationContext)
        val uuid = getAndroidID(applicationContext)
        val apiRequestParams =
            "?action=regFCM" +
                    "&appId=$appID" +
                    "&uuid=$uuid" +
                    "&token=$token"

        // Logs action and appId only, leaving uuid and token out of the log.
        Log.d(TAG,"requestBody: action=regFCM, appId=$appID")

        // Request a string response from the provided URL.
        val stringRequest = object : StringRequest(Request.Method.POST,
            Constant.APP_URL_FCM + apiRequestParams,
            Response.Listener<String> { response ->
                Log.d(TAG,"response " + response)                    }
            , Response.ErrorListener {
                Log.d(TAG, "error: " + it.toString())
            }) {
        }

        // Add the request to the RequestQueue.
        queue.add(stringRequest)
    }

    private fun sendNotification(messageTitle: String, messageBody: String, intent: Intent) {
        // CLEAR_TOP finishes activities above an existing instance of the target activity in its
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // From Android 12 on, a PendingIntent must declare mutability, so FLAG_IMMUTABLE is added;
        // request code 0 means every notification shares one PendingIntent, and
        // FLAG_UPDATE_CURRENT swaps in the latest extras.
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            // Older versions use FLAG_ONE_SHOT, so the PendingIntent works for a single tap only.
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
        }

        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.icon_default_firebase)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android 8 on; creating an existing channel id again does not
        // reset user settings, so this runs per message. The description string is used as the
        // channel's name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId,
                    getString(R.string.default_notification_channel_description),
                    NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }

        // Fixed id 0 means each new push replaces the previous notification instead of stacking.
        val id = 0 /* ссылка на уведомление. Если нужно отменить или обновить уведомление, воспользуйтесь этой ссылкой. */

        notificationManager.notify(id, notificationBuilder.build())
    }
}
