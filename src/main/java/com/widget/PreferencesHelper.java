/*
 * Wraps one named SharedPreferences file opened from an Activity, with a single Editor that every
 * write reuses and commits at once, so each add or delete is stored before the method returns.
 * Reads go straight to the SharedPreferences.
 */
package com.widget;

import android.app.Activity;
import android.content.SharedPreferences;

import com.global.GlobalManager;

public class PreferencesHelper {
	
	private SharedPreferences m_SharedPreferences = null;
	private SharedPreferences.Editor m_Editor = null;
	
	/**
	 * If the file cannot be opened, a message box is raised and the process exits, so the other
	 * methods can rely on both fields being set.
	 */
	public PreferencesHelper(Activity activity, String szName, int mode) {
		m_SharedPreferences = activity.getSharedPreferences(szName, mode);
		if (m_SharedPreferences == null) {
			GlobalManager.alertDefaultMessageBox(activity, "err", "数据共享出错");
			System.exit(0);
		}
		m_Editor = m_SharedPreferences.edit();
		m_Editor.commit();
	}
	
	
	public void addString(String szKeyword, String szValue) {
		if (m_Editor != null) {
			m_Editor.putString(szKeyword, szValue);
			m_Editor.commit();
		}
	}
	
	/**
	 * Values come back with their stored types, in no set order and without their keys.
	 */
	public Object[] getAllStrings() {
		if (m_SharedPreferences != null) {
			return m_SharedPreferences.getAll().values().toArray();
		} else {
			return null;
		}
	}
	
	public String getStrings(String szKeyword, String szDefValue) {
		if (m_SharedPreferences != null) {
			return m_SharedPreferences.getString(szKeyword, szDefValue);
		} else {
			return null;
		}
	}
	
	public boolean delAllStrings() {
		boolean bRet = false;
		if (m_Editor != null) {
			m_Editor.clear();
			bRet = m_Editor.commit();
		}
		return bRet;
	}
	
	public boolean delString(String szKeyword) {
		boolean bRet = false;
		if (m_Editor != null) {
			m_Editor.remove(szKeyword);
			bRet = m_Editor.commit();
		}
		return bRet;
	}
	
}
