package com.melvivex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import com.game.GameView;
import com.garrodor.R;

/** What the screen tests do as a user would: tap, type, wait for the servers' answers, log on. */
public final class Screens
{
	/** Runs the main looper until the condition holds (answers arrive from socket threads). */
	public static void await(BooleanSupplier condition)
	{
		for (int n = 0; n < 500; n++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		throw new AssertionError("timed out");
	}

	/** Taps a view; the screens ignore a tap within 600 ms of the last one. */
	static void tap(View view)
	{
		try { Thread.sleep(650); } catch (InterruptedException e) { throw new RuntimeException(e); }
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity activity, int nID, String strText)
	{
		((EditText) activity.findViewById(nID)).setText(strText);
	}

	/** Waits for the activity to start the next one, and checks which. */
	static Intent awaitStarted(Activity activity, Class<?> cls)
	{
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** Waits for an alert and returns "title:message". */
	static String awaitAlert()
	{
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getTitle() + ":" + shadowOf(dialog).getMessage();
	}

	/** Logs on through the logon screen and opens the lobby it starts. */
	public static LobbyActivity logOnToLobby(String strAccounts, String strPassword)
	{
		LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
		type(logon, R.id.logon_edit_accounts, strAccounts);
		type(logon, R.id.logon_edit_password, strPassword);
		tap(logon.findViewById(R.id.logon_btn_logon));
		Intent intent = awaitStarted(logon, LobbyActivity.class);
		return Robolectric.buildActivity(LobbyActivity.class, intent).setup().get();
	}

	/**
	 * Enters a room as a room card's enter button does, opens the game screen it starts, and does
	 * the host's part: creates the game view's surface. Returns once the player is seated.
	 */
	public static GameActivity enterRoom(LobbyActivity lobby, int nServerID, int nRoomFlag)
	{
		GameActivity game = openRoom(lobby, nServerID, nRoomFlag);
		await(() -> gameView(game).m_bLoginFinish);
		return game;
	}

	/** As enterRoom, but returns once the game screen is there, while the room still logs on. */
	public static GameActivity openRoom(LobbyActivity lobby, int nServerID, int nRoomFlag)
	{
		Message msg = Message.obtain();
		msg.what = LobbyActivity.LOBBY_MSG_APPLY_ROOM;
		msg.arg1 = nServerID;
		msg.arg2 = nRoomFlag;
		lobby.postMessage(msg);
		Intent intent = awaitStarted(lobby, GameActivity.class);
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		GameView view = gameView(game);
		view.surfaceCreated(view.getHolder());
		return game;
	}

	public static GameView gameView(Activity game)
	{
		return (GameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}
}
