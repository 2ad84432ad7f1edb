/*
 * One row of a ranking list, inflated from ranking_item into this RelativeLayout so its three
 * TextViews are children found here; setItemInfo fills them.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrodor.R;

public class RankingItemView extends RelativeLayout {
	
	Context m_Context = null;
	
	TextView m_tvIndex = null;
	TextView m_tvLoveLiness = null;
	TextView m_tvUserName = null;
	
	public RankingItemView(Context context) {
		super(context);
		this.m_Context = context;
		init();
	}

	public RankingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.m_Context = context;
		init();
	}

	/**
	 * Both constructors call this, so the TextView fields are set before setItemInfo can run.
	 */
	private void init() {
        LayoutInflater.from(m_Context).inflate(R.layout.ranking_item, this, true);
        m_tvIndex = (TextView) findViewById(R.id.ranking_index);
        m_tvLoveLiness = (TextView) findViewById(R.id.ranking_love_liness);
        m_tvUserName = (TextView) findViewById(R.id.ranking_user_name);
	}
	
	/**
	 * Rank 3 shows as 第3名, and the second value is shown as its decimal digits, so 1200 shows as
	 * 1200.
	 */
	public void setItemInfo(int nIndex, int nLoveLiness, String userName) {
		m_tvIndex.setText("第" + nIndex + "名");
		m_tvLoveLiness.setText(new StringBuilder().append(nLoveLiness).toString());
		m_tvUserName.setText(userName);
	}
	
	
}
