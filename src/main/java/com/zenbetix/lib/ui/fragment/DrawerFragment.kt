/*
 * Shows a title handed in through arguments in a simple layout, and routes saved instance state
 * through the slider view in that layout. newInstance stores the title under KEY_TITLE, which
 * onCreateView reads back.
 */
package com.zenbetix.lib.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenbetix.lib.databinding.FragmentSimpleSampleBinding

class DrawerFragment : Fragment() {
    private var _binding: FragmentSimpleSampleBinding? = null

    /**
     * Throws while _binding is null, so views may be touched only after onCreateView.
     */
    private val binding get() = _binding!!

    companion object {
        private const val KEY_TITLE = "title"

        fun newInstance(title: String): DrawerFragment {
            return DrawerFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSimpleSampleBinding.inflate(inflater, container, false)
        // Reads the same key that newInstance stores; without arguments the text is null.
        binding.title.text = arguments?.getString(KEY_TITLE)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The slider writes its own state into outState and the returned Bundle is what the base
        // class saves; this relies on the view having been created.
        super.onSaveInstanceState(binding.slider.saveInstanceState(outState))

    }
}
