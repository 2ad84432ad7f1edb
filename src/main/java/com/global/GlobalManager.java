/*
 * Shared screen metrics, button paints and small helpers for sizing, drawing, toasts, dialogs,
 * encrypted asset images and chat emote markers, plus one instance that holds per-session objects.
 * setFullScreen should run first: on its first call it measures the display and sets SCREEN_WIDTH,
 * SCREEN_HEIGHT, g_fScale and g_fDensity, which the size helpers, scaleRect and setTextPaint all
 * read. drawTextString draws with the paint that setTextPaint builds, so that call must come
 * before any text is drawn. getExpressContent looks for emote markers using the singleton's key
 * array and its lazily filled map. ActivityHandler hands each message to a MessageSink while its
 * activity is still reachable.
 */
package com.global;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.veldario.gameplaza.DataEncrypt;
import com.veldario.gameplaza.GamePlaza;
import com.veldario.gameplaza.GameRoomService;
import com.veldario.gameplaza.ServerData;
import com.garrodor.R;
import com.widget.SoundPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GlobalManager
{
	//记录时间
	static public long enterRoomTime = 0L;

	
	// 屏幕尺寸
	public static int SCREEN_WIDTH = 800;
	/**
	 * These 800 by 480 defaults hold until setFullScreen measures the display; after that
	 * SCREEN_WIDTH is the longer side and SCREEN_HEIGHT the shorter, whatever the orientation.
	 */
	public static int SCREEN_HEIGHT = 480;

	/**
	 * This is the measured screen height divided by a 480-pixel base height, set once in
	 * setFullScreen; the UI size helpers and scaleRect multiply by it, so it stays 1.0 until that
	 * call.
	 */
	public static float g_fScale = 1.0f;
	public static float g_fDensity = 1.0f;
	/**
	 * This guard makes setFullScreen measure the display and attach the button filters only on its
	 * first call.
	 */
	public static boolean g_InitScreen = false;
	
	// ////////////////////////////////////////////////////////////////////////////
	// //本地存储路径

	public static final String szFile_ID = "users_id";
	public static final String KEY_LASTLOGON = "users_lastlogon";
	public static final String szFile_Passd = "users_passd";
	public static final String szFile_Accounts = "users_accounts";

	//////////////////////////////////////////////////////////////////////////////
	// 系统按钮状态颜色过滤器
	public static final ColorMatrixColorFilter BT_SELECTED = new ColorMatrixColorFilter(new float[] { 1, 0, 0, 0, 60, 0, 1, 0, 0, 60, 0, 0, 1, 0, 60, 0, 0, 0, 1, 0 });
	/**
	 * This identity matrix leaves colors unchanged; BT_SELECTED is the same matrix with 60 added
	 * to the red, green and blue offsets, which brightens a pressed button.
	 */
	public static final ColorMatrixColorFilter BT_NORMAL = new ColorMatrixColorFilter(new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 });
	/**
	 * The three color rows use the same weights, so red, green and blue each get the same weighted
	 * sum and the image turns gray, while alpha passes through.
	 */
	public static final ColorMatrixColorFilter BT_DISABLED = new ColorMatrixColorFilter(new float[] { 0.3086f,0.6094f,0.082f,0,0,0.3086f,0.6094f,0.082f,0,0,0.3086f,0.6094f,0.082f,0,0,0,0,0,1,0 });

	// 系统按钮状态上色器
	public static final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * These paints carry no color filter until setFullScreen attaches BT_SELECTED, BT_NORMAL and
	 * BT_DISABLED on its first call.
	 */
	public static final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint disabledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public static Paint g_textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public static Paint g_dlgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public static Paint g_artTextPaint = null;

	// ///////////////////////////////////////////////////////////////////////////
	// 静态资源

	public final static String[] g_gameTask = { "单牌", "对子", "三张", "单顺", "双顺",
			"三带N", "三带一", "三带一对", "四带俩张单牌", "四带俩对", "炸弹", "双王炸", "带A",
			"带2", "带3", "带4", "带5", "带6", "带7", "带8", "带9", "带10",
			"带J", "带Q", "带K" };

	/**
	 * These values pair by index with g_gameTask; both arrays hold 25 entries and must keep the
	 * same length and order.
	 */
	public final static int[] g_gameTaskExperience = { 100, 150, 150, 150, 150,
			150, 150, 150, 150, 150, 200, 300, 100, 100, 100, 100, 100, 100,
			100, 100, 100, 100, 100, 100, 100 };

	// ////////////////////////////////////////////////////////////////////////////

	//连续点击判断
	private static long lastClickTime = 0;

	/**
	 * These are instance fields reached through the getGlobalManager singleton, so every caller
	 * shares the same plaza, room, server list and sound player.
	 */
	public GamePlaza g_GamePlaza = null;
	public GameRoomService g_GameRoom = null;
	public ArrayList<ServerData> g_ServerItemArray = null;
	public ServerData.GameServerItem g_EnterServerItem = null;
	public HashMap<String, Integer> g_ChatExpressMap = new HashMap<String, Integer>();
	public SoundPlayer g_soundPlayer = null;

	/**
	 * The activity is held through a SoftReference, so a queued message does not keep it strongly
	 * reachable; once the reference is cleared, or if no sink was given, each message is dropped.
	 */
	public static class ActivityHandler extends Handler {
		
		SoftReference<Activity> m_Activity = null;
		MessageSink	m_MsgManager = null;
		public ActivityHandler(Activity activity, MessageSink msgManager) {
			m_Activity = new SoftReference<Activity>(activity);
			m_MsgManager = msgManager;
		}

		@Override
		public void handleMessage(Message msg) {
			Activity activity = m_Activity.get();
			if (activity != null && m_MsgManager != null ) {
				m_MsgManager.onMessageSink( msg );
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////////
	// 静态方法
	private static GlobalManager m_GlobalManager = new GlobalManager();

	private GlobalManager()
	{
	}

	/**
	 * The instance is created eagerly in the static field; the null check creates a new one only
	 * if that field is ever empty.
	 */
	public static GlobalManager getGlobalManager()
	{
		if ( m_GlobalManager == null )
			m_GlobalManager = new GlobalManager();
		return m_GlobalManager;
	}

	/**
	 * requestWindowFeature must run before the activity sets its content view, so call this early
	 * in onCreate. On a 1920 by 1080 screen held either way, width becomes 1920, height 1080 and
	 * g_fScale 1080/480 = 2.25.
	 */
	public static void setFullScreen(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		if ( !g_InitScreen ) {
			g_InitScreen = true;
			DisplayMetrics dm = new DisplayMetrics();
			Display display = activity.getWindowManager().getDefaultDisplay();
	        display.getMetrics(dm);
	        g_fDensity = dm.density;
	        if ( dm.widthPixels > dm.heightPixels ) {
	        	SCREEN_WIDTH = dm.widthPixels;
	        	SCREEN_HEIGHT = dm.heightPixels;
	        } else {
	        	SCREEN_WIDTH = dm.heightPixels;
	        	SCREEN_HEIGHT = dm.widthPixels;
	        }
	        g_fScale = (float) SCREEN_HEIGHT/480.0f;

			selectedPaint.setColorFilter(BT_SELECTED);
			normalPaint.setColorFilter(BT_NORMAL);
			disabledPaint.setColorFilter(BT_DISABLED);
		}
	}

	public static void showDefaultToast(Activity activity, String szToastInfo) {
		Toast toast = Toast.makeText(activity.getApplicationContext(),
				szToastInfo, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void alertDefaultMessageBox(Activity activity, String ssTitle,
			String ssMsg) {
		// The OK listener does nothing; the button press itself closes the dialog.
		new AlertDialog.Builder(activity)
				.setTitle(ssTitle)
				.setMessage(ssMsg)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();

	}

	



	

	//从文件读入图片（解密）
		public static Bitmap loadImageFromAssets(Context context, String fileName) {

			AssetManager am = context.getResources().getAssets();
			try (InputStream is = am.open(fileName + ".LRIMG")) {
				// The ".LRIMG" extension is appended to fileName. Returns null if the asset cannot
				// be opened or read, or if memory runs out; the stream is closed either way.

				int s = is.available();
				// The whole asset goes into one buffer sized by available(), and the bytes from
				// DataEncrypt.getBmpBytes are decoded from offset 0 for s bytes.
				byte[] buf = new byte[s];
				is.read(buf, 0, s);

				return BitmapFactory.decodeByteArray(
						DataEncrypt.getBmpBytes(buf,s), 0, s);

			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e2) {
				e2.printStackTrace();
			}

			return null;
		}

	// 以中心点为基准按 g_fScale 缩放矩形
	public static void scaleRect(RectF rcF) {
		// The rectangle scales about its center, not a corner: 0 to 100 wide with g_fScale 1.5
		// keeps center 50 and half-width 75, giving left -25 and right 125.
		float cx = rcF.centerX();
		float cy = rcF.centerY();
		float halfW = rcF.width() / 2.0f * g_fScale;
		float halfH = rcF.height() / 2.0f * g_fScale;
		rcF.left = cx - halfW;
		rcF.right = cx + halfW;
		rcF.top = cy - halfH;
		rcF.bottom = cy + halfH;
	}
	

	/*
	 * 获取屏幕分辨率x & y
	 */
	public static float getScreenWidth() {
		return SCREEN_WIDTH;
	}

	public static float getScreenHeight() {
		return SCREEN_HEIGHT;
	}
	
	public static float getScreenCenterX() {
		// The division is on ints before the float conversion, so a width of 801 gives 400, not
		// 400.5.
		return SCREEN_WIDTH/2;
	}

	public static float getScreenCenterY() {
		return SCREEN_HEIGHT/2;
	}

	
	
	
	public static int getUISize(int nSize)
	{
		// The cast truncates: 25 at g_fScale 1.5 is 37.5 and returns 37.
		return (int)(g_fScale * nSize);
	}
	public static float getFloatUISize(float fSize)
	{
		return g_fScale * fSize;
	}

	public static int dip2px(float dpValue) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 1.5 is 4.5, plus 0.5 is 5.
        return (int) (dpValue * g_fDensity + 0.5f);
    }
	
	public static int px2dip(float pxValue) {
        return (int) (pxValue / g_fDensity + 0.5f);
    }
	
	public static void zeroMemory(byte[] cbValues, int nLen) {
		// Only the first nLen entries are cleared; an nLen larger than the array throws
		// ArrayIndexOutOfBoundsException.
		for (int n = 0; n < nLen; n++)
			cbValues[n] = 0;
	}

	public static void zeroMemory(int[] nValues, int nLen) {
		for (int n = 0; n < nLen; n++)
			nValues[n] = 0;
	}
	
	public static void zeroMemory(boolean[] bValues, int nLen) {
		for (int n = 0; n < nLen; n++)
			bValues[n] = false;
	}
	
	public static void setTextPaint( Context context )
	{
		// The paint is built only once, and its size of 26 times g_fScale is fixed then, so
		// setFullScreen should run first or the size stays 26.
		if ( g_artTextPaint == null ) {
			g_artTextPaint = new Paint();
				g_artTextPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "mnjjz.TTF"));
				g_artTextPaint.setTextSize( getFloatUISize(26) );
		}
	}
	
	public static void drawTextString(Canvas canvas, String szText, float fontSize, float x, float y,
			int nFrameColor, int nViewColor) {
		int a = (nFrameColor & 0xff000000) >> 24;
		int r = (nFrameColor & 0x00ff0000) >> 16;
		int g = (nFrameColor & 0x0000ff00) >> 8;
		int b = (nFrameColor & 0x000000ff);

		// fontSize serves only as the offset distance of the copies; the text size comes from
		// g_artTextPaint.
		float n = fontSize;
		
		// The first eight pairs put copies at distance n in the eight directions around (x, y),
		// drawn in nViewColor; the ninth pair is (0, 0), drawn last and on top in nFrameColor.
		float[] nXExcursion = { n, n, n, 0, -n, -n, -n, 0, 0 };
		float[] nYExcursion = { -n, 0, n, n, n, 0, -n, -n, 0 };

		for (int i = 0; i < nXExcursion.length; i++) {
			if (i != 8){
				g_artTextPaint.setColor(nViewColor);
			}else{
				g_artTextPaint.setARGB( a, r, g, b );
			}

			canvas.drawText(szText, nXExcursion[i] + x, nYExcursion[i] + y, g_artTextPaint);
		}
	}
	
	public int getExpressResID( String szKey ) {
		// On first use the map is filled with the same twelve keys that getExpressKeyStringArray
		// returns.
		if ( g_ChatExpressMap.isEmpty() ) {
			g_ChatExpressMap.put( "[流汗]", R.drawable.lr_han );
			g_ChatExpressMap.put( "[发火]", R.drawable.lr_huo );
			g_ChatExpressMap.put( "[大哭]", R.drawable.lr_ku );
			g_ChatExpressMap.put( "[嘻嘻]", R.drawable.lr_xi );
			g_ChatExpressMap.put( "[大笑]", R.drawable.lr_xiao );
			g_ChatExpressMap.put( "[闭嘴]", R.drawable.lr_bizui );
			g_ChatExpressMap.put( "[花痴]", R.drawable.lr_huachi );
			g_ChatExpressMap.put( "[耍帅]", R.drawable.lr_shuashuai );
			g_ChatExpressMap.put( "[睡觉]", R.drawable.lr_shuijiao );
			g_ChatExpressMap.put( "[疑问]", R.drawable.lr_yiwen );
			g_ChatExpressMap.put( "[晕]", R.drawable.lr_yun );
			g_ChatExpressMap.put( "[炸弹]", R.drawable.lr_zhadan );
		}
		
		return g_ChatExpressMap.get(szKey);
	}
	
	public String[] getExpressKeyStringArray(){
		return new String[] { "[流汗]", "[发火]", "[大哭]", "[嘻嘻]", "[大笑]", "[闭嘴]",
                "[花痴]", "[耍帅]", "[睡觉]", "[疑问]", "[晕]", "[炸弹]"
        };
	}
	
	/**
	 * Keys are tried in array order and the first one found anywhere wins; its last occurrence is
	 * used, and only the text before it is appended. For "ok[晕]" with no earlier key present, "ok"
	 * is appended and the 晕 drawable id returned.
	 */
	public static int getExpressContent( String szSrcChat, StringBuffer szDivideChat ){
		int nResID = 0;
		
		String[] szKeys = GlobalManager.getGlobalManager().getExpressKeyStringArray();
		if ( szKeys != null ) {
			for ( int n=0; n<szKeys.length; ++n ) {
				final String szKey = szKeys[n];
				if ( szKey != null ) {
					int nResult = szSrcChat.lastIndexOf(szKey);
					
					if ( nResult>=0 ) {
						szDivideChat.append(szSrcChat.subSequence(0, nResult).toString());
						nResID = GlobalManager.getGlobalManager().getExpressResID(szKey);
						break;
					}
				}
			}
			// nResID stays 0 unless a key was found, and in that case the whole text is appended.
			if ( nResID<1 ) {
				szDivideChat.append(szSrcChat);
			}
		}
		
		return nResID;
	}

	public void initSound(Context context) {
		g_soundPlayer = new SoundPlayer(context);
	}
	
	//是否是连续点击
	public static boolean isFastDoubleClick() {
	    long time = System.currentTimeMillis();
	    boolean b;
	    // A click within 600 ms returns true without moving lastClickTime, so the window counts
	    // from the last click that returned false: taps at 0, 500 and 700 ms give false, true,
	    // false.
	    if (time - lastClickTime < 600) {
	    	b = true;
	    }else{
	    	b = false;
	    	lastClickTime = time;
	    }
	    
	    return b;
	}
	
}
