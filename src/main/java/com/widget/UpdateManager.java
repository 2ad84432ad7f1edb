/*
 * Shows an alert telling the user a new version exists and must be installed before logging in.
 * The context given to the constructor is the one the dialog is built on.
 */
package com.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**版本更新管理: 登录服务器通知有新版本时, 提示用户更新*/
public class UpdateManager
{
	Context		m_Context = null;					//运行环境

	/**构造函数*/
	public UpdateManager(Context context)
	{
		m_Context = context;
	}

	/**提示用户需要更新到新版本*/
	public void checkUpdateInfo()
	{
		// Each call builds and shows a new dialog. Its one button only closes it, and nothing here
		// starts a download or an install.
		new AlertDialog.Builder(m_Context)
			.setTitle("版本更新")
			.setMessage("发现新版本，请更新后再登录。")
			.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			}).show();
	}
}
