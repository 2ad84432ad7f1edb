// Stand-in for the game's logon server: answers the requests of the client's MissionManager
// (room list refresh, user information, ranking, activities, backpack and exchange, membership,
// feedback, SMS recharge, bank) from the users and rooms it keeps. Not the game's code.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Main commands 101, 3, 5, 102 and 202, laid out as the client's PlazaPack packets. */
public class MissionService implements StandInServer.Handler {
	public static final int MDM_MB_SERVER_LIST = 101, SUB_MB_LIST_SERVER = 101, SUB_MB_LIST_UPDATE_FINISH = 201;
	public static final int MDM_GP_USER_SERVICE = 3, SUB_GP_MODIFY_LOGON_PASS = 101, SUB_GP_USER_INDIVIDUAL = 301,
		SUB_GP_QUERY_INDIVIDUAL = 302, SUB_GP_MODIFY_INDIVIDUAL = 303, SUB_GP_USER_FEEDBACK = 305,
		SUB_GP_USER_SAVE_SCORE = 400, SUB_GP_USER_TAKE_SCORE = 401, SUB_GP_USER_TRANSFER_SCORE = 402, SUB_GP_USER_INSURE_INFO = 403,
		SUB_GP_QUERY_INSURE_INFO = 404, SUB_GP_USER_INSURE_SUCCESS = 405, SUB_GP_USER_INSURE_FAILURE = 406,
		SUB_GP_QUERY_USER_INFO_REQUEST = 407, SUB_GP_QUERY_USER_INFO_RESULT = 408, SUB_GP_USER_EXCHANGE_RESULT = 410,
		SUB_GP_QUERY_BACKPACK = 501, SUB_GP_APPLY_EXCHANGE = 502, SUB_GP_OPERATE_SUCCESS = 900, SUB_GP_OPERATE_FAILURE = 901;
	public static final int MDM_GP_ORDER_LIST = 5, SUB_GP_ORDER_LOVELINESS = 100, SUB_GP_ACTIVITY_LIST = 101;
	public static final int MDM_MB_RECHARGE = 102, SUB_MB_SMS_STYLE_ORDER = 100, SUB_MB_SMS_RECHARGE_RESULT = 101,
		SUB_MB_UPMP_STYLE_ORDER = 102;
	public static final int MDM_MB_BUY = 202, SUB_MB_BUY_PROPERTY = 203, DBO_GP_BUY_SUCCESS = 250, DBO_GP_BUY_FAILURE = 251;
	// DTP_GP_UI_* types of the individual blocks
	public static final int DTP_GP_UI_NICKNAME = 1, DTP_GP_UI_MOBILE_PHONE = 7, DTP_GP_UI_COMPELLATION = 8, DTP_GP_UI_PASSPORT_ID = 10;

	public static final int EXCHANGE_COUNT = 30;		// cards of one face value for one exchange
	public static final long PRICE_UNIT = 100000;		// gold per point of the price the client sends (store: 10万 / 100万)
	public static final int MAX_ORDER = 20;				// ranking entries
	public static final String[][] ACTIVITIES = {
		{"话费兑换", "集满" + EXCHANGE_COUNT + "张同面值话费卡，即可在背包中兑换话费"},
		{"钻石会员", "蓝钻会员10万金币，黄钻会员100万金币，在商城购买"},
	};

	private static class Order {
		final Users.User user;
		final long lGold;
		Order(Users.User user, long lGold) { this.user = user; this.lGold = lGold; }
	}

	private final StandInServer m_Server;
	private final Map<String, Order> m_Orders = new HashMap<String, Order>();
	private int m_nOrderCount;

	public MissionService(StandInServer server) {
		m_Server = server;
	}

