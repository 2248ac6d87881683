/*
 * Shows one service received in the launching intent and turns the user's input into an order for
 * it. onCreate reads the ServiceModel, fills the views and picks a standard or custom-comment
 * layout. setupListeners wires up clipboard paste, price updates, the off-code check and order
 * submission. discountPercent is the shared state: an applied off code sets it, and
 * updateTotalPrice reads it on each recalculation. Both network calls disable their button and
 * show progress until resetCheckOffButton or hideSubmitProgress restores them.
 */
package com.pelrezo.instashop.ui.detail

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.Observer
import com.pelrezo.instashop.R
import com.pelrezo.instashop.data.models.ServiceModel
import com.pelrezo.instashop.ui.base.BaseActivity
import com.pelrezo.instashop.ui.web_view.WebViewActivity
import databinding.ActivityDetailBinding
import api.ApiRequestBuilder
import app.dispatch.CallbackDispatcher
import app.handlers.ScreenStateObserver
import com.pelrezo.instashop.data.remote.callbacks.CheckOffCodeCallback
import com.pelrezo.instashop.data.remote.callbacks.OrderAddCallback
import extensions.convertEnNumberToPersian
import favorites.FavoritesManager
import kotlin.math.roundToLong
import app.feature.CallLiveData
import utils.gone
import utils.setPrice
import utils.toast

class DetailActivity : BaseActivity() {

    lateinit var binding: ActivityDetailBinding
    /**
     * Holds the result of the off-code request. It is created on first use when the check button
     * is pressed.
     */
    private val offCodeResult by lazy { CallLiveData<CheckOffCodeCallback>() }
    val favoritesManager by lazy { FavoritesManager.getInstance(this) }
    private val orderResult by lazy { CallLiveData<OrderAddCallback>() }
    private val offCodeListener = ScreenStateObserver(this, 4)
    private val orderListener = CallbackDispatcher(this, 7)

    lateinit var service: ServiceModel
    /**
     * Stays 0 until an off code is applied, so totals are shown without a discount before then.
     */
    @JvmField var discountPercent = 0
    @JvmField var walletDialog: AlertDialog? = null
    @JvmField var successDialog: AlertDialog? = null

    // Applies the discount percent returned for the entered off code
    private val offCodeObserver = Observer<Int> { discount ->
        resetCheckOffButton()
        discountPercent = discount
        toast(getString(R.string.discount_code_has_been_applied))
        updateTotalPrice()
    }

