/*
 * Rules and move search for the card game described in the class comment. Cards are turned into
 * logic values and tallied into an 18-slot count array, and analyseType classifies a tally into
 * one int holding the key value above the low byte and the type in it. getCardType, compareCard
 * and searchOutCard all build on that. searchOutCard turns a wanted shape into per-value counts
 * with takeSameType, fillResult picks those cards from the hand into a tagOutCardResult, and
 * compareCard rechecks the pick against the table.
 */
package com.game;

/**
 * 斗地主游戏逻辑: 排序, 删牌, 牌型, 比较, 搜索出牌.
 * 扑克: 高四位花色 0-3, 低四位点数 1-13 (A=1, K=13), 0x4E 小王, 0x4F 大王.
 * 逻辑值: 3..13 本身, A=14, 2=15, 小王 16, 大王 17.
 */
public class GameLogic {
	/**
	 * Length of cbResultCard; leading can copy the whole hand into it, so a hand must hold at most
	 * 20 cards.
	 */
	private static final int MAX_COUNT			= 20;	//最大数目

	//扑克类型
	private static final byte CT_ERROR					= 0;	//错误类型
	/**
	 * Single, double and three equal their card counts, and the three line types are those plus 3;
	 * analyseType and takeSameType rely on both, so keep these numbers.
	 */
	private static final byte CT_SINGLE					= 1;	//单牌
	private static final byte CT_DOUBLE					= 2;	//对牌
	private static final byte CT_THREE					= 3;	//三条
	private static final byte CT_SINGLE_LINE				= 4;	//单连
	private static final byte CT_DOUBLE_LINE				= 5;	//对连
	private static final byte CT_THREE_LINE				= 6;	//三连(飞机)
	private static final byte CT_THREE_LINE_TAKE_ONE		= 7;	//三带一(飞机带单)
	private static final byte CT_THREE_LINE_TAKE_TWO		= 8;	//三带一对(飞机带对)
	private static final byte CT_FOUR_LINE_TAKE_ONE		= 9;	//四带两单
	private static final byte CT_FOUR_LINE_TAKE_TWO		= 10;	//四带两对
	private static final byte CT_BOMB_CARD				= 11;	//炸弹
	private static final byte CT_MISSILE_CARD			= 12;	//火箭

	//出牌结果
	public class tagOutCardResult
	{
		byte cbCardCount;							//扑克数目
		/**
		 * Only the first cbCardCount entries belong to the latest result; later slots may keep
		 * cards from an earlier pick.
		 */
		byte[] cbResultCard = new byte[MAX_COUNT];	//结果扑克
	}

	//逻辑数值
	public int getCardLogicValue(byte cbCardData)
	{
		int cbColor = cbCardData & 0xF0;
		int cbValue = cbCardData & 0x0F;
		if (cbColor == 0x40) return cbValue + 2;	//0x4E=16, 0x4F=17
		if (cbValue == 1 || cbValue == 2) return cbValue + 13;
		return cbValue;
	}

	//排列扑克: 逻辑值从大到小, 同值按花色从大到小 (调用处只用类型 1)
	public void sortCardList(byte[] cbCardData, int cbCardCount, int cbSortType)
	{
		// Insertion sort, descending by getSortKey; for example 2 (0x02, key 15<<8|2) lands before
		// A (0x01, key 14<<8|1).
		for (int i = 1; i < cbCardCount; i++)
		{
			byte cbCard = cbCardData[i];
			int nKey = getSortKey(cbCard);
			int j = i - 1;
			while (j >= 0 && getSortKey(cbCardData[j]) < nKey)
			{
				cbCardData[j + 1] = cbCardData[j];
				j--;
			}
			cbCardData[j + 1] = cbCard;
		}
	}

