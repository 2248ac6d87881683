/*
 * Shows one slider item. It inflates its binding, reads a SlideModel from its arguments and loads
 * the image with Glide at full screen width in 16:9. Its overlay opens click_data with
 * ACTION_VIEW, and is enabled only when click_type is non-empty and not "none".
 */
package app.ui.slider

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.pelrezo.instashop.data.models.SlideModel
import com.pelrezo.instashop.databinding.FragmentSliderBinding

class SlideFragment: Fragment() {
    lateinit var model: SlideModel
    lateinit var binding: FragmentSliderBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return FragmentSliderBinding.inflate(layoutInflater, container, false)
            .also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (arguments != null) {
            // Without arguments, model stays uninitialized and the first read of model.image below
            // throws.
            model = requireArguments().getSerializable(MODEL) as SlideModel
        }

        // 16:9 image sized to the screen width
        val imageWidth = Resources.getSystem().displayMetrics.widthPixels
        // For example, a 1080 px wide screen gives 1080 / 16 * 9 = 607.5, which is truncated to
        // 607 px.
        val imageHeight = ((imageWidth / 16.0f) * 9).toInt()

        Glide.with(this)
            .load(model.image)
            .override(imageWidth, imageHeight)
            .centerCrop()
            .into(binding.imgCover)

        binding.frameClick.isEnabled = model.click_type.isNotEmpty() && model.click_type != "none"
        binding.frameClick.setOnClickListener {
            // click_data is parsed as a URI and handed to the system, which picks the app that
            // opens it.
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(model.click_data))
            requireContext().startActivity(browserIntent)
        }
    }

    companion object {
        private const val MODEL = "MODEL"
    }
}
