/*
 * Runs the login screen: it fills the account and password boxes from three saved preference
 * files, checks input, and asks the hosting screen through the message sink to connect to the
 * server. sendLogonInfo then sends either an account login or a numeric-ID login, and does nothing
 * unless its error code is 0. After a login, onGameListFinish saves the account, ID and password
 * so the drop-down list and the next start can offer them again. m_bLoadFromFile links these
 * steps: when it is true, the password box holds a lookup key for a saved hashed password, not the
 * typed password.
 */
package com.melvivex;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.veldario.gameplaza.DataEncrypt;
import com.veldario.gameplaza.GlobalContext;
import com.veldario.gameplaza.GlobalUserData;
import com.global.GameConfig;
import com.global.GlobalManager;
import com.global.MessageSink;
import com.garrodor.R;
import com.widget.PreferencesHelper;
import com.widget.DropDownList;

import java.util.ArrayList;

/**
 * Inflates the login layout into itself and keeps the account and ID lists shared by the
 * constructor, the drop-down list and onGameListFinish.
 */
public class LogonView extends RelativeLayout {
    Activity m_Activity = null;
    Button m_btnLogon = null; // 确定按钮
    Button m_btnFastGame = null; // 快速游戏
    Button m_btnRegister = null; // 注册按钮
    Button m_btnCombox = null; // 下拉列表按钮

    EditText m_etAccounts = null; // 账号编辑框
    EditText m_etPassword = null; // 密码编辑框
    CheckBox m_boxIDLogon = null; // ID登录复选框
    CheckBox m_boxRemPassword = null; // 密码记忆功能复选框
    ProgressBar m_ProgressBar = null; // 进度提示

    private boolean m_bShowCombox = false; // 显示下拉列表
    private DropDownList m_Combox = null; // 下拉列表
    private BaseAdapter m_AccountAdapter = null;
    private BaseAdapter m_IDAdpter = null;

    /**
     * Account names shown in the drop-down list when the ID checkbox is off; the matching ID
     * strings live in m_IDArray and are shown when it is on.
     */
    private ArrayList<String> m_AccountArray = new ArrayList<String>();
    private ArrayList<String> m_IDArray = new ArrayList<String>();
    /**
     * The saved mappings are: password file, ID to password; account file, ID to account, plus
     * "users_lastlogon" to the last account; ID file, account to ID.
     */
    PreferencesHelper m_PassdPreferences = null; // 密码记忆
    PreferencesHelper m_UserPreferences = null; // 记忆用户
    PreferencesHelper m_IDPreferences = null; // 记忆ID

    /**
     * True only while both boxes still hold text the code filled from saved data; any edit in
     * either box sets it back to false.
     */
    private boolean m_bLoadFromFile = false; // 密码是否从文件加载的

    MessageSink m_ServerMessage = null;

    /**
     * Fast-game and login buttons go to applyLogonConn; register and drop-down buttons only post a
     * message to the sink, and are silently skipped when no sink was given.
     */
    OnClickListener m_ClickListener = new OnClickListener() {
        public void onClick(View view) {
            if (!GlobalManager.isFastDoubleClick()) {
                if (view.getId() == m_btnLogon.getId() || view.getId() == m_btnFastGame.getId()) {
                    applyLogonConn(view.getId());
                } else if (view.getId() == m_btnRegister.getId()) {
                    if (m_ServerMessage != null) {
                        m_ServerMessage.postEmptyMessage(LogonActivity.LG_SWITCH_REG_VIEW);
                    }
                } else if (view.getId() == m_btnCombox.getId()) {
                    if (m_ServerMessage != null) {
                        m_bShowCombox = !m_bShowCombox;
                        m_ServerMessage.postEmptyMessage(LogonActivity.LG_NOTIFY_COMBOX);
                    }
                }
            }
        }
    };

    /**
     * Inflates nothing and sets no fields, so only the two-argument constructor builds a view that
     * works.
     */
    public LogonView(Context context) {
        super(context);
    }

