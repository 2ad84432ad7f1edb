/*
 * Drives LogonActivity through its buttons and fields against a StandInServer that holds alice,
 * and checks what the screen shows and which activity it starts. Each test gets a fresh server and
 * a freshly set-up activity. Refusals are read back as "title:message" alerts or as toasts, and a
 * logon counts as done once the screen starts LobbyActivity. The remembered-account tests build
 * new LogonActivity instances partway through, so what carries over between them is what the
 * screen stored in shared preferences. Each logon also fills GlobalContext.globalUserData, which
 * the tests then read.
 */
package com.melvivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.garrodor.R;
import com.global.GameConfig;
import com.veldario.gameplaza.DataEncrypt;
import com.veldario.gameplaza.GlobalContext;

import standin.StandInServer;

/** The logon screen's jobs, as a user does them, against the stand-in logon server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LogonActivityTest
{
	StandInServer server;
	LogonActivity activity;

	@Before
	public void setUp() throws Exception
	{
		// Started with the client's own version; aNewerServerVersionShowsTheUpdateNotice restarts
		// it one higher.
		server = StandInServer.start(StandInServer.LOGON_PORT, GameConfig.GAME_VERSION());
		// The stored password is the MD5Ex hash, which is what the screen sends for a typed
		// "secret".
		server.users.add("alice", DataEncrypt.getMD5ExString("secret".getBytes()), "爱丽丝", (byte) 1);
		// setup() takes the activity through create, start and resume, so its views can be found
		// straight away.
		activity = Robolectric.buildActivity(LogonActivity.class).setup().get();
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	void type(int nID, String strText)
	{
		Screens.type(activity, nID, strText);
	}

	void click(int nID)
	{
		// Goes through Screens.tap, which sleeps past the 600 ms repeat-tap guard before clicking.
		Screens.tap(activity.findViewById(nID));
	}

	Intent awaitLobby()
	{
		// Asserts that the started activity is LobbyActivity, not just that some activity started.
		return Screens.awaitStarted(activity, LobbyActivity.class);
	}

	String awaitAlert()
	{
		return Screens.awaitAlert();
	}

	@Test
	public void accountLogonOpensTheLobbyAndRefusalsAreShown()
	{
		click(R.id.logon_btn_logon);
		// An empty account is refused with an alert, and no activity is started.
		assertEquals("登陆提示:登陆帐号不能为空", awaitAlert());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Cleared so the next awaitAlert waits for the refusal that follows instead of returning
		// this one.
		ShadowAlertDialog.reset();
		type(R.id.logon_edit_accounts, "alice");
		type(R.id.logon_edit_password, "wrong");
		click(R.id.logon_btn_logon);
		// No reset is needed after this alert, because the next step waits for the lobby, not for
		// an alert.
		assertEquals("登陆提示:帐号或密码错误", awaitAlert());

		type(R.id.logon_edit_password, "secret");
		click(R.id.logon_btn_logon);
		awaitLobby();
		// The nickname comes from the server's reply, stored in GlobalContext.globalUserData.
		assertEquals("爱丽丝", GlobalContext.globalUserData.strNickName);
		// Six room items arrive with a successful logon, the same count PlazaLogonTest sees.
		assertEquals(6, bb_serverItems());
	}

	int bb_serverItems()
	{
		// Counts the room items GlobalManager holds after the logon has delivered the server list.
		return com.global.GlobalManager.getGlobalManager().g_ServerItemArray.size();
	}

	@Test
	public void quickGameLogsOnAsANewGuest()
	{
		// The quick-game button sends no account, and the server answers with a new account whose
		// name starts with "guest".
		click(R.id.logon_btn_fast);
		awaitLobby();
		assertTrue(GlobalContext.globalUserData.strAccounts.startsWith("guest"));
	}

	@Test
	public void registerCreatesTheAccountAndOpensTheLobby()
	{
		// Opens the register view inside the same activity, so its fields are found through the
		// activity.
		click(R.id.logon_btn_reg);
		type(R.id.reg_accounts_edit, "carol");
		type(R.id.reg_nickname_edit, "卡罗尔");
		type(R.id.reg_password_edit, "pw1");
		click(R.id.reg_btn_register);
		// The empty repeat-password field is refused by a toast raised during the tap itself, so
		// it is read with no wait.
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		type(R.id.reg_re_passd_edit, "pw2");
		click(R.id.reg_btn_register);
		assertEquals("输入密码不一致", ShadowToast.getTextOfLatestToast());

		type(R.id.reg_accounts_edit, "alice");
		type(R.id.reg_re_passd_edit, "pw1");
		click(R.id.reg_btn_register);
		// Once the input is complete and matching, the server refuses the existing account with an
		// alert.
		assertEquals("注册提示:帐号已存在", awaitAlert());

		type(R.id.reg_accounts_edit, "carol");
		click(R.id.reg_btn_register);
		awaitLobby();
		assertEquals("carol", GlobalContext.globalUserData.strAccounts);
		// The server holds the MD5Ex hash of the typed password, not the text.
		assertEquals(DataEncrypt.getMD5ExString("pw1".getBytes()), server.users.byAccounts("carol").strPassword);
	}

	@Test
	public void aRememberedAccountIsOfferedPickedAndDeleted()
	{
		type(R.id.logon_edit_accounts, "alice");
		type(R.id.logon_edit_password, "secret");
		((CheckBox) activity.findViewById(R.id.logon_checkbox_repassd)).setChecked(true);
		click(R.id.logon_btn_logon);
		awaitLobby();

		// A new logon screen fills in the remembered account and logs on with the stored hash.
		activity = Robolectric.buildActivity(LogonActivity.class).setup().get();
		// The account field is filled in from what the first logon stored, because
		// remember-password was checked.
		assertEquals("alice", ((TextView) activity.findViewById(R.id.logon_edit_accounts)).getText().toString());
		// Emptied so the later check proves that picking from the drop-down fills the field back
		// in.
		type(R.id.logon_edit_accounts, "");
		click(R.id.logon_btn_combox);
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.comboxlist1);
		// The drop-down lists exactly the one remembered account.
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("alice", ((TextView) activity.findViewById(R.id.logon_edit_accounts)).getText().toString());
		// The logon succeeds with no password typed, because the stored hash is used.
		click(R.id.logon_btn_logon);
		awaitLobby();

		activity = Robolectric.buildActivity(LogonActivity.class).setup().get();
		click(R.id.logon_btn_combox);
		list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.comboxlist1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.bt_combox_item_del).performClick();
		// Deleting the only entry empties the list and also clears the account field.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("", ((TextView) activity.findViewById(R.id.logon_edit_accounts)).getText().toString());
	}

	@Test
	public void anIDLogonTakesATypedOrRememberedGameIDAndDeletesIt()
	{
		// alice's game ID from the server record, turned into text for the ID field.
		String strID = Long.toString(server.users.byAccounts("alice").lGameID);
		((CheckBox) activity.findViewById(R.id.logon_check_idlogon)).setChecked(true);
		type(R.id.logon_edit_accounts, "alice");	// not a number: refused, the screen stays
		type(R.id.logon_edit_password, "secret");
		click(R.id.logon_btn_logon);
		assertEquals("登陆提示:帐号或密码错误", awaitAlert());
		ShadowAlertDialog.reset();
		type(R.id.logon_edit_accounts, strID);
		type(R.id.logon_edit_password, "wrong");
		click(R.id.logon_btn_logon);
		// A numeric ID with the wrong password gets the same refusal as a non-numeric one.
		assertEquals("登陆提示:帐号或密码错误", awaitAlert());
		type(R.id.logon_edit_password, "secret");
		((CheckBox) activity.findViewById(R.id.logon_checkbox_repassd)).setChecked(true);
		click(R.id.logon_btn_logon);
		awaitLobby();
		assertEquals("alice", GlobalContext.globalUserData.strAccounts);

		// A new screen in ID mode offers the remembered ID, logs on with it, and deletes it.
		activity = Robolectric.buildActivity(LogonActivity.class).setup().get();
		((CheckBox) activity.findViewById(R.id.logon_check_idlogon)).setChecked(true);
		click(R.id.logon_btn_combox);
		ListView list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.comboxlist1);
		list.getAdapter().getView(0, null, list).performClick();
		// In ID mode the drop-down offers the remembered game ID rather than the account name.
		assertEquals(strID, ((TextView) activity.findViewById(R.id.logon_edit_accounts)).getText().toString());
		click(R.id.logon_btn_logon);
		awaitLobby();
		click(R.id.logon_btn_combox);
		list.getAdapter().getView(0, null, list).findViewById(R.id.bt_combox_item_del).performClick();
		// After the delete, all three preference files the screen uses are empty.
		for (String strName : new String[] {"users_passd", "users_accounts", "users_id"})
			assertTrue(activity.getSharedPreferences(strName, 0).getAll().isEmpty());
	}

	@Test
	public void aNewerServerVersionShowsTheUpdateNotice() throws Exception
	{
		server.stop();
		// A server version one above the client's makes the server answer with an update notice.
		server = StandInServer.start(StandInServer.LOGON_PORT, GameConfig.GAME_VERSION() + 1);
		click(R.id.logon_btn_fast);
		assertEquals("版本更新:发现新版本，请更新后再登录。", awaitAlert());
		// The notice does not lead on to the lobby.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
