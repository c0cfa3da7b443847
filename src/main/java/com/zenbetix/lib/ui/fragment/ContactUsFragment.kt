/*
 * Builds a contact screen from the contact entries of the menu item set through newInstance, but
 * only when the shared posts state is already Success as the view is created. onViewCreated copies
 * each entry into a string field, loads the logo and wires the email, mobile, office and website
 * rows to mail, phone and browser actions. Social icons share actionClickListener, which picks its
 * link by the clicked view's id. The click handlers read the string fields at click time. The
 * binding is valid only between onCreateView and onDestroyView.
 */
package com.zenbetix.lib.ui.fragment

import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.zenbetix.lib.R
import com.zenbetix.lib.databinding.FragmentContactUsBinding
import com.zenbetix.lib.model.Data
import com.zenbetix.lib.model.State
import com.zenbetix.lib.utils.StyleUtils
import com.zenbetix.lib.utils.hide
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ContactUsFragment : BaseFragment() {

    private var _binding: FragmentContactUsBinding? = null
    /**
     * Throws if used while _binding is null, that is before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    private val TAG = ContactUsFragment::class.java.simpleName

    /**
     * An empty string means the contact was not configured, and onViewCreated then hides its view.
     */
    private var strEmail = ""
    private var strOffice = ""
    private var strMobile = ""
    private var strWebsite = ""
    private var strFacebook = ""
    private var strInstagram = ""
    private var strWhatsapp = ""
    private var strLine = ""
    private var strWechat = ""
    private var strFbMessenger = ""

    private var nonSocialIdList = listOf(
        R.id.contactUsEmail,
        R.id.contactUsMobile,
        R.id.contactUsOffice,
        R.id.contactUsWeb
    )

    /**
     * One listener serves every social icon; the branch is chosen by the id of the view it was
     * attached to in onViewCreated.
     */
    private val actionClickListener = View.OnClickListener { view ->
        Log.d(TAG, "${view.id}")
        when (view.id) {
            R.id.contactUsFacebook -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + strFacebook))
                intent.setPackage("com.facebook.katana")
                checkIntent(requireContext(), intent, strFacebook)
            }
            R.id.contactUsInstagram -> {
                val link = strInstagram.replace("https://instagram.com/", "http://instagram.com/_u/")
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                intent.setPackage("com.instagram.android")
                checkIntent(requireContext(), intent, strInstagram)
            }
            R.id.contactUsWhatsapp -> {
                val link = "https://api.whatsapp.com/send?phone=" + strWhatsapp
                // The intent opens an smsto: URI with the bare number, while checkIntent also
                // receives the api.whatsapp.com link built from the same number.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("smsto:$strWhatsapp"))
                intent.setPackage("com.whatsapp")
                checkIntent(requireContext(), intent, link)
            }
            R.id.contactUsLine -> {
                val link = if (strLine.startsWith("https://")) strLine else "https://line.me/R/ti/p/~" + strLine
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }
            R.id.contactUsWechat -> {
            }
            R.id.contactUsMessenger -> {

            }
        }
    }

    companion object {
        fun newInstance(title: String, menuItem: Data.Menu): ContactUsFragment {
            return ContactUsFragment().apply { setBundle(title, menuItem) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentContactUsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views so the fragment holds no stale layout after its view is destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The state is read once and not observed, so the screen is filled only if Success is
        // already present at this point.
        val postJson = viewModel._postsLiveData.value
        when (postJson){
            is State.Loading -> {
                Log.v(TAG, "Loading")
            }
            is State.Success -> {
                Log.d(TAG, "Success")
                Log.d(TAG, "NOT null")
                Log.d(TAG, menuMode)
                // colorMain tints row text, colorPri tints row icons; both come from the style by
                // these keys.
                val colorMain = StyleUtils.getColor(postJson.data.data.style, "Font_main")
                val colorPri = StyleUtils.getColor(postJson.data.data.style, "Button_Pri")

                // Unknown contact types are ignored, and a repeated type overwrites the earlier
                // value.
                for (item in menuItem.content.contactTypes) {
                    when (item.contactType) {
                        "email" -> strEmail = item.value
                        "officeTel" -> strOffice = item.value
                        "mobileTel" -> strMobile = item.value
                        "website" -> strWebsite = item.value
                        "facebook" -> strFacebook = item.value
                        "instagram" -> strInstagram = item.value
                        "whatsapp" -> strWhatsapp = item.value
                        "line" -> strLine = item.value
                        "wechat" -> strWechat = item.value
                    }
                }


                // Caches both source and transformed logo images on disk.
                Glide.with(this)
                    .load(postJson.data.data.manifest.navLogo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(binding.contactUsLogo)


                binding.contactUsEmail.apply {
                    if (strEmail.isNotEmpty()) {
                        setText(strEmail)
                        setTextColor(colorMain)
                        setImageColorFilter(colorPri, PorterDuff.Mode.SRC_IN)
                        // The click target is the CardView inside each row, found by the shared id
                        // contactCardView, not the row itself.
                        findViewById<CardView>(R.id.contactCardView).setOnClickListener {
                            // SENDTO with a mailto: URI lets only mail apps answer; if none
                            // resolves, a toast is shown instead of launching the chooser.
                            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$strEmail"))
                            if (emailIntent.resolveActivity(requireActivity().packageManager) != null) {
                                startActivity(Intent.createChooser(emailIntent, getString(R.string.via)))
                            } else Toast.makeText(this@ContactUsFragment.context,
                                getString(R.string.cannot_find_email_app),
                                Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else hide()
                }


                binding.contactUsMobile.apply {
                    if (strMobile.isNotEmpty()) {
                        setText(strMobile)
                        setTextColor(colorMain)
                        setImageColorFilter(colorPri, PorterDuff.Mode.SRC_IN)
                        findViewById<CardView>(R.id.contactCardView).setOnClickListener {
                            // Hands a tel: URI with the stored number to whichever app handles
                            // viewing it.
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tel:$strMobile")))
                        }
                    } else hide()
                }
                binding.contactUsOffice.apply {
                    if (strOffice.isNotEmpty()) {
                        setText(strOffice)
                        setTextColor(colorMain)
                        setImageColorFilter(colorPri, PorterDuff.Mode.SRC_IN)
                        findViewById<CardView>(R.id.contactCardView).setOnClickListener {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tel:$strOffice")))
                        }
                    } else hide()
                }
                binding.contactUsWeb.apply {
                    if (strWebsite.isNotEmpty()) {
                        setText(strWebsite)
                        setTextColor(colorMain)
                        setImageColorFilter(colorPri, PorterDuff.Mode.SRC_IN)
                        findViewById<CardView>(R.id.contactCardView).setOnClickListener {
                            openBrowser(requireContext(), strWebsite)
                        }
                    } else hide()
                }
                // Each social icon gets the listener even when hidden, so visibility alone decides
                // whether it can be tapped.
                if (strFacebook.isEmpty()) binding.contactUsFacebook.hide()
                binding.contactUsFacebook.setOnClickListener(actionClickListener)
                if (strInstagram.isEmpty()) binding.contactUsInstagram.hide()
                binding.contactUsInstagram.setOnClickListener(actionClickListener)

                if (strWhatsapp.isEmpty()) binding.contactUsWhatsapp.hide()
                binding.contactUsWhatsapp.setOnClickListener(actionClickListener)
                if (strLine.isEmpty()) binding.contactUsLine.hide()
                binding.contactUsLine.setOnClickListener(actionClickListener)

                if (strWechat.isEmpty()) binding.contactUsWechat.hide()
                binding.contactUsWechat.setOnClickListener(actionClickListener)
                if (strFbMessenger.isEmpty()) binding.contactUsMessenger.hide()
                binding.contactUsMessenger.setOnClickListener(actionClickListener)

            }
            is State.Error -> {
                // Only logged; the inflated layout stays as it is.
                Log.v(TAG, "error: ${postJson.message}")

            }
            else ->{

            }
        }

    }
}