    public LogonView(Context context, MessageSink SMService) {
        super(context);
        // The context must be an Activity, because it is also used to open the preference files
        // and the message boxes.
        m_Activity = (Activity) context;
        m_ServerMessage = SMService;

        LayoutInflater.from(context).inflate(R.layout.activity_logon, this, true);

        m_btnFastGame = (Button) findViewById(R.id.logon_btn_fast);
        m_btnLogon = (Button) findViewById(R.id.logon_btn_logon);
        m_btnRegister = (Button) findViewById(R.id.logon_btn_reg);
        m_btnCombox = (Button) findViewById(R.id.logon_btn_combox);

        m_etAccounts = (EditText) findViewById(R.id.logon_edit_accounts);
        m_etPassword = (EditText) findViewById(R.id.logon_edit_password);
        m_boxIDLogon = (CheckBox) findViewById(R.id.logon_check_idlogon);
        m_boxRemPassword = (CheckBox) findViewById(R.id.logon_checkbox_repassd);

        // 设置按钮监听器
        m_btnFastGame.setOnClickListener(m_ClickListener);
        m_btnLogon.setOnClickListener(m_ClickListener);
        m_btnRegister.setOnClickListener(m_ClickListener);
        m_btnCombox.setOnClickListener(m_ClickListener);

        // 进度条处理
        m_ProgressBar = new ProgressBar(context);
        // The progress bar is added in code, centred over the main layout and hidden at first;
        // onGameListFinish hides it again.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.logon_main_layout);
        relativeLayout.addView(m_ProgressBar, param);
        m_ProgressBar.setVisibility(View.INVISIBLE);

        // 密码首选项文件
        m_PassdPreferences = new PreferencesHelper((Activity) context, "users_passd", 0);
        // 用户账号首选项文件
        m_UserPreferences = new PreferencesHelper(m_Activity, "users_accounts", 0);
        // ID首选项文件
        m_IDPreferences = new PreferencesHelper(m_Activity, "users_id", 0);
        // 编辑框监听器
        m_etAccounts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Changing the account makes any filled-in password stale, so it is cleared and no
                // longer treated as a saved key.
                m_bLoadFromFile = false;
                m_etPassword.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        m_etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Typing in the password box means the text is a real password again, to be hashed
                // in sendLogonInfo rather than looked up.
                m_bLoadFromFile = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                m_bLoadFromFile = false;
            }
        });
        // 装入账号
        m_AccountArray.clear();
        Object[] objectArray = m_UserPreferences.getAllStrings();
        for (Object object : objectArray) {
            if (object != null) {
                m_AccountArray.add(object.toString());
            }
        }

        // 删除相同数据
        for (int i = 0; i < m_AccountArray.size() - 1; ++i) {
            // Removing at j and then decrementing j rechecks the element that moved into that
            // slot. For example, [a, b, a, a] becomes [a, b] at i = 0, so no account name shows
            // twice.
            String item = m_AccountArray.get(i);
            for (int j = i + 1; j < m_AccountArray.size(); ++j) {
                if (item.equals(m_AccountArray.get(j))) {
                    m_AccountArray.remove(j);
                    j--;
                }
            }
        }

        objectArray = m_IDPreferences.getAllStrings();
        for (Object object : objectArray) {
            if (object != null) {
                m_IDArray.add(object.toString());
            }
        }
        // 装入上一次用于登录账户
        String strAccounts = m_UserPreferences.getStrings("users_lastlogon", null);
        // The last account name is the key into the ID file; a missing last account gives a null
        // key and so a null ID.
        String strID = m_IDPreferences.getStrings(strAccounts, null);

        if (strAccounts != null && strID != null) {
            // The account box is filled before the password box, because its text watcher clears
            // the password; the flag is set to true only after both are set, because both watchers
            // reset it.
            if (!m_boxIDLogon.isChecked()) {

                m_etAccounts.setText(strAccounts);
                // The password box receives the ID string, which sendLogonInfo later uses as the
                // key into the saved-password file.
                m_etPassword.setText(strID);
                m_boxRemPassword.setChecked(true);
            } else {
                m_etAccounts.setText(strID);
                m_etPassword.setText(strID);
            }

            // 密码从文件中装入
            m_bLoadFromFile = true;
        }
    }

    /**
     * The fast-game button skips input checks; on a first run with no saved accounts and empty
     * boxes, it also ticks remember-password so that the new login gets stored.
     */
    private void applyLogonConn(int nViewID) {
        if (nViewID == m_btnFastGame.getId()) {
            // 设置快速游戏
            if (m_AccountArray.isEmpty() && m_etAccounts.getText().toString().trim().length() == 0
                    && m_etPassword.getText().toString().trim().length() == 0) {

                if (m_boxRemPassword != null) {
                    m_boxRemPassword.setChecked(true);
                }

                m_ServerMessage.postEmptyMessage(LogonActivity.LG_APPLY_CONN_SERVER);
            } else {
                m_ServerMessage.postEmptyMessage(LogonActivity.LG_APPLY_CONN_SERVER);
            }
            return;

        } else {
            // The normal login posts the connect request only when both boxes hold non-blank text.
            if (filterLogonMsg()) {
                if (m_ServerMessage != null) {
                    if (nViewID == m_btnLogon.getId()) {

                        m_ServerMessage.postEmptyMessage(LogonActivity.LG_APPLY_CONN_SERVER);
                    }
                }
            }
        }
    }

    /**
     * Shows a message box for the first empty field, account before password, and returns false;
     * whitespace-only text counts as empty.
     */
    private boolean filterLogonMsg() {
        boolean bValid = false;
        if (m_etAccounts.getText().toString().trim().length() == 0) {

            GlobalManager.alertDefaultMessageBox(m_Activity, "登陆提示", "登陆帐号不能为空");

        } else if (m_etPassword.getText().toString().trim().length() == 0) {

            GlobalManager.alertDefaultMessageBox(m_Activity, "登陆提示", "登陆密码不能为空");

        } else {

            bValid = true;
        }

        return bValid;
    }

    /**
     * For example, after loading from file, the password box holds "1234", so the hash saved under
     * key "1234" is sent; if that key is missing, the login goes out with a null password.
     */
    public void sendLogonInfo(int nErrCode) {
        if (nErrCode == 0) {
            String strPassword = null;
            if (m_etPassword.getText().toString().length() != 0) {
                strPassword = new String(m_etPassword.getText().toString());
            }

            // 加密密码
            String szEncrptPassword = null;
            // Saved passwords are already hashed, so they are sent as stored; typed ones are
            // hashed with DataEncrypt first.
            if (m_bLoadFromFile) {
                // 获为取加密的密码
                szEncrptPassword = m_PassdPreferences.getStrings(m_etPassword.getText().toString(), null);
            } else {
                if (strPassword != null) {
                    // 需再加密
                    szEncrptPassword = DataEncrypt.getMD5ExString(strPassword.getBytes());
                }
            }

            // An empty password box that was not loaded from file leaves both values null, which
            // sends a plain login with no account or password.
            if (strPassword == null && szEncrptPassword == null) {
                GlobalManager.getGlobalManager().g_GamePlaza.gameLogon(GameConfig.GAME_ID, null, null);
            } else if (m_boxIDLogon.isChecked()) {
                // 非数字的ID按0发送，由服务器拒绝
                long lGameID = 0;
                try {
                    lGameID = Long.parseLong(m_etAccounts.getText().toString().trim());
                } catch (NumberFormatException e) {
                }
                GlobalManager.getGlobalManager().g_GamePlaza.gameLogonByID(GameConfig.GAME_ID, lGameID, szEncrptPassword);
            } else {
                GlobalManager.getGlobalManager().g_GamePlaza.gameLogon(GameConfig.GAME_ID, m_etAccounts.getText().toString(),
                        szEncrptPassword);
            }
        }
    }

    /**
     * Runs only when remember-password is ticked, and writes the four mappings from the global
     * user data so a later delete can find each of them by ID or by account.
     */
    public void onGameListFinish() {
        // 隐藏进度提示
        m_ProgressBar.setVisibility(View.INVISIBLE);

        // 密码记忆
        if (m_boxRemPassword.isChecked()) {
            GlobalUserData userData = GlobalContext.globalUserData;
            if (userData != null) {
                String strUser = userData.strAccounts;
                String strID = Long.toString(userData.lGameID);
                if (strUser != null && strID != null) {
                    // The stored password is taken from the global user data, not from the
                    // password box.
                    m_PassdPreferences.addString(strID, userData.strPassword);
                    m_IDPreferences.addString(strUser, strID);

                    m_UserPreferences.addString(strID, strUser);
                    m_UserPreferences.addString("users_lastlogon", strUser);

                    // New entries are added to the in-memory lists only if absent, and an adapter
                    // is refreshed only if showCombox has already created it.
                    boolean bAdd = true;
                    for (String str : m_AccountArray) {
                        if (str != null) {
                            if (strUser.equals(str)) {
                                bAdd = false;
                                break;
                            }
                        }
                    }

                    if (bAdd) {
                        Log.d("添加记录", "添加记录");
                        m_AccountArray.add(strUser);

                        if (m_AccountAdapter != null) {
                            m_AccountAdapter.notifyDataSetChanged();
                        }
                    }

                    bAdd = true;
                    for (String str : m_IDArray) {
                        if (str != null) {
                            if (strID.equals(str)) {
                                bAdd = false;
                                break;
                            }
                        }
                    }

                    if (bAdd) {
                        m_IDArray.add(strID);

                        if (m_IDAdpter != null) {
                            m_IDAdpter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the drop-down list on first use, sized to the account box, and creates both adapters
     * over the live lists, so later list changes appear after notifyDataSetChanged. It always
     * returns true.
     */
    public boolean showCombox() {
        if (m_Combox == null) {
            m_Combox = new DropDownList(m_Activity, m_etAccounts.getWidth(), m_etAccounts.getHeight());
            m_Combox.setListViewOnClickListener(new DropDownList.ListViewItemClickListener() {
                @Override
                public void onItemClick(int nPosition, boolean bButton) {
                    // The item's button deletes a saved account: it finds the partner value
                    // through the account or ID file, depending on which list is showing.
                    if (bButton) {
                        String strUser;
                        String strID;

                        if (!m_boxIDLogon.isChecked()) {
                            strUser = m_AccountArray.get(nPosition);
                            strID = m_IDPreferences.getStrings(strUser, null);
                        } else {
                            strID = m_IDArray.get(nPosition);
                            strUser = m_UserPreferences.getStrings(strID, null);
                        }

                        // All three files are cleaned by the matching key, the last-logon entry
                        // goes only if it names this account, and the boxes are cleared only when
                        // they show this account.
                        if (strID != null && strUser != null) {
                            // 删除所有相关
                            m_UserPreferences.delString(strID);
                            m_PassdPreferences.delString(strID);
                            m_IDPreferences.delString(strUser);

                            // 最后一次登陆是
                            String strLastLogon = m_UserPreferences.getStrings(
                                    "users_lastlogon", null);
                            if (strUser.equals(strLastLogon)) {
                                m_UserPreferences.delString("users_lastlogon");
                            }
                            // 是否正在登录的是账号
                            if (strUser.equals(m_etAccounts.getText().toString())) {
                                m_etAccounts.setText("");
                                m_etPassword.setText("");
                            }

                            // 更新数据
                            m_AccountArray.remove(strUser);
                            m_IDArray.remove(strID);

                            // Both adapters exist here, since showCombox creates them before the
                            // list can be shown.
                            m_AccountAdapter.notifyDataSetChanged();
                            m_IDAdpter.notifyDataSetChanged();
                        }
                    } else {

                        // 设置内容
                        String str = m_boxIDLogon.isChecked() ? m_IDArray.get(nPosition) : m_AccountArray.get(nPosition);

                        // Choosing an item fills the boxes the same way as the constructor: the
                        // account first, then the ID as the password key, then the flag last.
                        if (!m_boxIDLogon.isChecked()) {
                            m_etAccounts.setText(str);

                            String strID = m_IDPreferences.getStrings(str, null);
                            m_etPassword.setText(strID);
                        } else {
                            m_etAccounts.setText(str);
                            m_etPassword.setText(str);
                        }

                        m_bLoadFromFile = true;
                        if (m_Combox.isShowing()) {
                            m_Combox.showDroplist(m_AccountAdapter, m_etAccounts);
                        }
                    }
                }
            });
        }

        // Each adapter is created once and then kept, even after release drops the drop-down list.
        if (m_IDAdpter == null) {
            m_IDAdpter = m_Combox.createListAdapter(m_Activity, m_IDArray);
        }

        if (m_AccountAdapter == null) {
            m_AccountAdapter = m_Combox.createListAdapter(m_Activity, m_AccountArray);
        }

        if (m_boxIDLogon.isChecked()) {
            // 显示下拉
            m_Combox.showDroplist(m_IDAdpter, m_etAccounts);
        } else {
            m_Combox.showDroplist(m_AccountAdapter, m_etAccounts);
        }

        return true;
    }

    /**
     * Closes and drops the drop-down list so that the next showCombox builds a new one; the
     * adapters and lists are kept.
     */
    public void release() {
        if (m_Combox != null) {
            m_Combox.dissmiss();
            m_Combox = null;
        }
    }
}
