/*
 * Shows the logged-in user's profile in a tabbed dialog and sends edits through a MessageSink.
 * onCreate fills the base-info view from GlobalContext.globalUserData, and the tab and button
 * listeners swap the base-info, more-info and password views in and out of one ScrollView. Widgets
 * inside a swapped-in view are looked up with findViewById only after that view is attached, and
 * each lookup happens once. Nickname, gender and personal details are written into the shared
 * m_UserIndividual record, which is posted as msg.obj. setServiceMessage must be called before any
 * submit, because the handlers call m_ServiceMessage without a null check.
 */
package com.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldario.gameplaza.PlazaPack;
import com.veldario.gameplaza.GlobalContext;
import com.veldario.gameplaza.GlobalUserData;
import com.global.GlobalManager;
import com.global.MessageSink;
import com.global.IDCardCheck;
import com.melvivex.LobbyActivity;
import com.garrodor.R;

public class UserInfoDialog extends Dialog{
	/**
	 * Used to inflate the item layouts and cast to Activity for every alert and toast, so the
	 * dialog must be built with an Activity.
	 */
	Context m_Context = null;
	MessageSink m_ServiceMessage = null;
	
	Button m_btnBaseInfo = null;
	Button m_btnMoreInfo = null;
	Button m_btnHero = null;
	Button m_btnClose = null;
	
	RadioButton m_CheckBoxBoy = null;
	RadioButton m_CheckBoxGirl = null;
	
	Button m_btnValidatePassd = null;
	Button m_btnBaseInfoOk = null;
	Button m_btnBaseInfoRecharge = null;
	
	EditText m_etBaseInfoNickName = null;
	
	Button m_btnMoreInfoSave = null;
	EditText m_etMoreInfoRealName = null;
	EditText m_etMoreInfoIDCard = null;
	EditText m_etMoreInfoPhone = null;
	
	Button m_btnValidateOk = null;
	Button m_btnValidateBack = null;
	
	EditText m_etOldPassd = null;
	EditText m_etNewPassd = null;
	EditText m_etEnNewPassd = null;
	
	
	ScrollView	m_Group = null;
	View    	m_BaseInfoView = null;
	View   		m_MoreInfoView = null;
	View   		m_ValidatePassdView = null;
	
	/**
	 * Starts as an empty record and is replaced by setUserInvidival. Submits compare against this
	 * record, not against GlobalContext.globalUserData.
	 */
	PlazaPack.tagUserIndividual m_UserIndividual = PlazaPack.createPlazaPack.new tagUserIndividual();
	
	public UserInfoDialog(Context context, int theme) {
		super(context, theme);
		m_Context = context;
	}
	
	public void setServiceMessage(MessageSink serviceMessage){
		m_ServiceMessage = serviceMessage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dlg_user_info);
		m_Group  = (ScrollView)findViewById(R.id.dlg_userinfo_item);
		// The views are inflated with no parent and kept in fields, so they can be removed from
		// and re-added to m_Group. Text typed into them survives tab switches.
		m_BaseInfoView  = LayoutInflater.from(m_Context).inflate(R.layout.baseinfo_item, null);
		m_MoreInfoView  = LayoutInflater.from(m_Context).inflate(R.layout.moreinfo_item, null);
		m_ValidatePassdView  = LayoutInflater.from(m_Context).inflate(R.layout.validate_passd_item, null);
		