	//删除扑克: 全部找到才删除, 剩余扑克移到前面
	public boolean removeCard(byte[] cbRemoveCard, int cbRemoveCount, byte[] cbCardData, int cbCardCount)
	{
		// Marks are kept apart from the hand until every card is matched, so a false return leaves
		// cbCardData unchanged.
		boolean[] bDelete = new boolean[cbCardCount];
		for (int i = 0; i < cbRemoveCount; i++)
		{
			int j = 0;
			while (j < cbCardCount && (bDelete[j] || cbCardData[j] != cbRemoveCard[i])) j++;
			if (j == cbCardCount) return false;
			bDelete[j] = true;
		}
		int nPos = 0;
		// Kept cards move forward in their old order and the tail is zeroed; the caller must lower
		// its count by cbRemoveCount.
		for (int i = 0; i < cbCardCount; i++)
		{
			if (!bDelete[i]) cbCardData[nPos++] = cbCardData[i];
		}
		for (int i = nPos; i < cbCardCount; i++) cbCardData[i] = 0;
		return true;
	}

	//获取类型
	public byte getCardType(byte[] cbCardData, int cbCardCount)
	{
		return (byte) (analyseType(getCountList(cbCardData, cbCardCount), cbCardCount) & 0xFF);
	}

	//对比扑克: 选择的牌能否压过桌面的牌
	public boolean compareCard(byte[] cbFirstCard, byte[] cbNextCard, int cbFirstCount, int cbNextCount)
	{
		// First is the table's cards and Next the candidate; swapping them reverses the answer.
		int nFirst = analyseType(getCountList(cbFirstCard, cbFirstCount), cbFirstCount);
		int nNext = analyseType(getCountList(cbNextCard, cbNextCount), cbNextCount);
		int cbFirstType = nFirst & 0xFF;
		int cbNextType = nNext & 0xFF;
		// Two bombs fall through to the key comparison below.
		if (cbNextType == CT_ERROR || cbFirstType == CT_MISSILE_CARD) return false;
		if (cbNextType == CT_MISSILE_CARD) return true;
		if (cbNextType == CT_BOMB_CARD && cbFirstType != CT_BOMB_CARD) return true;
		// Type and count must both match, so a 5-card single line can't beat a 6-card one; then
		// the higher key wins, e.g. 7 7 (key 7) over 5 5 (key 5).
		if (cbNextType != cbFirstType || cbNextCount != cbFirstCount) return false;
		return (nNext >> 8) > (nFirst >> 8);
	}

	//搜索出牌: 首出时出整手或最小一组, 跟牌时出最小的同型大牌, 否则炸弹, 否则火箭
	public boolean searchOutCard(byte[] cbHandCardData, int cbHandCardCount, byte[] cbTurnCardData, int cbTurnCardCount, tagOutCardResult OutCardResult)
	{
		OutCardResult.cbCardCount = 0;
		int[] cbCount = getCountList(cbHandCardData, cbHandCardCount);
		int[] cbTake = new int[18];

		// Leading plays the whole hand if it is one valid type, else every card of the lowest
		// value; e.g. 3 3 5 9 is no type, so the pair of 3s is played.
		if (cbTurnCardCount == 0)
		{
			if (cbHandCardCount == 0) return false;
			if (analyseType(cbCount, cbHandCardCount) != 0)
			{
				System.arraycopy(cbHandCardData, 0, OutCardResult.cbResultCard, 0, cbHandCardCount);
				OutCardResult.cbCardCount = (byte) cbHandCardCount;
				return true;
			}
			int v = 3;
			while (cbCount[v] == 0) v++;
			cbTake[v] = cbCount[v];
			fillResult(cbHandCardData, cbHandCardCount, cbTake, OutCardResult);
			return true;
		}

		int nTurn = analyseType(getCountList(cbTurnCardData, cbTurnCardCount), cbTurnCardCount);
		int cbTurnType = nTurn & 0xFF;
		int cbTurnKey = nTurn >> 8;
		if (cbTurnType == CT_MISSILE_CARD) return false;

		//同类型
		if (cbTurnType != CT_ERROR && cbTurnType != CT_BOMB_CARD)
		{
			// Tries each higher key, lowest first, and keeps the first pick compareCard accepts.
			for (int nTop = cbTurnKey + 1; nTop <= 17; nTop++)
			{
				if (!takeSameType(cbCount, cbTurnType, nTop, cbTurnCardCount, cbTake)) continue;
				fillResult(cbHandCardData, cbHandCardCount, cbTake, OutCardResult);
				if (compareCard(cbTurnCardData, OutCardResult.cbResultCard, cbTurnCardCount, OutCardResult.cbCardCount)) return true;
			}
		}

		//炸弹
		java.util.Arrays.fill(cbTake, 0);
		// Over a bomb only a higher bomb counts; an invalid table set skips straight to bombs.
		for (int v = (cbTurnType == CT_BOMB_CARD ? cbTurnKey + 1 : 3); v <= 15; v++)
		{
			if (cbCount[v] == 4)
			{
				cbTake[v] = 4;
				fillResult(cbHandCardData, cbHandCardCount, cbTake, OutCardResult);
				return true;
			}
		}

		//火箭
		if (cbCount[16] == 1 && cbCount[17] == 1)
		{
			cbTake[16] = 1;
			cbTake[17] = 1;
			fillResult(cbHandCardData, cbHandCardCount, cbTake, OutCardResult);
			return true;
		}

		// Rejected same-type picks leave cards in OutCardResult, so the count is reset before
		// reporting failure.
		OutCardResult.cbCardCount = 0;
		return false;
	}

