/*
 * Custom on/off toggle inflated from item_custom_toggle: a thumb LinearLayout slides
 * toggleDragSize pixels across a rounded background. A click flips the state with an animation and
 * notifies the ToggleListener, while assigning checked animates to the new state without
 * notifying. When the slide ends, the background changes: the app's main colour when on, grey
 * disabled colours when off. The positive and negative labels come from the BankingSwitch
 * styleable attributes, and every assignment redraws the thumb through ViewUtils.setToggleButtons.
 */
package wit.android.bcpBankingApp.ui.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout

import obfuscated.ColorResolver
import obfuscated.ToggleListener
import obfuscated.ViewUtils

import pt.millennium.corpApp.R

import wit.android.bcpBankingApp.core.ApplicationManager

class BankingSwitch(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Check if Switch is checked
     *
     * @return Is switch checked
     */
    var isChecked = false
        /**
         * Set as soon as the animation starts, so reads during the 150 ms slide already return the
         * new state.
         */
        private set
    private var thumb: LinearLayout? = null
    /**
     * The init block assigns this, so refreshThumb runs during construction and needs the layout
     * to be inflated first.
     */
    var positiveText: String? = ""
        set(value) {
            field = value
            refreshThumb()
        }
    var negativeText: String? = ""
        set(value) {
            field = value
            refreshThumb()
        }

    /**
     * Refresh on On/Off state for the thumb
     */
    private fun refreshThumb() {
        // Finds the thumb by id again instead of using the thumb field.
        val linearLayout = findViewById<LinearLayout>(R.id.thumb)
        ViewUtils.setToggleButtons(context, this, positiveText, negativeText, linearLayout, this)
    }
    var toggleListener: ToggleListener? = null
    /**
     * Set the switch checked state using animation
     *
     * @param isChecked Set switch checked
     */
    var checked: Boolean
        get() = isChecked
        set(isChecked) {
            // Assigning the current value does nothing; a different value animates with listener
            // notification off.
            if (this.isChecked != isChecked) {
                animateToState(isChecked, false)
            }
        }

    /**
     * Animate the thumb so the associated state is visible
     *
     * @param isChecked            If offset should move in the end
     * @param animateToState Do we need to call [ToggleListener] for thumb position change
     */
    private fun animateToState(isChecked: Boolean, animateToState: Boolean) {
        val dragSize = context.resources.getDimensionPixelSize(R.dimen.toggleDragSize)
        val TA: TranslateAnimation
        // With a drag size of 40 px, turning on moves the thumb from 0 to 40 and turning off moves
        // it from 40 back to 0.
        TA = if (isChecked) {
            TranslateAnimation(0f, dragSize.toFloat(), 0f, 0f)
        } else {
            TranslateAnimation(dragSize.toFloat(), 0f, 0f, 0f)
        }
        TA.duration = 150
        // Keeps the thumb drawn at its end offset after the animation; its layout position does
        // not change.
        TA.fillAfter = true
        TA.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                if (isChecked) {
                    showOnState(this@BankingSwitch)
                } else {
                    showOffState(this@BankingSwitch)
                }
                // True only for clicks, so the listener hears user toggles and not programmatic
                // changes.
                if (animateToState) {
                    if (isChecked) {
                        if (toggleListener != null) {
                            toggleListener!!.onToggledOn()
                        }
                    } else {
                        if (toggleListener != null) {
                            toggleListener!!.onToggledOff()
                        }
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        thumb!!.startAnimation(TA)
        this.isChecked = isChecked
    }

    /**
     * Apply disabled background layout
     */
    private fun applyDisabledBackground() {
        val drawable = GradientDrawable()
        // The off look uses an 8 px corner radius and a 3 px buttonGreyBgDarker border, filled
        // with buttonDisabled.
        drawable.cornerRadius = 8f
        drawable.setStroke(3, ColorResolver.getColor(context, R.color.buttonGreyBgDarker))
        drawable.setColor(ColorResolver.getColor(context, R.color.buttonDisabled))
        ViewUtils.setBackgroundDrawable(this, drawable)
    }

    companion object {
        /**
         * Change the switch background to On State
         *
         * @param customSwitch Associated [BankingSwitch]
         */
        private fun showOnState(customSwitch: BankingSwitch) {
            // Redraws the thumb, then uses the main colour for both the border and the fill; the
            // off state does not redraw the thumb.
            customSwitch.refreshThumb()
            val mainColor = ApplicationManager.instance.mainColor
            val drawable = GradientDrawable()
            drawable.cornerRadius = 8f
            drawable.setStroke(3, mainColor)
            drawable.setColor(mainColor)
            customSwitch.background = drawable
        }

        /**
         * Change the switch background to Off State
         *
         * @param customSwitch Associated [BankingSwitch]
         */
        private fun showOffState(customSwitch: BankingSwitch) {
            customSwitch.applyDisabledBackground()
        }
    }

    init {
        RelativeLayout.inflate(getContext(), R.layout.item_custom_toggle, this)
        thumb = findViewById<View>(R.id.thumb) as LinearLayout
        // Index 1 of the styleable array is read as the positive text and index 0 as the negative
        // text; the array is recycled once both are read.
        val xArray: TypedArray = getContext().theme.obtainStyledAttributes(attrs, R.styleable.BankingSwitch, 0, 0)
        positiveText = xArray.getString(1)
        negativeText = xArray.getString(0)
        xArray.recycle()
        // Each click animates to the opposite of the current state and notifies the listener.
        setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (isChecked) {
                    animateToState(false, true)
                } else {
                    animateToState(true, true)
                }
            }
        })
    }
}