		if(null != m_Group){
			// The base-info view is attached before its children are looked up, because the
			// dialog's findViewById only searches the attached content.
			m_Group.addView(m_BaseInfoView);
			GlobalUserData userData = GlobalContext.globalUserData;
			TextView id = (TextView)findViewById(R.id.baseinfo_id);
			if(null != id){
				// Converts the numeric game ID to text through StringBuilder; userData.lUserScore
				// below is handled the same way.
				id.setText(new StringBuilder().append(userData.lGameID).toString());
			}
			TextView account = (TextView)findViewById(R.id.baseinfo_account);
			if(null != account){
				account.setText(userData.strAccounts);
			}
			TextView infoTipgold = (TextView)findViewById(R.id.baseinfo_glod);
			if(null != infoTipgold){
				infoTipgold.setText(new StringBuilder().append(userData.lUserScore).toString());
			}
			
			EditText nickname = (EditText)findViewById(R.id.baseinfo_nick_et);
			if(null != nickname){
				nickname.setText(userData.strNickName);
			}
			
			m_btnValidatePassd = (Button)findViewById(R.id.baseinfo_btn_passd);
			m_btnValidatePassd.setOnClickListener(m_BaseInfoClickListener);
			
			m_btnBaseInfoOk = (Button)findViewById(R.id.baseinfo_btn_validate);
			m_btnBaseInfoOk.setOnClickListener(m_BaseInfoClickListener);
			
			m_btnBaseInfoRecharge = (Button)findViewById(R.id.baseinfo_btn_recharge);
			m_btnBaseInfoRecharge.setOnClickListener(m_BaseInfoClickListener);
			
			//性别控件
			if(null == m_CheckBoxBoy){
				m_CheckBoxBoy = (RadioButton)findViewById(R.id.baseinfo_checkBox_boy);
				m_CheckBoxBoy.setOnClickListener(m_BaseInfoClickListener);
				// Exactly one radio starts checked. A cbGender of 1 (or any positive value) checks
				// the boy button, and 0 or below checks the girl button.
				if(userData.cbGender > 0){
					m_CheckBoxBoy.setChecked(true);
				}
			}
			if(null == m_CheckBoxGirl){
				m_CheckBoxGirl = (RadioButton)findViewById(R.id.baseinfo_checkBox_girl);
				m_CheckBoxGirl.setOnClickListener(m_BaseInfoClickListener);
				if(userData.cbGender < 1){
					m_CheckBoxGirl.setChecked(true);
				}
			}
			
			// Same view id as the nickname field filled above. This field is the one read when the
			// nickname is submitted.
			m_etBaseInfoNickName = (EditText)findViewById(R.id.baseinfo_nick_et);
		}
		
		WindowManager.LayoutParams params = getWindow().getAttributes();  //获取对话框当前的参数值
		// For a 1280x720 screen this gives a 960x540 window.
		params.width = (int)(GlobalManager.getScreenWidth()*0.75);  //宽度设置为屏幕的0.75
		params.height = (int)(GlobalManager.getScreenHeight()*0.75); //高度设置为屏幕的0.75
		// The negative y moves the window from its default position by the amount
		// GlobalManager.getFloatUISize(0) returns.
		params.y = (int)(-GlobalManager.getFloatUISize(0));
		this.getWindow().setAttributes(params);     //设置生效
		
		m_btnBaseInfo = (Button)findViewById(R.id.dlg_btn_baseinfo);
		m_btnMoreInfo = (Button)findViewById(R.id.dlg_btn_moreinfo);
		m_btnHero     = (Button)findViewById(R.id.dlg_btn_changehero);
		m_btnClose    = (Button)findViewById(R.id.dlg_btn_quit);
		
		m_btnBaseInfo.setOnClickListener(m_DlgCenterClickListener);
		m_btnMoreInfo.setOnClickListener(m_DlgCenterClickListener);
		m_btnHero.setOnClickListener(m_DlgCenterClickListener);
		m_btnClose.setOnClickListener(m_DlgCenterClickListener);
		
		if(null != m_btnBaseInfo){
			// The press drawable marks the base-info tab as active at open. The tab listener keeps
			// exactly one tab in its press state.
			m_btnBaseInfo.setBackgroundResource(R.drawable.dlg_btn_baseinfo_press);
			m_btnMoreInfo.setBackgroundResource(R.drawable.dlg_btn_moreinfo_normal);
			m_btnHero.setBackgroundResource(R.drawable.dlg_btn_changehero_normal);
		}
		
