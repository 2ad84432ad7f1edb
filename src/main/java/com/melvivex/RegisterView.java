/*
 * Runs the registration form: it checks that all four fields are filled and that both passwords
 * match, then posts a connect request to the message sink. sendRegisiterInfo then sends the
 * account, nickname and hashed password through the game plaza, but only when its error code is 0.
 * setServiceMessage must be called first, otherwise the buttons post nothing.
 */
package com.melvivex;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.veldario.gameplaza.DataEncrypt;
import com.global.GameConfig;
import com.global.GlobalManager;
import com.global.MessageSink;
import com.garrodor.R;

public class RegisterView extends RelativeLayout {

    private MessageSink m_ServiceMessage = null;
    private Context m_Context = null;

    private Button m_btnRegister = null;
    private Button m_btnCancel = null;

    private EditText m_etAccounts = null;
    private EditText m_etNickName = null;
    private EditText m_etPassword = null;
    private EditText m_etRePassword = null;

    /**
     * Does nothing unless both buttons were found; Cancel asks the host to switch back to the
     * login view.
     */
    OnClickListener m_ClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!GlobalManager.isFastDoubleClick()) {
                if (m_btnRegister == null || m_btnCancel == null) {
                    return;
                }

                if (v.getId() == m_btnRegister.getId()) {

                    // 注册
                    registerNewAccount();
                } else if (v.getId() == m_btnCancel.getId()) {
                    if (m_ServiceMessage != null) {
                        m_ServiceMessage.postEmptyMessage(LogonActivity.LG_SWITCH_LOGON_VIEW);
                    }
                }
            }
        }
    };

    public RegisterView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.view_register, this, true);
        m_Context = context;
        m_btnRegister = (Button) findViewById(R.id.reg_btn_register);
        m_btnCancel = (Button) findViewById(R.id.reg_btn_cancel);

        m_etAccounts = (EditText) findViewById(R.id.reg_accounts_edit);
        m_etNickName = (EditText) findViewById(R.id.reg_nickname_edit);
        m_etPassword = (EditText) findViewById(R.id.reg_password_edit);
        m_etRePassword = (EditText) findViewById(R.id.reg_re_passd_edit);

        // 绑定监听器
        m_btnRegister.setOnClickListener(m_ClickListener);
        m_btnCancel.setOnClickListener(m_ClickListener);

    }

    public void setServiceMessage(MessageSink msg) {
        m_ServiceMessage = msg;
    }

    private void registerNewAccount() {
        // Each empty field falls through to the single toast at the end; the checks use isEmpty,
        // so a field holding only spaces passes.
        if (m_etAccounts.getText().toString().isEmpty()) {
            // 输入空
        } else if (m_etNickName.getText().toString().isEmpty()) {
        } else if (m_etPassword.getText().toString().isEmpty()) {
        } else if (m_etRePassword.getText().toString().isEmpty()) {
        } else {
            // A password mismatch shows its own toast and returns early, so the empty-input toast
            // is not shown as well.
            if (!m_etRePassword.getText().toString().equals(m_etPassword.getText().toString())) {

                // 密码不一致
                GlobalManager.showDefaultToast((Activity) m_Context, "输入密码不一致");
            } else {
                if (m_ServiceMessage != null) {
                    m_ServiceMessage.postEmptyMessage(LogonActivity.LG_APPLY_CONN_SERVER);
                }
            }
            return;
        }
        // 输入为空
        GlobalManager.showDefaultToast((Activity) m_Context, "输入不能为空");
    }

    /**
     * Math.random() * 2 lies in [0, 2), so the cast gives gender 0 or 1. The password is hashed
     * with DataEncrypt in the same way as a typed login password, and the last two fields are sent
     * as empty strings.
     */
    public void sendRegisiterInfo(int nErrorCode) {
        if (nErrorCode == 0) {
            // 随机性别
            byte cbGender = (byte) (Math.random() * 2);

            String szPassword = new String(m_etPassword.getText().toString());
            szPassword = DataEncrypt.getMD5ExString(szPassword.getBytes());
            GlobalManager.getGlobalManager()
                    .g_GamePlaza
                    .userRegister(GameConfig.GAME_ID, m_etAccounts.getText().toString(), szPassword,
                            m_etNickName.getText().toString(), cbGender, "", "");
        }
    }

    /**
     * Holds no resources to free; it is kept so that both views can be released in the same way.
     */
    public void release() {

    }
}
