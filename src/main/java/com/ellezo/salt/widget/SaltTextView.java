/*
 * Applies a font file at construction, chosen by the integer attribute at styled index 0 from the
 * salt_text_view_font_file_names array. setAppFont lets code switch later to one of the three
 * SaltFonts files. Font loading is skipped in the layout editor's edit mode.
 */
package com.ellezo.salt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ellezo.salt.R;
import com.ellezo.salt.utils.FontsUtils;

public class SaltTextView extends AppCompatTextView
{
    public SaltTextView(Context context, AttributeSet attrs)
    {
        // Passes defStyleAttr 0, so all font setup lives in the three-argument constructor.
        this(context, attrs, 0);
    }

    public void setAppFont(SaltFonts font)
    {
        FontsUtils.applyTypefaceToView(this, font.getFileName());
    }

    public SaltTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode())
        {
            int fontIndex = 0;
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SaltTextView, 0, 0);
            try
            {
                // Defaults to 0, which selects the first file name in the array.
                fontIndex = a.getInteger(0, 0);
            }
            finally
            {
                a.recycle();
            }


            String[] fonts = getResources().getStringArray(R.array.salt_text_view_font_file_names);
            FontsUtils.applyTypefaceToView(this, fonts[fontIndex]);
        }
    }

    /**
     * Each constant holds a font file name that setAppFont passes to FontsUtils.
     */
    public enum SaltFonts
    {
        DefaultFont("Roboto_Medium.ttf"),
        SaltLogoFont("Jura_DemiBold.ttf"),
        WatermarkLogoFont("Pacifico_Regular.ttf");

        private String fileName;

        SaltFonts(String fileName)
        {
            this.fileName = fileName;
        }

        public String getFileName()
        {
            return fileName;
        }
    }
}
