package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrodor.R;

/**
 * One ranking row, inflated from ranking_item directly into this layout.
 */
public class RankingItemView extends RelativeLayout {
	
	Context m_Context = null;
	
	TextView m_nIndex = null;
	TextView m_nLoveLiness = null;
	TextView m_usetName = null;
	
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

	private void init() {
        LayoutInflater.from(m_Context).inflate(R.layout.ranking_item, this, true);
        m_nIndex = (TextView) findViewById(R.id.ranking_index);
        m_nLoveLiness = (TextView) findViewById(R.id.ranking_love_liness);
        m_usetName = (TextView) findViewById(R.id.ranking_user_name);
	}
	
	/**
	 * The index is shown as rank text, so 3 becomes "第3名". Call this only after init has found all
	 * three text views.
	 */
	public void setItemInfo(int nIndex, int nLoveLiness, String userName) {
		m_nIndex.setText("第" + nIndex + "名");
		m_nLoveLiness.setText(new StringBuilder().append(nLoveLiness).toString());
		m_usetName.setText(userName);
	}
	
	
}