		if(null != m_btnHero){
			// While disabled, the hero tab never reaches its branch in m_DlgCenterClickListener.
			m_btnHero.setEnabled(false);
		}
	}
	
	//切换按钮的监听函数
	View.OnClickListener m_DlgCenterClickListener = new View.OnClickListener() {
		// Each tab branch sets its own button to press and the other two to normal, then replaces
		// the ScrollView's single child.
		public void onClick(final View v) {

			if (null != m_btnBaseInfo && v.getId() == m_btnBaseInfo.getId()) {
				m_btnBaseInfo.setBackgroundResource(R.drawable.dlg_btn_baseinfo_press);
				m_btnMoreInfo.setBackgroundResource(R.drawable.dlg_btn_moreinfo_normal);
				m_btnHero.setBackgroundResource(R.drawable.dlg_btn_changehero_normal);
				m_Group.removeAllViews();
				m_Group.addView(m_BaseInfoView);
				if(null == m_btnValidatePassd){
					m_btnValidatePassd = (Button)findViewById(R.id.baseinfo_btn_passd);
				}
			}else if(null != m_btnMoreInfo && v.getId() == m_btnMoreInfo.getId()){
				m_btnBaseInfo.setBackgroundResource(R.drawable.dlg_btn_baseinfo_normal);
				m_btnMoreInfo.setBackgroundResource(R.drawable.dlg_btn_moreinfo_press);
				m_btnHero.setBackgroundResource(R.drawable.dlg_btn_changehero_normal);
				m_Group.removeAllViews();
				m_Group.addView(m_MoreInfoView);
				// The more-info widgets exist in the dialog tree only after m_MoreInfoView is
				// added. The null checks keep each lookup and listener registration to the first
				// visit.
				if(null == m_btnMoreInfoSave){
					m_btnMoreInfoSave = (Button)findViewById(R.id.moreinfo_btn_save);
					m_btnMoreInfoSave.setOnClickListener(m_MoreInfoClickListener);
				}
				
				if(null == m_etMoreInfoRealName){
					m_etMoreInfoRealName = (EditText)findViewById(R.id.moreinfo_et_realname);
				}
				
				if(null == m_etMoreInfoPhone){
					m_etMoreInfoPhone = (EditText)findViewById(R.id.moreinfo_et_phone);
				}
				
				// The lookups must run before the updateMoreInfo call that follows, since that
				// method reads these fields.
				if(null == m_etMoreInfoIDCard){
					m_etMoreInfoIDCard = (EditText)findViewById(R.id.moreinfo_et_idcard);
				}
				
				//更新数据
				updateMoreInfo();
			}else if(null != m_btnHero && v.getId() == m_btnHero.getId()){
				m_btnBaseInfo.setBackgroundResource(R.drawable.dlg_btn_baseinfo_normal);
				m_btnMoreInfo.setBackgroundResource(R.drawable.dlg_btn_moreinfo_normal);
				m_btnHero.setBackgroundResource(R.drawable.dlg_btn_changehero_press);
				// The hero tab leaves the content area empty.
				m_Group.removeAllViews();
			}else if(null != m_btnClose && m_btnClose.getId() == v.getId()){
				dismiss();
			}
		}
	};
	
	//BaseInfo按钮的监听函数
	View.OnClickListener m_BaseInfoClickListener = new View.OnClickListener() {
		// Serves the base-info buttons, both radio buttons, and the password view's save and back
		// buttons, which are registered below.
		public void onClick(final View v) {
			if(null != m_btnValidatePassd && m_btnValidatePassd.getId() == v.getId()){
				m_Group.removeAllViews();
				m_Group.addView(m_ValidatePassdView);
				
				if(null == m_btnValidateOk){
					// The password view's buttons are found only after that view is attached, and
					// they use this same listener.
					m_btnValidateOk = (Button)findViewById(R.id.validate_btn_save);
					m_btnValidateOk.setOnClickListener(m_BaseInfoClickListener);
				}
				
				if(null == m_btnValidateBack){
					m_btnValidateBack = (Button)findViewById(R.id.validate_btn_back);
					m_btnValidateBack.setOnClickListener(m_BaseInfoClickListener);
				}
				
				if(null == m_etOldPassd){
					m_etOldPassd = (EditText)findViewById(R.id.validate_old_passd_et);
				}
				
				if(null == m_etNewPassd){
					m_etNewPassd = (EditText)findViewById(R.id.validate_new_passd_et);
				}
				
				if(null == m_etEnNewPassd){
					m_etEnNewPassd = (EditText)findViewById(R.id.validate_ennew_passd_et);
				}
			}else if(null != m_btnValidateOk && m_btnValidateOk.getId() == v.getId()){
				String szSrcPassd= m_etOldPassd.getText().toString();
				String szNewPassd = m_etNewPassd.getText().toString();
				String szEnNewPassd = m_etEnNewPassd.getText().toString();
				
				// All three fields must be non-empty, and the new and confirmation entries must
				// match. For example, "abc" and "abd" raise an alert. Only the old and new
				// passwords go into the Bundle, and the dialog stays open after posting.
				if(szSrcPassd.length()>= 1 &&
				   szNewPassd.length() >= 1 &&
				   szEnNewPassd.length()>= 1){
						if(!szNewPassd.equals(szEnNewPassd)){
							GlobalManager.alertDefaultMessageBox((Activity) m_Context, "提示", "前后输入的密码不一致");
						}else{
							//把数据传给服务
							Bundle data = new Bundle();
							Message msg = Message.obtain();
							msg.what = LobbyActivity.LOBBY_MSG_MODIFY_LOGON_PASSD;
							
							data.putString("srcPassd", szSrcPassd);
							data.putString("newPassd", szNewPassd);
							
							msg.setData(data);
							m_ServiceMessage.postMessage(msg);
					}
				}else{
					GlobalManager.alertDefaultMessageBox((Activity) m_Context, "提示", "输入不能为空");
				}
			}else if(null != m_btnValidateBack && m_btnValidateBack.getId() == v.getId()){
				// Returns to base info. Any password text stays in the reused view.
				m_Group.removeAllViews();
				m_Group.addView(m_BaseInfoView);
			}else{
				//性别实现互斥功能
				if(null != m_CheckBoxBoy && null != m_CheckBoxGirl){
					if(m_CheckBoxBoy.getId() == v.getId()) {
						m_CheckBoxGirl.setChecked(false);
					}else if(m_CheckBoxGirl.getId() == v.getId()) {
						m_CheckBoxBoy.setChecked(false);
					}
				}
				
				//昵称提交服务器更新
				if(null != m_btnBaseInfoOk && v.getId() == m_btnBaseInfoOk.getId()){
					String szNickNmae = m_etBaseInfoNickName.getText().toString();
					// An empty nickname shows a toast and posts nothing.
					if(null != m_etBaseInfoNickName && szNickNmae.length() >= 1){
						boolean bApplyValidate = false;
						//更新用户昵称和性别信息
						if(!szNickNmae.equals(m_UserIndividual.strNickName)){
							m_UserIndividual.strNickName = szNickNmae;
							bApplyValidate = true;
						}
						
						//更新性别
						if(null != m_CheckBoxBoy && null != m_CheckBoxGirl){
							// The boy button maps to cbGender 1, and anything else maps to 0.
							if(m_CheckBoxBoy.isChecked()){
								if(m_UserIndividual.cbGender != 1){
									bApplyValidate = true;
									m_UserIndividual.cbGender = 1;
								}
							}else{
								if(m_UserIndividual.cbGender != 0){
									bApplyValidate = true;
									m_UserIndividual.cbGender = 0;
								}
							}
						}
						
						if(bApplyValidate){
							Message msg = Message.obtain();
							msg.what = LobbyActivity.LOBBY_MSG_MODIFY_INDIVIDUAL;
							// The record object itself is posted, so later edits in this dialog
							// change the same object the receiver holds.
							msg.obj = m_UserIndividual;
							m_ServiceMessage.postMessage(msg);
						}
					}else{
						GlobalManager.showDefaultToast((Activity) m_Context, "错误操作");
					}
				}else if(null != m_btnBaseInfoRecharge && v.getId() == m_btnBaseInfoRecharge.getId()){
					// Opens the store through the sink and closes this dialog.
					m_ServiceMessage.postEmptyMessage(LobbyActivity.LOBBY_MSG_SHOW_STORE);
					dismiss();
				}
				
			}
		}
	};
	
	//MoreInfo按钮的监听函数
	View.OnClickListener m_MoreInfoClickListener = new View.OnClickListener() {
		public void onClick(final View v) {
			// Checks real name, ID card and phone in that order, and the first empty one shows a
			// toast and stops. After that, IDCardCheck.checkInfo must pass before the three values
			// are written into the record, posted, and the dialog closed.
			if(null != m_btnMoreInfoSave && m_btnMoreInfoSave.getId() == v.getId()){
				String szRealname = m_etMoreInfoRealName.getText().toString();
				String szIDCard = m_etMoreInfoIDCard.getText().toString();
				String szPhone = m_etMoreInfoPhone.getText().toString();
				
				if(szRealname.length() < 1){
					GlobalManager.showDefaultToast((Activity) m_Context, "真实姓名不能为空");
				}else if(szIDCard.length() < 1){
					GlobalManager.showDefaultToast((Activity) m_Context, "身份证不能为空");
				}else if(szPhone.length() < 1){
					GlobalManager.showDefaultToast((Activity) m_Context, "电话号码不能为空");
				}else{
					IDCardCheck mIDCheck = new IDCardCheck();
					if(!mIDCheck.checkInfo(szIDCard)){
						GlobalManager.showDefaultToast((Activity) m_Context, "身份证错误");
					}else{
						m_UserIndividual.strPassPortID = szIDCard;
						m_UserIndividual.strMobilePhone = szPhone;
						m_UserIndividual.strCompellation = szRealname;
						Message msg = Message.obtain();
						msg.what = LobbyActivity.LOBBY_MSG_MODIFY_INDIVIDUAL;
						msg.obj = m_UserIndividual;
						m_ServiceMessage.postMessage(msg);
						dismiss();
					}
				}
			}
		}
	};
	
	//设置用户信息
	public void setUserInvidival(Object tagUesrData){
		// The cast fails at runtime unless the argument is a PlazaPack.tagUserIndividual.
		m_UserIndividual = (PlazaPack.tagUserIndividual)tagUesrData;
	}
	
	//更新个人信息
	public void updateMoreInfo(){
		// Copies the record's real name, phone and ID into the fields. If all three end up
		// non-empty, the fields and the save button are disabled, so details that are already on
		// file cannot be edited from this tab.
		if(null != m_UserIndividual){
			if(null != m_etMoreInfoRealName){
				m_etMoreInfoRealName.setText(m_UserIndividual.strCompellation);
			}
			
			if(null != m_etMoreInfoPhone){
				m_etMoreInfoPhone.setText(m_UserIndividual.strMobilePhone);
			}
			
			if(null != m_etMoreInfoIDCard){
				m_etMoreInfoIDCard.setText(m_UserIndividual.strPassPortID);
			}
			
			if(m_etMoreInfoRealName.getText().length() > 0 &&
			   m_etMoreInfoPhone.getText().length() > 0 && 
			   m_etMoreInfoIDCard.getText().length() > 0){
				//禁止掉填写按钮
				m_etMoreInfoRealName.setEnabled(false);
				m_etMoreInfoPhone.setEnabled(false);
				m_etMoreInfoIDCard.setEnabled(false);
				
				if(null != m_btnMoreInfoSave){
					m_btnMoreInfoSave.setEnabled(false);
				}
			}
		}
	}
	
	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		// Every close path (the close tab, recharge, and a successful more-info save) runs release
		// before the platform dismiss.
		release();
		super.dismiss();
	}

	public void release() {
		
	}
}
