package com.global;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Check of a resident ID card number (身份证): 17 digits with a birth date yyyyMMdd (not in the
 * future) at 7..14, then a check character by ISO 7064 MOD 11-2 (0-9 or X).
 */
public class IDCardCheck
{
	private static final int[]  WEIGHT     = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODE = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public boolean checkInfo(String szIDCard)
	{
		if (szIDCard.length() != 18) return false;

		int nSum = 0;
		for (int i = 0; i < 17; i++)
		{
			char c = szIDCard.charAt(i);
			if (c < '0' || c > '9') return false;
			nSum += (c - '0') * WEIGHT[i];
		}
		if (Character.toUpperCase(szIDCard.charAt(17)) != CHECK_CODE[nSum % 11]) return false;

		// 出生日期
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try
		{
			return !format.parse(szIDCard.substring(6, 14)).after(new Date());
		}
		catch (ParseException e)
		{
			return false;
		}
	}
}
