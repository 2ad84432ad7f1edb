/*
 * Inflates the activity_item layout into this RelativeLayout and shows a name and an indented
 * content line in its two text views.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrodor.R;

public class ActivityItemView extends RelativeLayout
{
	Context 			m_Context = null;
	TextView 			m_aName = null;
	TextView 			m_aContent = null;
	
	public ActivityItemView(Context context)
	{
		super(context);
        m_Context = context;
        init();
	}
	
	public ActivityItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
        m_Context = context;
        init();
	}
	
	/**
	 * Both constructors call this after storing the context; inflating with attach set to true
	 * adds the layout's views as children of this view, which is why findViewById on this finds
	 * them.
	 */
	private void init()
	{
		LayoutInflater.from(m_Context).inflate(R.layout.activity_item, this, true);

		m_aName = (TextView)findViewById(R.id.activity_name);
		m_aContent = (TextView)findViewById(R.id.activity_context);
	}
	
	public void	setItemInfo(String aName, String aContent)
	{
		m_aName.setText(aName);
		// Seven leading spaces indent the content under the name.
		m_aContent.setText("       " + aContent);
	}
}
