/*
 * Radio button that can tint its button with colors taken from the current theme instead of a
 * fixed color. The constructor wraps the context in the theme overlay, applies any buttonTint
 * given in XML and reads the useMaterialThemeColors flag. onAttachedToWindow then applies the
 * theme tint, but only when that flag is on and no tint is set yet. The theme tint list is built
 * on first use and cached in materialTintList, so later calls reuse the same list.
 */
package app.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.material.R;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public final class MaterialRadioButton extends AppCompatRadioButton {
    public static final int DEF_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
    /**
     * Row order matters: a ColorStateList uses the first row that matches the view's state, and
     * getMaterialThemeColorsTintList fills its colors array by these same indexes.
     */
    public static final int[][] TINT_STATES = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context baseContext, AttributeSet attributeSet) {
        // The overlay has to wrap the context before super runs, so the superclass and
        // getContext() both see the themed context.
        super(MaterialThemeOverlay.wrap(baseContext, attributeSet, R.attr.radioButtonStyle, DEF_STYLE_RES), attributeSet, R.attr.radioButtonStyle);
        Context context = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context, attributeSet, R.styleable.MaterialRadioButton, R.attr.radioButtonStyle, DEF_STYLE_RES);
        int tintIndex = R.styleable.MaterialRadioButton_buttonTint;
        if (attributes.hasValue(tintIndex)) {
            setButtonTintList(MaterialResources.getColorStateList(context, attributes, tintIndex));
        }
        // Defaults to false when the attribute is absent from XML and style.
        this.useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialTintList == null) {
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            int[][] states = TINT_STATES;
            int[] colors = new int[states.length];
            // Each color lays a theme color over colorSurface at a set alpha: enabled and checked
            // uses colorControlActivated at full strength, enabled and unchecked uses
            // colorOnSurface at 54%, and both disabled rows use colorOnSurface at 38%.
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0f);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            this.materialTintList = new ColorStateList(states, colors);
        }
        return this.materialTintList;
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipping when a tint already exists lets an XML buttonTint win; theme colors are
        // resolved here, once the view is attached.
        if (this.useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            // Clears every button tint, including one that came from XML.
            setButtonTintList(null);
        }
    }
}
