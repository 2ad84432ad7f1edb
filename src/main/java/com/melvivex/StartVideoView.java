/*
 * Wraps a VideoView inflated from R.layout.view_start_video and passes the playback outcome to a
 * MessageSink. Callers set the sink with setPostMsg, give a raw resource id to setVideoPath, call
 * play, and finally call release. The listeners read m_ServiceMessage only when they fire, so a
 * sink set after setVideoPath still receives the events. After release the VideoView reference is
 * null; play then does nothing, and setVideoPath shows a toast and posts START_VIDEO_COMPLETE.
 */
package com.melvivex;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.global.MessageSink;
import com.garrodor.R;

/**
 * Plays a video from an app resource and reports its end or error to MessageSink as START_VIDEO_COMPLETE or
 * START_VIDEO_ERR_FLAG.
 */
public class StartVideoView extends RelativeLayout  {
	public static final int START_VIDEO_COMPLETE = 0xf0;
	public static final int START_VIDEO_ERR_FLAG = 0xf1;
	private VideoView m_VideoView = null;
	private Context m_Context = null;
	private MessageSink m_ServiceMessage = null;
	public StartVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//添加自定义组件布局
		LayoutInflater.from(context).inflate(R.layout.view_start_video, this, true);
		m_Context = context;
		//联系界面控件
		m_VideoView = (VideoView)findViewById(R.id.myVideoView);
	}

	public StartVideoView(Context context) {
		super(context);
		//添加自定义组件布局
		LayoutInflater.from(context).inflate(R.layout.view_start_video, this, true);	
		m_Context = context;
		//连系界面控件
		m_VideoView = (VideoView)findViewById(R.id.myVideoView);
	}
	
	
	public void setPostMsg(MessageSink postMsg){
		// The comparison only skips a redundant assignment; passing null clears the sink.
		if (m_ServiceMessage != postMsg)
			m_ServiceMessage = postMsg;
	}
	
	//设置视频文件
	public boolean setVideoPath(int nResID){
		if (m_VideoView == null){
			Toast.makeText(m_Context, "提示: 创建视频组件失败", Toast.LENGTH_LONG).show();
			if (m_ServiceMessage != null){
				// With no view, the completion code rather than the error code is posted, so the
				// receiver moves on as if playback had ended.
				m_ServiceMessage.postEmptyMessage(START_VIDEO_COMPLETE);
			}
			return false;
		}
		String uri = "android.resource://" + m_Context.getPackageName() + "/" + nResID;
		m_VideoView.setVideoURI(Uri.parse(uri));
		m_VideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			@Override
			public void onCompletion(MediaPlayer arg0) {
				if(m_ServiceMessage!= null){
					m_ServiceMessage.postEmptyMessage(START_VIDEO_COMPLETE);
				}
			}
		});
		//设置错误方法
		m_VideoView.setOnErrorListener( new MediaPlayer.OnErrorListener(){
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if(m_ServiceMessage!= null){
					m_ServiceMessage.postEmptyMessage(START_VIDEO_ERR_FLAG);
				}
				// Returning false leaves the error unconsumed, so VideoView's own error handling
				// still runs after the message is posted.
				return false;
			}
		});
		return true;
	}
	
	public void play(){
		if (m_VideoView != null){
			m_VideoView.requestFocus();
			m_VideoView.start();
		}
	}
	
	//销毁
	public void release(){
		if (m_VideoView != null){
			m_VideoView.destroyDrawingCache();
			m_VideoView.stopPlayback();
			// Clearing the reference makes later play and release calls no-ops.
			m_VideoView = null;
		}
	}
}
