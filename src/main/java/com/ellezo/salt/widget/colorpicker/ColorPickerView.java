/*
 * Combines a hue bar and a saturation/value picker into one color picker. Hue changes from
 * HuePicker are pushed into SatValPicker, and the color that SatValPicker reports is forwarded to
 * an outside listener held through a WeakReference. setColor works in the other direction: it sets
 * SatValPicker's color and then moves the hue bar to match.
 */
package com.ellezo.salt.widget.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ellezo.salt.R;

import java.lang.ref.WeakReference;

public class ColorPickerView extends RelativeLayout implements HuePicker.HuePickerListener, SatValPicker.SatValPickerListener {

    private HuePicker huePicker;
    private SatValPicker satValPicker;

    public interface ColorPickerViewListener {
        void onColorChanged(int color);
    }

    /**
     * Weak, so the picker does not keep its listener alive; once the listener is collected, color
     * changes are dropped.
     */
    private WeakReference listenerRef;

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.color_picker_layout, this);

        this.huePicker = this.findViewById(R.id.hue_picker);
        this.huePicker.addListener(this);

        this.satValPicker = this.findViewById(R.id.sat_val_picker);
        this.satValPicker.addListener(this);
    }

    /**
     * Implement HuePickerListener.onHueChanged()
     * @param hue The new hue, in HSV space
     */
    @Override
    public void onHueChanged(float hue) {
        this.satValPicker.setHue(hue);
    }

    /**
     * Implement SatValPicker.onSatValChanged()
     */
    @Override
    public void onSatValChanged(float saturation, float value) {}

    /**
     * Implement SatValPicker.onColorChanged()
     */
    @Override
    public void onColorChanged(int color) {
        // The reference is null until setColorPickerViewListener is called, and get() returns null
        // after collection; in both cases the callback is skipped.
        if (this.listenerRef != null) {
            ColorPickerViewListener listener = (ColorPickerViewListener) this.listenerRef.get();
            if (listener != null) listener.onColorChanged(color);
        }
    }

    public int getColor() {
        return this.satValPicker.getColor();
    }

    public void setColor(int color){
        this.satValPicker.setColor(color, false);
        // HuePicker.setHue notifies its listeners, including this view, so onHueChanged passes the
        // same hue back to satValPicker.
        this.huePicker.setHue(this.satValPicker.getHue());
    }

    public void setColorPickerViewListener(ColorPickerViewListener listener) {
        this.listenerRef = new WeakReference(listener);
    }

}
