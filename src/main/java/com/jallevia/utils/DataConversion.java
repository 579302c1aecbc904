package com.jallevia.utils;

import java.nio.charset.Charset;

public class DataConversion {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Decode the first len bytes of data as UTF-8; a len past the data or
	 * <= 0 means all of it, null gives "".
	 */
	public static String UTF8ByteToString(byte[] data, int len) {
		if (data == null) {
			return "";
		}
		if (len <= 0 || len > data.length) {
			len = data.length;
		}
		return new String(data, 0, len, UTF8);
	}

	public static byte[] StringToUTF8Byte(String s) {
		if (s == null) {
			return new byte[0];	// SettingActivity first checks the security password with none
		}
		return s.getBytes(UTF8);
	}

	/**
	 * 4 bytes, high byte first, to int
	 */
	public static int hBytesToInt(byte[] b4) {
		return (b4[0] & 0xff) << 24 | (b4[1] & 0xff) << 16
				| (b4[2] & 0xff) << 8 | (b4[3] & 0xff);
	}

	/**
	 * Unit number "H" + 20 digits (as CommunityCall.setFullMainlandCallNum
	 * builds it: 3 区, 5 栋, 3 单元, 3 楼, 3 室, 3 unused) to text, e.g.
	 * "H00100012003005301000" -> "1区12栋3单元5楼301室". Fields that are 0 are left
	 * out (all 0: the number as it is); a number of another form is returned
	 * as it is.
	 */
	public static String mainlandStr2phoneNum(String num) {
		return format(num, new int[] { 3, 5, 3, 3, 3 }, new String[] {
				"", "\u533a", "", "\u680b", "", "\u5355\u5143", "", "\u697c",
				"", "\u5ba4" });
	}

	/**
	 * Unit number "H" + 20 digits (as CommunityCall.setFullCallNum builds it:
	 * 3 棟, 5 號, 3 之, 3 樓, 3 之, 3 室) to text, e.g.
	 * "H00100012002005001003" -> "1棟12號之2 5樓之1 3室" (a blank after each 之 part,
	 * as CommunityCall shows it). Fields that are 0 are left out (all 0: the
	 * number as it is); a number of another form is returned as it is.
	 */
	public static String str2phoneNum(String num) {
		return format(num, new int[] { 3, 5, 3, 3, 3, 3 }, new String[] {
				"", "\u68df", "", "\u865f", "\u4e4b", " ", "", "\u6a13",
				"\u4e4b", " ", "", "\u5ba4" });
	}

	// widths of the digit fields after "H"; affix holds prefix and suffix of each
	private static String format(String num, int[] widths, String[] affix) {
		if (num == null || !num.matches("H\\d{20}")) {
			return num;
		}
		StringBuilder sb = new StringBuilder();
		int pos = 1;
		for (int i = 0; i < widths.length; i++) {
			int value = Integer.parseInt(num.substring(pos, pos + widths[i]));
			pos += widths[i];
			if (value != 0) {
				sb.append(affix[2 * i]).append(value).append(affix[2 * i + 1]);
			}
		}
		return sb.length() == 0 ? num : sb.toString().trim();
	}
}