	//排序键值
	private int getSortKey(byte cbCardData)
	{
		// The logic value above the raw byte makes rank decide first and the suit nibble break
		// ties.
		return (getCardLogicValue(cbCardData) << 8) | (cbCardData & 0xFF);
	}

	//按逻辑值统计张数
	private int[] getCountList(byte[] cbCardData, int cbCardCount)
	{
		int[] cbCount = new int[18];
		for (int i = 0; i < cbCardCount; i++) cbCount[getCardLogicValue(cbCardData[i])]++;
		return cbCount;
	}

	//连续判断: 以 nTop 结尾的 nLen 个值都至少 nMin 张, 两个以上的连牌不含 2 和王
	private boolean isLine(int[] cbCount, int nTop, int nLen, int nMin)
	{
		// The run is nTop-nLen+1..nTop, starting at 3 or above; runs longer than one value must
		// end at A (14), so 2 and jokers stand only alone. E.g. nTop 14, nLen 5 covers 10..A.
		if (nTop - nLen + 1 < 3 || nTop > 17 || (nLen > 1 && nTop > 14)) return false;
		for (int v = nTop - nLen + 1; v <= nTop; v++)
		{
			if (cbCount[v] < nMin) return false;
		}
		return true;
	}

	//分析牌型: 返回 (关键值 << 8) | 类型, 无效返回 0
	private int analyseType(int[] cbCount, int cbCardCount)
	{
		if (cbCardCount == 0) return CT_ERROR;
		int nKinds = 0, nMax = 0, nMin = 4, nTop = 0;
		for (int v = 3; v <= 17; v++)
		{
			if (cbCount[v] == 0) continue;
			nKinds++;
			nTop = v;
			if (cbCount[v] > nMax) nMax = cbCount[v];
			if (cbCount[v] < nMin) nMin = cbCount[v];
		}

		//同点
		if (nKinds == 1)
		{
			// With one distinct value, four cards are a bomb and 1 to 3 cards take the count as
			// type; a lone joker is a single keyed 16 or 17.
			if (cbCardCount == 4) return (nTop << 8) | CT_BOMB_CARD;
			return (nTop << 8) | cbCardCount;	//单, 对, 三条
		}
		if (cbCardCount == 2 && cbCount[16] == 1 && cbCount[17] == 1) return (17 << 8) | CT_MISSILE_CARD;

		//连牌
		if (nMax == nMin && nMax < 4 && isLine(cbCount, nTop, nKinds, nMax))
		{
			if (nMax == 1 && nKinds >= 5) return (nTop << 8) | CT_SINGLE_LINE;
			if (nMax == 2 && nKinds >= 3) return (nTop << 8) | CT_DOUBLE_LINE;
			if (nMax == 3) return (nTop << 8) | CT_THREE_LINE;
		}

		//四带二
		for (int v = 3; v <= 15; v++)
		{
			if (cbCount[v] != 4) continue;
			// The quad's value is the key; the two single wings may be a pair, while 8 cards need
			// two other values of two each.
			if (cbCardCount == 6) return (v << 8) | CT_FOUR_LINE_TAKE_ONE;
			if (cbCardCount == 8 && nKinds == 3 && nMax == 4 && nMin == 2) return (v << 8) | CT_FOUR_LINE_TAKE_TWO;
		}

		//三带一 (飞机带单)
		if (cbCardCount % 4 == 0)
		{
			int nLen = cbCardCount / 4;
			for (int v = 17; v >= 3; v--)
			{
				// Scanning from the top returns the highest run with at least three of each value;
				// e.g. 3 3 3 7 is keyed 3.
				if (isLine(cbCount, v, nLen, 3)) return (v << 8) | CT_THREE_LINE_TAKE_ONE;
			}
		}

		//三带一对 (飞机带对)
		if (cbCardCount % 5 == 0)
		{
			int nLen = cbCardCount / 5;
			for (int v = 17; v >= 3; v--)
			{
				if (!isLine(cbCount, v, nLen, 3)) continue;
				boolean bPairs = true;
				for (int w = 3; w <= 17; w++)
				{
					// Three cards are removed from each run value and every remaining count must
					// be even, so 3 3 3 4 4 is keyed 3.
					int nLeft = cbCount[w] - ((w > v - nLen && w <= v) ? 3 : 0);
					if (nLeft % 2 != 0) bPairs = false;
				}
				if (bPairs) return (v << 8) | CT_THREE_LINE_TAKE_TWO;
			}
		}
		return CT_ERROR;
	}

