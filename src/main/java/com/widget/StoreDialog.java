/*
 * Shows a full-screen store whose tab buttons swap a scroll view between a gold page and a hero
 * page; the property tab is disabled and only clears the content. onCreate inflates both pages,
 * then attaches the hero page and the gold page one after the other. Each page's item views are
 * looked up while that page is attached, which leaves the gold page on screen. The item views
 * receive their display data and the message sink in onCreate, so setServiceMessage has to be
 * called before the dialog is first shown. Clicks pass through a fast double-click filter, and
 * dismissing calls the empty release.
 */
package com.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;

import com.global.GlobalManager;
import com.global.MessageSink;
import com.garrodor.R;

public class StoreDialog extends Dialog {
	Context 				m_Context 			= null;
	MessageSink			m_ServiceMessage 	= null;
	Button					m_btnBuyGlod		= null;
	Button					m_btnBuyHero		= null;
	Button					m_btnBuyProperty	= null;
	Button					m_btnClose 			= null;
	ScrollView				m_Group				= null;
	/**
	 * Both pages are inflated once and kept, so switching tabs re-attaches the same views and
	 * their item settings are not lost.
	 */
	View					m_BuyGlodView		= null;
	View					m_BuyHeroView		= null;
	
	StoreItemView			m_GoldItemView1w		= null;
	StoreItemView			m_GoldItemView10w		= null;
	
	StoreItemView			m_HeroItemViewLiuBei	= null;
	StoreItemView			m_HeroItemViewCaoCao	= null;
	

	public StoreDialog(Context context, int theme) {
		super(context, theme);
		m_Context = context;
	}

	public void setServiceMessage(MessageSink ServiceMessage)
	{
		m_ServiceMessage = ServiceMessage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_store);
    	m_Group	= (ScrollView)findViewById(R.id.dlg_store_item);
    	m_BuyHeroView = LayoutInflater.from(m_Context).inflate(R.layout.store_buy_hero, null);
    	m_BuyGlodView = LayoutInflater.from(m_Context).inflate(R.layout.store_buy_gold, null);
    	// Hero items must be looked up here, while the hero page is attached, because findViewById
    	// only searches views that are currently in the dialog's window.
    	if (m_Group != null && m_BuyHeroView != null)
    	{
    		m_Group.removeAllViews();
    		m_Group.addView(m_BuyHeroView);
    		m_HeroItemViewLiuBei = (StoreItemView)findViewById(R.id.store_hero_liubei);
    		m_HeroItemViewLiuBei.setStoreType(StoreItemView.STORE_AVT);
    		m_HeroItemViewCaoCao = (StoreItemView)findViewById(R.id.store_hero_caocao);
    		m_HeroItemViewCaoCao.setStoreType(StoreItemView.STORE_AVT);
    	}
    	if (m_Group != null && m_BuyGlodView != null)
    	{
    		// Replacing the hero page with the gold page leaves gold as the page shown first; the
    		// hero item references stay valid after the page is detached.
    		m_Group.removeAllViews();
    		m_Group.addView(m_BuyGlodView);
    		m_GoldItemView1w	= (StoreItemView)findViewById(R.id.store_gold_item1w);
    		m_GoldItemView1w.setStoreType(StoreItemView.STORE_GOLD);
    		m_GoldItemView10w	= (StoreItemView)findViewById(R.id.store_gold_item10w);
    		m_GoldItemView10w.setStoreType(StoreItemView.STORE_GOLD);
    	}
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width          = (int)GlobalManager.getScreenWidth();
        params.height         = (int)(GlobalManager.getScreenHeight());
        // The vertical offset is the negated scaled UI size for 0.
        params.y              = (int)(-GlobalManager.getFloatUISize(0.0f));
        getWindow().setAttributes(params);
		m_btnBuyGlod 		= (Button)findViewById(R.id.dlg_store_btn_buy_gold);
		m_btnBuyHero 		= (Button)findViewById(R.id.dlg_store_btn_buy_hero);
		m_btnBuyProperty 	= (Button)findViewById(R.id.dlg_store_btn_buy_property);
		m_btnClose 			= (Button)findViewById(R.id.dlg_store_btn_quit);
		m_btnBuyGlod.setOnClickListener(m_ClickListener);
		m_btnBuyHero.setOnClickListener(m_ClickListener);
		m_btnBuyProperty.setOnClickListener(m_ClickListener);
		m_btnClose.setOnClickListener(m_ClickListener);
		
