/*
 * String helpers for display: capitalizing, country names, playback times, email shape checks,
 * blank checks and rating ranks. getCountryName expands a few three-letter codes to English names,
 * then passes the result through RatingTranslator. If the translation is empty, it keeps the
 * English name.
 */
package app.util;

import android.text.TextUtils;

import app.text.RatingTranslator;

import java.util.Formatter;
import java.util.regex.Pattern;

public class StringUtils {
	private static final char[] codeChars =  {
			'2','3','4','5','6','7','8','9',
			'0'
	};

	/**
	 * Capitalize the first letter.
	 */
	public static String capitalize(String s) {
		// A one-character or empty string is returned unchanged, not uppercased, and a null
		// argument throws.
		String strg = s;
		if (s.length() > 1) {
			try {
				strg = s.substring(0, 1).toUpperCase()
						+ s.substring(1).toLowerCase();
			} catch (Exception e) {
			}
		}
		return strg;
	}

	public static String getCountryName(String country) {
		CharSequence countryName;
		// Unknown codes fall through unchanged and go to the translator as they are; a null code
		// throws.
		switch (country) {
			case "HKG":
				country = "Hong Kong";
				break;
			case "IDN":
				country = "Indonesia";
				break;
			case "MYS":
				country = "Malaysia";
				break;
			case "PHL":
				country = "Philippines";
				break;
			case "SGP":
				country = "Singapore";
				break;
			case "THA":
				country = "Thailand";
				break;
			case "TWN":
				country = "Taiwan";
				break;
		}
		countryName = RatingTranslator.translate(country);
		if (TextUtils.isEmpty(countryName)) {
			return country;
		}
		return countryName.toString();
	}

	public static String formatTime(StringBuilder formatBuilder, Formatter formatter, long timeMs) {
		// unset time
		if (timeMs == -9223372036854775807L) {
			timeMs = 0;
		}
		String prefix = timeMs >= 0 ? "" : "-";
		// Rounds to the nearest second. For example, 3,725,600 ms gives 3726 s, printed as
		// 1:02:06; negative times get a leading minus sign.
		long totalSeconds = (Math.abs(timeMs) + 500) / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;
		// The builder is cleared first because the formatter appends to it, so the formatter
		// passed in must write into formatBuilder.
		formatBuilder.setLength(0);
		return formatter.format("%s%d:%02d:%02d", prefix, hours, minutes, seconds).toString();
	}

	public static boolean isValidEmail(String email) {
		// Must match the whole string: a local part, @, a domain, then a dot and at least two
		// letters.
		String filter = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";
		String testfilter = email;
		if (email == null || "".equals(email)) {
			return false;
		}
		Pattern pattern = Pattern.compile(filter);
		return pattern.matcher(testfilter).matches();
	}

	/**
	 * Test if a string is blank: null, empty, only whitespace (" ", \r\n, \t,
	 * etc) or the text "null"
	 *
	 * @param string string to be tested
	 * @return boolean indicating if the string is blank or not
	 */
	public static boolean isBlank(String string) {
		return string == null
				|| "".equalsIgnoreCase(string.trim())
				|| "null".equalsIgnoreCase(string.trim());
	}

	/**
	 * Maps a rating to 0 through 5, or -1 for empty or unknown ratings. The checks run in order,
	 * so "PG-13" fails the exact "PG" test and gives 2, and a rating containing both "16" and "18"
	 * gives 3.
	 */
	public static int getRatingIndex(String rating) {
		if (TextUtils.isEmpty(rating)) {
			return -1;
		}
		if (rating.equalsIgnoreCase("G")) {
			return 0;
		}
		if (rating.equalsIgnoreCase("PG")) {
			return 1;
		}
		if (rating.contains("13")) {
			return 2;
		}
		if (rating.contains("16")) {
			return 3;
		}
		if (rating.contains("18")) {
			return 4;
		}
		if (rating.contains("21")) {
			return 5;
		}
		return -1;
	}

}