	//按类型取牌: 关键值为 nTop, 张数为 cbCardCount, 结果写入 cbTake (每个逻辑值取几张)
	private boolean takeSameType(int[] cbCount, int cbType, int nTop, int cbCardCount, int[] cbTake)
	{
		java.util.Arrays.fill(cbTake, 0);
		int nLen = 1, nSame = 1, nLeft = 0, nWing = 1;
		switch (cbType)
		{
		case CT_SINGLE:
		case CT_DOUBLE:
		case CT_THREE:
			// A 10-card double line gives nSame 2 and nLen 5.
			nSame = cbType;
			break;
		case CT_SINGLE_LINE:
		case CT_DOUBLE_LINE:
		case CT_THREE_LINE:
			nSame = cbType - 3;
			nLen = cbCardCount / nSame;
			break;
		case CT_THREE_LINE_TAKE_ONE:
			nSame = 3;
			nLen = cbCardCount / 4;
			nLeft = nLen;
			break;
		case CT_THREE_LINE_TAKE_TWO:
			nSame = 3;
			nLen = cbCardCount / 5;
			nLeft = nLen;
			nWing = 2;
			break;
		case CT_FOUR_LINE_TAKE_ONE:
			nSame = 4;
			nLeft = 2;
			break;
		case CT_FOUR_LINE_TAKE_TWO:
			nSame = 4;
			nLeft = 2;
			nWing = 2;
			break;
		default:
			return false;
		}
		// The body must exist as a run ending at nTop with nSame copies of each value.
		if (!isLine(cbCount, nTop, nLen, nSame)) return false;
		for (int v = nTop - nLen + 1; v <= nTop; v++) cbTake[v] = nSame;

		//带牌: 从小到大, 单牌可同值多张, 对牌每值一对
		for (int v = 3; v <= 17 && nLeft > 0; v++)
		{
			if (cbTake[v] != 0) continue;
			if (nWing == 1)
			{
				cbTake[v] = Math.min(cbCount[v], nLeft);
				nLeft -= cbTake[v];
			}
			else if (cbCount[v] >= 2)
			{
				cbTake[v] = 2;
				nLeft--;
			}
		}
		// False when wings run short, so the caller moves to the next key.
		return nLeft == 0;
	}

	//按 cbTake 从手牌取出扑克
	private void fillResult(byte[] cbHandCardData, int cbHandCardCount, int[] cbTake, tagOutCardResult OutCardResult)
	{
		// Counting down a copy leaves cbTake intact for the caller.
		int[] cbLeft = cbTake.clone();
		int nCount = 0;
		// The first matching cards in hand order are taken, so a sorted hand yields sorted output
		// with higher suits chosen.
		for (int i = 0; i < cbHandCardCount; i++)
		{
			int v = getCardLogicValue(cbHandCardData[i]);
			if (cbLeft[v] > 0)
			{
				cbLeft[v]--;
				OutCardResult.cbResultCard[nCount++] = cbHandCardData[i];
			}
		}
		OutCardResult.cbCardCount = (byte) nCount;
	}
}
