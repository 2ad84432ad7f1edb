package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Plain button declared in the dialog layouts (feedback send/close, room list back).
 */
public class da extends Button
{
    public da(Context context)
    {
        super(context);
    }

    public da(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