	@Override
	public synchronized boolean onFrame(StandInServer.Session session, Frame f) throws IOException {
		Users users = m_Server.users;
		switch (f.nMainCmd << 16 | f.nSubCmd) {
		case MDM_MB_SERVER_LIST << 16 | SUB_MB_LIST_SERVER:	// WORD game (kind) ID
			session.send(MDM_MB_SERVER_LIST, SUB_MB_LIST_SERVER, f.word(0) == Rooms.KIND_ID ? Rooms.listBody() : new byte[0]);
			session.send(MDM_MB_SERVER_LIST, SUB_MB_LIST_UPDATE_FINISH, new byte[0]);
			return true;
		case MDM_GP_USER_SERVICE << 16 | SUB_GP_QUERY_INDIVIDUAL: {	// DWORD user ID
			Users.User u = users.byUserID(f.dword(0));
			if (u == null)
				return operate(session, 1, "用户不存在");
			// CMD_GP_UserIndividual, then DataDescribe blocks (WORD size, WORD type, UTF-16LE text without its 0);
			// the nickname block keeps the reply above the 4 bytes the client drops unread
			Frame.Out out = new Frame.Out().dword(u.lUserID);
			block(out, DTP_GP_UI_NICKNAME, u.strNickName);
			block(out, DTP_GP_UI_MOBILE_PHONE, u.strMobilePhone);
			block(out, DTP_GP_UI_COMPELLATION, u.strCompellation);
			block(out, DTP_GP_UI_PASSPORT_ID, u.strPassPortID);
			session.send(MDM_GP_USER_SERVICE, SUB_GP_USER_INDIVIDUAL, out.toBytes());
			return true;
		}
		case MDM_GP_USER_SERVICE << 16 | SUB_GP_MODIFY_INDIVIDUAL: {	// BYTE gender, DWORD user ID, password[66], blocks
			// the password is not checked
			Users.User u = users.byUserID(f.dword(1));
			if (u == null)
				return operate(session, 1, "用户不存在");
			u.cbGender = f.cbBody[0];
			for (int nPos = 71; nPos + 4 <= f.cbBody.length && f.word(nPos + 2) != 0; nPos += 4 + f.word(nPos)) {
				String s = new String(f.cbBody, nPos + 4, f.word(nPos), StandardCharsets.UTF_16LE);
				switch (f.word(nPos + 2)) {
				case DTP_GP_UI_NICKNAME: u.strNickName = s; break;
				case DTP_GP_UI_MOBILE_PHONE: u.strMobilePhone = s; break;
				case DTP_GP_UI_COMPELLATION: u.strCompellation = s; break;
				case DTP_GP_UI_PASSPORT_ID: u.strPassPortID = s; break;
				}
			}
			return operate(session, 0, "修改资料成功");
		}
		case MDM_GP_USER_SERVICE << 16 | SUB_GP_MODIFY_LOGON_PASS: {	// DWORD user ID, new password[66], old password[66]
			Users.User u = users.byUserID(f.dword(0));
			if (u == null || !u.strPassword.equalsIgnoreCase(f.str(70, 66)))
				return operate(session, 1, "原密码错误");
			u.strPassword = f.str(4, 66);
			return operate(session, 0, "修改密码成功");
		}
		case MDM_GP_USER_SERVICE << 16 | SUB_GP_USER_FEEDBACK: {	// DWORD user ID, text[512]
			Users.User u = users.byUserID(f.dword(0));
			if (u == null)
				return operate(session, 1, "用户不存在");
			u.lstFeedback.add(f.str(4, 512));
			return operate(session, 0, "感谢您的反馈");
		}
		case MDM_GP_USER_SERVICE << 16 | SUB_GP_QUERY_BACKPACK: {	// DWORD user ID
			Users.User u = users.byUserID(f.dword(0));
			if (u == null)
				return operate(session, 1, "用户不存在");
			// six WORD prize IDs (0: empty slot), then six WORD counts
			Frame.Out out = new Frame.Out();
			for (int i = 0; i < 6; i++)
				out.word(u.nCards[i] > 0 ? i + 1 : 0);
			for (int i = 0; i < 6; i++)
				out.word(u.nCards[i]);
			session.send(MDM_GP_USER_SERVICE, SUB_GP_QUERY_BACKPACK, out.toBytes());
			return true;
		}
		case MDM_GP_USER_SERVICE << 16 | SUB_GP_APPLY_EXCHANGE: {	// DWORD user ID, DWORD prize ID 1..6, phone[22]
			Users.User u = users.byUserID(f.dword(0));
			int nPrizeID = (int) f.dword(4);
			boolean bDone = u != null && nPrizeID >= 1 && nPrizeID <= 6 && !f.str(8, 22).isEmpty()
				&& u.nCards[nPrizeID - 1] >= EXCHANGE_COUNT;
			if (bDone) {
				u.nCards[nPrizeID - 1] -= EXCHANGE_COUNT;
				StandInServer.log("exchange prize " + nPrizeID + " to " + f.str(8, 22) + " for " + u.strAccounts);
			}
			// DWORD result: 0 done
			session.send(MDM_GP_USER_SERVICE, SUB_GP_APPLY_EXCHANGE, new Frame.Out().dword(bDone ? 0 : 1).toBytes());
			return true;
		}
		case MDM_GP_USER_SERVICE << 16 | SUB_GP_QUERY_INSURE_INFO: {	// DWORD user ID
			Users.User u = users.byUserID(f.dword(0));
			if (u == null)
				return insureFailure(session, "用户不存在");
			// CMD_GP_UserInsureInfo: WORD revenue take, revenue transfer, server ID; SCORE gold, insure, check, transfer prerequisite
			session.send(MDM_GP_USER_SERVICE, SUB_GP_USER_INSURE_INFO, new Frame.Out().word(0).word(0).word(0)
				.int64(u.lUserScore).int64(u.lUserInsure).int64(0).int64(0).toBytes());
			return true;
		}
		case MDM_GP_USER_SERVICE << 16 | SUB_GP_USER_SAVE_SCORE:		// DWORD user ID, SCORE amount, machine[66]
		case MDM_GP_USER_SERVICE << 16 | SUB_GP_USER_TAKE_SCORE: {	// DWORD user ID, SCORE amount, password[66], machine[66]
			Users.User u = users.byUserID(f.dword(0));
			long lScore = f.int64(4);
			boolean bSave = f.nSubCmd == SUB_GP_USER_SAVE_SCORE;
			if (u == null)
				return insureFailure(session, "用户不存在");
			if (!bSave && !u.strPassword.equalsIgnoreCase(f.str(12, 66)))
				return insureFailure(session, "银行密码错误");
			if (lScore < 1 || lScore > (bSave ? u.lUserScore : u.lUserInsure))
				return insureFailure(session, bSave ? "金币不足" : "银行金币不足");
			u.lUserScore += bSave ? -lScore : lScore;
			u.lUserInsure += bSave ? lScore : -lScore;
			// CMD_GP_UserInsureSuccess: DWORD user ID, SCORE gold, SCORE insure, describe[256]
			session.send(MDM_GP_USER_SERVICE, SUB_GP_USER_INSURE_SUCCESS, new Frame.Out().dword(u.lUserID)
				.int64(u.lUserScore).int64(u.lUserInsure).str(bSave ? "存入成功" : "取出成功", 256).toBytes());
			return true;
		}
		case MDM_GP_USER_SERVICE << 16 | SUB_GP_QUERY_USER_INFO_REQUEST: {	// BYTE by nickname, nickname or game ID[64]
			Users.User target = users.find(f.cbBody[0] != 0, f.str(1, 64));
			if (target == null)
				return insureFailure(session, "您要转账的用户不存在");
			// CMD_GP_UserTransferUserInfo: DWORD game ID, nickname[64]
			session.send(MDM_GP_USER_SERVICE, SUB_GP_QUERY_USER_INFO_RESULT, new Frame.Out().dword(target.lGameID)
				.str(target.strNickName, 64).toBytes());
			return true;
		}
		case MDM_GP_USER_SERVICE << 16 | SUB_GP_USER_TRANSFER_SCORE: {	// DWORD user ID, BYTE by nickname, SCORE amount, nickname or game ID[64], password[66], machine[66]
			Users.User u = users.byUserID(f.dword(0));
			Users.User target = users.find(f.cbBody[4] != 0, f.str(13, 64));
			long lScore = f.int64(5);
			if (u == null)
				return insureFailure(session, "用户不存在");
			if (!u.strPassword.equalsIgnoreCase(f.str(77, 66)))
				return insureFailure(session, "银行密码错误");
			if (target == null || target == u)
				return insureFailure(session, "您要转账的用户不存在");
			if (lScore < 1 || lScore > u.lUserInsure)
				return insureFailure(session, "银行金币不足");
			u.lUserInsure -= lScore;
			target.lUserInsure += lScore;
			session.send(MDM_GP_USER_SERVICE, SUB_GP_USER_INSURE_SUCCESS, new Frame.Out().dword(u.lUserID)
				.int64(u.lUserScore).int64(u.lUserInsure).str("转账成功", 256).toBytes());
			return true;
		}
		case MDM_GP_USER_SERVICE << 16 | SUB_GP_USER_EXCHANGE_RESULT: {	// DWORD user ID, DWORD type, SCORE amount, password[66], machine[66]
			Users.User u = users.byUserID(f.dword(0));
			if (u == null)
				return insureFailure(session, "用户不存在");
			// CMD_GP_UserCheckExchangeResult: DWORD result code, DWORD user ID, SCORE insure, SCORE checks, describe[256];
			// nobody holds gift checks here
			session.send(MDM_GP_USER_SERVICE, SUB_GP_USER_EXCHANGE_RESULT, new Frame.Out().dword(1).dword(u.lUserID)
				.int64(u.lUserInsure).int64(0).str("您的礼券不足！", 256).toBytes());
			return true;
		}
		case MDM_GP_ORDER_LIST << 16 | SUB_GP_ORDER_LOVELINESS: {	// DWORD agency ID, BYTE page
			List<Users.User> lstUsers = users.all();
			lstUsers.sort((a, b) -> b.nLoveLiness - a.nLoveLiness);
			int nCount = Math.min(lstUsers.size(), MAX_ORDER);
			// CMD_GP_OrderListResult (BYTE page, BYTE count), then tagGPLoveLinessOrder: DWORD user ID, game ID, loveliness, nickname[64]
			Frame.Out out = new Frame.Out().b(f.cbBody[4]).b(nCount);
			for (Users.User u : lstUsers.subList(0, nCount))
				out.dword(u.lUserID).dword(u.lGameID).dword(u.nLoveLiness).str(u.strNickName, 64);
			session.send(MDM_GP_ORDER_LIST, SUB_GP_ORDER_LOVELINESS, out.toBytes());
			return true;
		}
		case MDM_GP_ORDER_LIST << 16 | SUB_GP_ACTIVITY_LIST: {	// INT page: 1 activities, 2 match details
			int nPage = (int) f.dword(0);
			Frame.Out out = new Frame.Out();
			int nCount = 0;
			if (nPage == 1) {	// tagGPActivityList: name[64], text[256]
				for (String[] a : ACTIVITIES)
					out.str(a[0], 64).str(a[1], 256);
				nCount = ACTIVITIES.length;
			} else if (nPage == 2) {	// tagGPMatchDetailsList: DWORD server ID, text[256]
				for (Rooms.Room r : Rooms.ROOMS) {
					if (r.lApplyScore > 0) {
						out.dword(r.nServerID).str("报名费" + r.lApplyScore + "金币，满" + r.lFullCount + "人开赛，按积分排名，前三名按名次分得报名费奖池", 256);
						nCount++;
					}
				}
			}
			session.send(MDM_GP_ORDER_LIST, SUB_GP_ACTIVITY_LIST, new Frame.Out().b(nPage).b(nCount).bytes(out.toBytes()).toBytes());
			return true;
		}
		case MDM_MB_BUY << 16 | SUB_MB_BUY_PROPERTY: {	// BYTE area, BYTE consume score, WORD count, WORD index, WORD price, DWORD target user
			Users.User u = users.byUserID(f.dword(8));
			int nCount = f.word(2), nIndex = f.word(4);
			long lGold = PRICE_UNIT * f.word(6) * nCount;
			String strError = u == null ? "用户不存在" : nIndex < 22 || nIndex > 27 ? "没有这种会员"
				: u.lUserScore < lGold ? "金币不足，购买失败" : null;
			if (strError != null) {	// CMD_GR_PropertyFailure: INT area, DWORD error code, describe[256]
				session.send(MDM_MB_BUY, DBO_GP_BUY_FAILURE, new Frame.Out().dword(f.cbBody[0]).dword(1).str(strError, 256).toBytes());
				return true;
			}
			u.lUserScore -= lGold;
			u.cbMemberOrder = (byte) Math.max(u.cbMemberOrder, nIndex - 21);
			// CMD_GR_PropertySuccess (24 bytes): SCORE consume gold, DWORD source, DWORD target, WORD count, WORD index, BYTE member order
			session.send(MDM_MB_BUY, DBO_GP_BUY_SUCCESS, new Frame.Out().int64(lGold).dword(u.lUserID).dword(u.lUserID)
				.word(nCount).word(nIndex).b(u.cbMemberOrder).b(0).b(0).b(0).toBytes());
			return true;
		}
		case MDM_MB_RECHARGE << 16 | SUB_MB_SMS_STYLE_ORDER:	// CMD_MB_SmsStyle: 12 accounts[64], 84 DWORD card total (gold), 88 SCORE amount
		case MDM_MB_RECHARGE << 16 | SUB_MB_UPMP_STYLE_ORDER: {	// the same request for the second channel, answered on its own sub command
			Users.User u = users.byAccounts(f.str(12, 64));
			String strOrderID = "";
			if (u != null) {
				strOrderID = "SMS" + (100000 + ++m_nOrderCount);
				m_Orders.put(strOrderID, new Order(u, f.dword(84)));
			}
			// CMD_MB_ApplySmsOrderResult: INT code, order ID[66], DWORD card total, SCORE amount, describe[256]
			session.send(MDM_MB_RECHARGE, f.nSubCmd, new Frame.Out().dword(u == null ? 1 : 0).str(strOrderID, 66)
				.dword(f.dword(84)).int64(f.int64(88)).str(u == null ? "用户不存在" : "订单已生成", 256).toBytes());
			return true;
		}
		case MDM_MB_RECHARGE << 16 | SUB_MB_SMS_RECHARGE_RESULT: {	// code[40], point[20], extra info (order ID)[60], trade ID[60], amount[40]
			Order order = f.str(0, 40).equals("9000") ? m_Orders.remove(f.str(60, 60)) : null;
			if (order != null)
				order.user.lUserScore += order.lGold;
			// CMD_MB_SmsFillResult: INT error code, describe[256]
			session.send(MDM_MB_RECHARGE, SUB_MB_SMS_RECHARGE_RESULT, new Frame.Out().dword(order == null ? 1 : 0)
				.str(order == null ? "充值失败，订单无效" : "充值成功", 256).toBytes());
			return true;
		}
		default:
			return false;
		}
	}

	private static void block(Frame.Out out, int nType, String s) {
		if (s == null)
			return;
		byte[] cb = s.getBytes(StandardCharsets.UTF_16LE);
		out.word(cb.length).word(nType).bytes(cb);
	}

	/** 3/900 (code 0) or 3/901: INT result code, describe[256]. */
	private static boolean operate(StandInServer.Session session, int nCode, String strDescribe) throws IOException {
		session.send(MDM_GP_USER_SERVICE, nCode == 0 ? SUB_GP_OPERATE_SUCCESS : SUB_GP_OPERATE_FAILURE,
			new Frame.Out().dword(nCode).str(strDescribe, 256).toBytes());
		return true;
	}

	/** 3/406 CMD_GP_UserInsureFailure: DWORD result code, describe[256]. */
	private static boolean insureFailure(StandInServer.Session session, String strDescribe) throws IOException {
		session.send(MDM_GP_USER_SERVICE, SUB_GP_USER_INSURE_FAILURE, new Frame.Out().dword(1).str(strDescribe, 256).toBytes());
		return true;
	}
}