		// Marks the gold tab as pressed so the buttons match the gold page attached above.
		if (m_btnBuyGlod != null)
		{
			m_btnBuyGlod.setBackgroundResource(R.drawable.store_btn_gold_press);
			m_btnBuyHero.setBackgroundResource(R.drawable.store_btn_hero_normal);
			m_btnBuyProperty.setBackgroundResource(R.drawable.store_btn_property_normal);
		}
		if (m_btnBuyProperty != null)
		{
			// The property tab is disabled from the start, so its click branch cannot be reached
			// through a normal tap.
			m_btnBuyProperty.setEnabled(false);
		}
		//Gold
		m_GoldItemView1w.setFlag(R.drawable.gold_flag);
		m_GoldItemView10w.setFlag(R.drawable.gold_flag);
		if (m_GoldItemView1w != null)
		{
			m_GoldItemView1w.setGoldItemInfo("1万金币卡", 10000L, 1.f);
		}
		if (m_GoldItemView10w != null)
		{
			m_GoldItemView10w.setGoldItemInfo("10万金币卡", 100000L, 8.f);
		}
		
		// Each pair gets the sink only when both views exist.
		if (m_GoldItemView1w != null && m_GoldItemView10w != null)
		{
			m_GoldItemView1w.setServiceMessage(m_ServiceMessage);
			m_GoldItemView10w.setServiceMessage(m_ServiceMessage);
		}
		//Hero
		m_HeroItemViewLiuBei.setFlag(R.drawable.backpack_hero1);
		m_HeroItemViewCaoCao.setFlag(R.drawable.backpack_hero2);
		if (m_HeroItemViewLiuBei != null)
		{
			m_HeroItemViewLiuBei.setGoldItemInfo("刘备", "蓝", 100000L);
		}
		if (m_HeroItemViewCaoCao != null)
		{
			m_HeroItemViewCaoCao.setGoldItemInfo("曹操", "黄", 1000000L);
		}
		// The hero views share the sink passed in before creation; a later setServiceMessage call
		// does not reach them.
		if (m_HeroItemViewLiuBei != null && m_HeroItemViewCaoCao != null)
		{
			m_HeroItemViewLiuBei.setServiceMessage(m_ServiceMessage);
			m_HeroItemViewCaoCao.setServiceMessage(m_ServiceMessage);
		}
	}

	
	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		release();
		super.dismiss();
	}

	View.OnClickListener m_ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
    		// A click flagged as a fast double click is ignored entirely, including a tap on
    		// close.
    		if (!GlobalManager.isFastDoubleClick())
    		{
    			if (m_btnBuyGlod != null && v.getId() == m_btnBuyGlod.getId() )
    			{
    				m_btnBuyGlod.setBackgroundResource(R.drawable.store_btn_gold_press);
    				m_btnBuyHero.setBackgroundResource(R.drawable.store_btn_hero_normal);
    				m_btnBuyProperty.setBackgroundResource(R.drawable.store_btn_property_normal);
    		    	// Swaps the content by detaching whatever page is shown and attaching the
    		    	// stored gold page instance.
    		    	m_Group.removeAllViews();
    		    	m_Group.addView(m_BuyGlodView);
    		    	// Looks the gold items up again only when they were never found, which works
    		    	// now because the gold page was just attached.
    		    	if (m_GoldItemView1w == null)
    		    	{
    		    		m_GoldItemView1w	= (StoreItemView)findViewById(R.id.store_gold_item1w);
    		    		m_GoldItemView10w	= (StoreItemView)findViewById(R.id.store_gold_item10w);
    		    	}
    			}
    			else if (m_btnBuyHero != null && v.getId() == m_btnBuyHero.getId() )
    			{
    				m_btnBuyGlod.setBackgroundResource(R.drawable.store_btn_gold_normal);
    				m_btnBuyHero.setBackgroundResource(R.drawable.store_btn_hero_press);
    				m_btnBuyProperty.setBackgroundResource(R.drawable.store_btn_property_normal);
    		    	m_Group.removeAllViews();
    		    	m_Group.addView(m_BuyHeroView);
    		    	if (m_GoldItemView1w == null)
    		    	{
    		    		m_HeroItemViewLiuBei = (StoreItemView)findViewById(R.id.store_hero_liubei);
    		    		m_HeroItemViewCaoCao = (StoreItemView)findViewById(R.id.store_hero_caocao);
    		    	}
    			}
    			else if (m_btnBuyProperty != null && v.getId() == m_btnBuyProperty.getId() )
    			{
    				m_btnBuyGlod.setBackgroundResource(R.drawable.store_btn_gold_normal);
    				m_btnBuyHero.setBackgroundResource(R.drawable.store_btn_hero_normal);
    				m_btnBuyProperty.setBackgroundResource(R.drawable.store_btn_property_press);
    		    	// Leaves the scroll view empty, since there is no property page.
    		    	m_Group.removeAllViews();
    			}
    			else if (m_btnClose != null && m_btnClose.getId() == v.getId())
    			{
    				// Goes through the overridden dismiss, so release runs before the dialog
    				// closes.
    				dismiss();
    			}
    		}
		}
	};
	
	/**
	 * Called from dismiss before the dialog closes; it holds no cleanup, so nothing is reset
	 * between showings.
	 */
	public void release()
	{
	}
}
