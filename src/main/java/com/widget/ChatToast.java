/*
 * Shows chat text as a long toast at a fixed top-left offset, with an optional background and an
 * animated expression. The first expression key found in the text splits it: the text before that
 * key's last occurrence becomes the caption. The key's resource id then plays in the GifView, and
 * the background is cleared. setBackgroundDrawable and setPosition affect only toasts shown after
 * they are called.
 */
package com.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.global.GlobalManager;
import com.garrodor.R;

public class ChatToast {
	Context m_Context = null;
	Point m_ToastPos = new Point();
	GifView m_GifView = null;
	int m_nResID = 0;
	
	public ChatToast(Context context) {
		m_Context =context;
	}
	
	public void setBackgroundDrawable(int nResID) {
		m_nResID = nResID;
	}
	
	public void setPosition(int x, int y) {
		m_ToastPos.set(x, y);
	}
	
	/**
	 * Returns false when the layout inflates to null or the manager gives no key array; otherwise
	 * it shows the toast and returns true.
	 */
	public boolean showChatToast(String szChat) {
		View mView = LayoutInflater.from(m_Context).inflate(R.layout.game_chat_shell, null);
		if (null == mView)
			return false;

		if (m_nResID > 0)
			mView.setBackgroundResource(m_nResID);

		String [] szKeys = GlobalManager.getGlobalManager().getExpressKeyStringArray();
		if (null == szKeys)
			return false;
		
		int nResult = 0;
		int nResID = 0;
		String szDivideChat = null;
		// Keys are tried in array order, and the first key present wins even if a later key
		// appears earlier in the text. For example, key ":)" in "hi :) ok" gives index 3, so the
		// caption is "hi " and the text after the key is dropped.
		for (int i=0; i<szKeys.length; i++) {
			String szExpess = szKeys[i];
			if (null == szExpess)
				continue;
			
			nResult = szChat.lastIndexOf(szExpess);
			if (nResult >= 0) {
				szDivideChat = szChat.subSequence(0, nResult).toString();
				nResID = GlobalManager.getGlobalManager().getExpressResID(szExpess);
				break;
			}
		}
		
		// With no match, the whole text is the caption. A match whose resource id is below 1 keeps
		// the prefix as the caption and shows no image.
		if ((null == szDivideChat) && (nResID < 1))
			szDivideChat = szChat;
		
		// A matched expression removes the background set above, so the view shows the animation
		// without it.
		if (nResID > 0)
			mView.setBackgroundResource(0);

		Toast mToast = new Toast(m_Context);
		mToast.setGravity(Gravity.LEFT|Gravity.TOP, m_ToastPos.x, m_ToastPos.y);
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.setView(mView);
		TextView tvChat = (TextView)mView.findViewById(R.id.game_chat_text);
		tvChat.setText(szDivideChat);

		mToast.show();

		// m_GifView only refers to the view of the latest toast.
		m_GifView = (GifView)mView.findViewById(R.id.game_chat_gif);
		if (nResID > 0) {
			m_GifView.setShowDimension((int)GlobalManager.getFloatUISize(66), (int)GlobalManager.getFloatUISize(66));
			m_GifView.setGifImage(nResID);
		}
		
		return true;
	}
}