    // Handles the order result, 1 meaning success
    private val orderObserver = Observer<Int> { result ->
        hideSubmitProgress()
        if (result == 1) {
            toast(getString(R.string.success_order))
            finish()
        } else {
            toast(getString(R.string.error_order))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The key must match the one start writes. The cast fails if the extra is missing or is
        // not a ServiceModel.
        service = intent.getSerializableExtra("SERVICE") as ServiceModel

        setupToolbar(binding.layoutToolbar, null)

        binding.layoutToolbar.img2.visibility = View.VISIBLE
        // The toolbar's second icon reflects whether this service's id is already in the
        // favorites.
        if (favoritesManager.getFavorites().contains(service.id)) {
            binding.layoutToolbar.img2.setImageResource(R.drawable.ic_favorite)
        } else {
            binding.layoutToolbar.img2.setImageResource(R.drawable.ic_favorite_empty)
        }
        binding.layoutToolbar.img2.setOnClickListener {
            // A true result shows the empty icon and false shows the filled one, so the icon
            // follows the toggled state.
            val removed = favoritesManager.toggleFavorite(service.id)
            if (removed) {
                binding.layoutToolbar.img2.setImageResource(R.drawable.ic_favorite_empty)
            } else {
                binding.layoutToolbar.img2.setImageResource(R.drawable.ic_favorite)
            }
        }

        binding.txtTitle.text = service.name
        binding.txtDesc.text = service.desc
        binding.txtMin.text = service.min.convertEnNumberToPersian()
        binding.txtMax.text = service.max.convertEnNumberToPersian()
        // Prices in this screen are per 1000 units. updateTotalPrice and the comment watcher both
        // divide by 1000.
        binding.txtPrice.setPrice(service.price)

        // Switch between standard and custom comment mode
        if (service.type == "custom_comments") {
            binding.tilCustomComment.visibility = View.VISIBLE
            binding.tilCount.setEnabled(false)
            // In this mode the count field is locked: it starts at "0" and then follows the
            // number of comment lines.
            binding.edtCount.setText("0")
            // Each comment line counts as one unit. With price 2000 and three lines, 3 * 2000 /
            // 1000 = 6 is shown. An empty field still splits into one empty line, so it counts as
            // 1. Setting edtCount below also fires the count watcher from setupListeners once it
            // is attached, and that watcher recomputes the total through updateTotalPrice with any
            // discount.
            binding.edtCustomComment.addTextChangedListener(afterTextChanged = { editable ->
                val lines = editable.toString().split("\n")
                val price = (lines.size * service.price.toFloat() / 1000).roundToLong().toString()
                binding.txtTotalPrice.text = price.convertEnNumberToPersian() + " " + getString(R.string.toman)
                // The order count is the number of comment lines.
                binding.edtCount.setText(lines.size.toString())
            })
            // Chain focus from Link → Custom Comment
            binding.edtLink.nextFocusDownId = binding.edtCustomComment.id
            // Every focus direction from the link field leads to the comment box, because the
            // count field is disabled in this mode.
            binding.edtLink.nextFocusForwardId = binding.edtCustomComment.id
            binding.edtLink.nextFocusLeftId = binding.edtCustomComment.id
            binding.edtLink.nextFocusRightId = binding.edtCustomComment.id
        } else {
            binding.tilCustomComment.visibility = View.GONE
            binding.tilCount.setEnabled(true)
            // Chain focus from Link → Count
            binding.edtLink.nextFocusDownId = binding.edtCount.id
        }

        // The input type is changed in a posted runnable, so it is applied on a later main-thread
        // pass rather than during onCreate.
        binding.edtLink.post {
            // Set input type to Uri to improve the soft keyboard.
            binding.edtLink.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or
                    InputType.TYPE_TEXT_VARIATION_URI
        }

        // Make the privacy policy part of the accepted text clickable
        val privacyPolicy = getString(R.string.privacy_policy)
        val privacyPolicyAccepted =
            getString(R.string.privacy_policy_accepted, privacyPolicy)
        val spannableString = SpannableString(privacyPolicyAccepted)
        // The span covers exactly the part of the formatted sentence where the policy name
        // appears.
        val startIndex = privacyPolicyAccepted.indexOf(privacyPolicy)
        val endIndex = startIndex + privacyPolicy.length
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.start(
                    this@DetailActivity,
                    "https://pnl.shop.example/api/v6//web_pages/static_pages/?type=1&app_type=1",
                    getString(R.string.privacy_policy)
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The link is marked only by colour, with no underline.
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(this@DetailActivity, R.color.color_auth_2)
            }
        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.txtPrivacy.text = spannableString
        // ClickableSpan only receives taps when a LinkMovementMethod is set. The transparent
        // highlight hides the selection flash on tap.
        binding.txtPrivacy.movementMethod = LinkMovementMethod.getInstance()
        binding.txtPrivacy.highlightColor = Color.TRANSPARENT
    }

    override fun setupListeners() {
        binding.tilLink.setEndIconOnClickListener {
            // Paste the copied link into the link field
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // An empty clipboard gives null here, which leaves the link field empty.
            binding.edtLink.setText(clipboard.primaryClip?.getItemAt(0)?.text)
        }

        // The total starts at zero until a count is entered.
        binding.txtTotalPrice.text = "0 ${getString(R.string.toman)}"
        binding.edtCount.addTextChangedListener(afterTextChanged = {
            // The total follows the count, less the discount percent of an off code already applied.
            updateTotalPrice()
        })

        binding.txtHaveOffCode.setOnClickListener {
            if (binding.linearOffCode.visibility == View.VISIBLE)
                binding.linearOffCode.gone()
            else
                binding.linearOffCode.visibility = View.VISIBLE
        }

        binding.btnCheckOffCode.setOnClickListener {
            // An empty code sends no request.
            if (binding.edtOffCode.text.isNullOrEmpty()) return@setOnClickListener

            // The button stays disabled until resetCheckOffButton runs, which blocks duplicate
            // checks while one is in flight.
            binding.btnCheckOffCode.setEnabled(false)
            binding.btnCheckOffCode.text = getString(R.string.please_wait)
            binding.progressCheckOffCode.visibility = View.VISIBLE

            // The request sends the user id, token, service id and entered code. Its result
            // reaches offCodeListener through offCodeResult.
            offCodeResult.load(ApiRequestBuilder.INSTANCE.getService(false).checkOffCode("1", getUserId(), getToken2(), service.id, binding.edtOffCode.text.toString()), this).observe(this, offCodeListener)
        }

        binding.btnSubmit.setOnClickListener {
            if (binding.edtLink.text.isNullOrEmpty()) {
                toast(getString(R.string.please_fill_fields))
                return@setOnClickListener
            }
            // With custom comments the comment box must be filled. In both modes the count must
            // then lie between service.min and service.max inclusive, and in custom mode it is the
            // auto-filled line count.
            if (service.type == "custom_comments" && binding.edtCustomComment.text.isNullOrEmpty()) {
                toast(getString(R.string.please_fill_fields))
                return@setOnClickListener
            } else {
                if (binding.edtCount.text.isNullOrEmpty() ||
                    binding.edtCount.text.toString().toDouble() < service.min.toInt() ||
                    binding.edtCount.text.toString().toDouble() > service.max.toInt()
                ) {
                    toast(getString(R.string.please_fill_fields))
                    return@setOnClickListener
                }
            }
            // Acceptance of the privacy text is checked last, after all field checks pass.
            if (!binding.checkPrivacy.isChecked) {
                toast(getString(R.string.must_accept_privacy))
                return@setOnClickListener
            }

            // Progress stays up until hideSubmitProgress re-enables the button.
            binding.btnSubmit.setEnabled(false)
            binding.btnSubmit.text = getString(R.string.please_wait)
            binding.progressSubmit.visibility = View.VISIBLE

            // The comment text and off code are always sent, even when their fields are hidden or
            // empty. The server receives the raw off code and does not receive the locally
            // computed total.
            orderResult.load(ApiRequestBuilder.INSTANCE.getService(false).addOrder("1", getUserId(), getToken2(), service.id, binding.edtLink.text.toString(), binding.edtCount.text.toString(), binding.edtCustomComment.text.toString(), binding.edtOffCode.text.toString()), this).observe(this, orderListener)
        }
    }

    fun updateTotalPrice() {
        try {
            // Any text that does not parse as a number throws, and the catch then shows zero.
            val count = binding.edtCount.text.toString().toDouble()
            // The base price is rounded to whole units before the discount is applied. For
            // example, count 500 at price 2000 gives 500 * 2000 / 1000 = 1000.
            val price = (count * service.price.toDouble() / 1000f).roundToLong().toDouble()
            // The discount is a percentage and toLong truncates the result. For example, 1000 at
            // 10% gives 900, and 1005 at 15% gives 854.25, shown as 854.
            val discounted = (price - discountPercent.toFloat() * price / 100f).toLong()
            binding.txtTotalPrice.text = discounted.toString().convertEnNumberToPersian() + " " +
                    getString(R.string.toman)
        } catch (e: Exception) {
            binding.txtTotalPrice.text = "0 ${getString(R.string.toman)}"
        }
    }

    /**
     * Undoes the busy state set by the off-code click handler. offCodeObserver calls it before
     * applying the discount.
     */
    fun resetCheckOffButton() {
        binding.btnCheckOffCode.setEnabled(true)
        binding.btnCheckOffCode.text = getString(R.string.check_off_code)
        binding.progressCheckOffCode.gone()
    }

    /**
     * Undoes the busy state set by the submit handler. orderObserver calls it on success and
     * failure alike.
     */
    fun hideSubmitProgress() {
        binding.btnSubmit.setEnabled(true)
        binding.btnSubmit.text = getString(R.string.order_submit)
        binding.progressSubmit.gone()
    }

    companion object {
        /**
         * Starts the activity and also returns the intent it built. The service travels under the
         * same "SERVICE" key that onCreate reads.
         */
        fun start(context: Context, service: ServiceModel): Intent {
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra("SERVICE", service)
            context.startActivity(intent)
            return intent
        }
    }
}
