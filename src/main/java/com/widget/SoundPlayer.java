package com.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.garrodor.R;

/**
 * Sound player: background music with a MediaPlayer (lobby and game), game effects with a
 * SoundPool (game only, initSound .. releaseSoundPool). Volumes run from 0 to 1.
 * Effect ids: card logic value 3..17 (single), +20 (pair), 40-42, 60-61, 70-71, 75-92. The sounds
 * are a silent placeholder, one file (res/raw/game_sound) for the music and every effect.
 */
public class SoundPlayer
{
	public float		m_sLeftVolume	= 1.0f;		// 音效音量
	public float		m_mLeftVolume	= 1.0f;		// 音乐音量

	private Context		m_Context		= null;
	private MediaPlayer	m_MediaPlayer	= null;
	private boolean		m_bPlayMusic	= false;	// 音乐已开始 (onResume 据此恢复)
	private SoundPool	m_SoundPool		= null;
	private int			m_nSoundID		= 0;		// SoundPool 中的音效

	public SoundPlayer(Context context)
	{
		m_Context = context;
	}

	//背景音乐
	public void startMusic()
	{
		if (m_MediaPlayer == null)
		{
			// create returns null when the file cannot be played.
			m_MediaPlayer = MediaPlayer.create(m_Context, R.raw.game_sound);
			if (m_MediaPlayer == null) return;
			m_MediaPlayer.setLooping(true);
		}
		m_MediaPlayer.setVolume(m_mLeftVolume, m_mLeftVolume);
		m_MediaPlayer.start();
		m_bPlayMusic = true;
	}

	public void pauseMusic()
	{
		if (m_MediaPlayer != null && m_MediaPlayer.isPlaying())
			m_MediaPlayer.pause();
		m_bPlayMusic = false;
	}

	public void releaseMediaPlay()
	{
		if (m_MediaPlayer != null)
		{
			m_MediaPlayer.release();
			m_MediaPlayer = null;
		}
		m_bPlayMusic = false;
	}

	// Activity 切到后台: 暂停, 回来时继续
	public void onPause()
	{
		if (m_MediaPlayer != null && m_MediaPlayer.isPlaying())
			m_MediaPlayer.pause();
	}

	public void onResume()
	{
		if (m_bPlayMusic && m_MediaPlayer != null && !m_MediaPlayer.isPlaying())
			m_MediaPlayer.start();
	}

	public void setPlayMusic(float fVolume)
	{
		m_mLeftVolume = fVolume;
		if (m_MediaPlayer != null)
			m_MediaPlayer.setVolume(fVolume, fVolume);
	}

	//音效
	public void initSound()
	{
		if (m_SoundPool == null)
		{
			m_SoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			m_nSoundID = m_SoundPool.load(m_Context, R.raw.game_sound, 1);
		}
	}

	public void releaseSoundPool()
	{
		if (m_SoundPool != null)
		{
			m_SoundPool.release();
			m_SoundPool = null;
		}
	}

	public void setPlaySound(float fVolume)
	{
		m_sLeftVolume = fVolume;
	}

	public void playSound(int nID)
	{
		if (m_SoundPool == null || !isSoundID(nID)) return;
		m_SoundPool.play(m_nSoundID, m_sLeftVolume, m_sLeftVolume, 1, 0, 1.0f);
	}

	private static boolean isSoundID(int nID)
	{
		return (nID >= 3 && nID <= 17) || (nID >= 23 && nID <= 37) || (nID >= 40 && nID <= 42)
				|| nID == 60 || nID == 61 || nID == 70 || nID == 71 || (nID >= 75 && nID <= 92);
	}
}
