/*
 * Scrambles strings with a repeating key. In CriptoStr255, each character is XORed with a value
 * from 0 to 35 derived from a key character, the result is reversed, and the XOR pass runs again.
 * PlainText folds accented Latin-1 characters to ASCII, so an accented key character still maps to
 * a letter value. Any exception during an XOR pass yields an empty string instead of propagating.
 */
package net.norterel.ssreservademesa.utils;

public class RestoUtils {

	private static String PANTERA_KEY = "PANTERA_KEY_PLACEHOLDER";

	/**
	 * Walks from the last one-based position down to 1, appending one character at a time; an
	 * empty string gives an empty result.
	 */
	public static String ReverseStr(String S) {
		String result = "";
		int i = 0;

		for (i = S.length(); i >= 1; i--) {
			result = result + StringsFunc.substring(S, i, 1);
		}

		return result;
	}

	/**
	 * Each out-of-range character is swapped with String.replace, which changes every occurrence
	 * at once, e.g. "Ação" becomes "Acao". AllowedChars is empty, so its part of the test is
	 * always true.
	 */
	private static String  PlainText(String S, boolean KillControlChars) {
		String AllowedChars = "";
		String Result = S;
		int i = 0;

		for (i = 0; i < Result.length(); i++) {
			if ( ((Result.charAt(i) < ' ') || (Result.charAt(i) > '~')) && (AllowedChars.length() - 1 < 1) ) {
				if (Result.charAt(i) >= '\u00C0' && Result.charAt(i) <= '\u00C6') {
					Result = Result.replace(Result.charAt(i), 'A');
				}
				else

				if (Result.charAt(i) == '\u00C7') {
					Result = Result.replace(Result.charAt(i), 'C');
				}
				else

				if (Result.charAt(i) >= '\u00C8' && Result.charAt(i) <= '\u00CB') {
					Result = Result.replace(Result.charAt(i), 'E');
				}
				else

				if (Result.charAt(i) >= '\u00CC' && Result.charAt(i) <= '\u00CF') {
					Result = Result.replace(Result.charAt(i), 'I');
				}
				else

				if (Result.charAt(i) == '\u00D1') {
					Result = Result.replace(Result.charAt(i), 'N');
				}
				else

				if (Result.charAt(i) >= '\u00D2' && Result.charAt(i) <= '\u00D8') {
					Result = Result.replace(Result.charAt(i), 'O');
				}
				else

				if (Result.charAt(i) >= '\u00D9' && Result.charAt(i) <= '\u00DC') {
					Result = Result.replace(Result.charAt(i), 'U');
				}
				else

				if (Result.charAt(i) == '\u00DD') {
					Result = Result.replace(Result.charAt(i), 'Y') ;
				}
				else

				if (Result.charAt(i) >= '\u00E0' && Result.charAt(i) <= '\u00E6') {
					Result = Result.replace(Result.charAt(i), 'a');
				}
				else

				if (Result.charAt(i) == '\u00E7') {
					Result = Result.replace(Result.charAt(i), 'c');
				}
				else

				if (Result.charAt(i) >= '\u00E8' && Result.charAt(i) <= '\u00EB') {
					Result = Result.replace(Result.charAt(i), 'e');
				}
				else

				if (Result.charAt(i) >= '\u00EC' && Result.charAt(i) <= '\u00EF') {
					Result = Result.replace(Result.charAt(i), 'i');
				}
				else

				if (Result.charAt(i) == '\u00F1') {
					Result = Result.replace(Result.charAt(i), 'n');
				}
				else

				if (Result.charAt(i) >= '\u00F2' && Result.charAt(i) <= '\u00F6') {
					Result = Result.replace(Result.charAt(i), 'o');
				}
				else

				if (Result.charAt(i) >= '\u00F9' && Result.charAt(i) <= '\u00FC') {
					Result = Result.replace(Result.charAt(i), 'u');
				}
				else

				if (Result.charAt(i) == '\u00FD') {
					Result = Result.replace(Result.charAt(i), 'y');
				}
				else

				if (Result.charAt(i) == '\u00B0') {
					Result = Result.replace(Result.charAt(i), 'o');
				}
				else

				if (Result.charAt(i) == '\u00AA') {
					Result = Result.replace(Result.charAt(i), 'a');
				}
				else

				if (Result.charAt(i) == '\u00BB') {
					Result = Result.replace(Result.charAt(i), '>');
				}
				else

				if (Result.charAt(i) == '\u00AB') {
					Result = Result.replace(Result.charAt(i), '<');
				}
				else

				if ( (Result.charAt(i) <= ' ') && !KillControlChars ) {
					continue;
				} else {
					Result = Result.replace(Result.charAt(i), ' ');
				}
			}
		}
		return Result;
	}

	private static String  EncodeStr255(String S, String K) {
		String  Result  = "";
		try {
			String   C2     = "";
			int      i      = 0;
			int      Lk     = 0;
			char     C      = 0;
			byte JK     = 0;
			byte JS     = 0;

			if  ("".equals(K)) {
				K = PANTERA_KEY;
			}

			// Lk is the key length; the key character for position i is read at index (i % Lk) +
			// 1.
			Lk = K.length() - 1 + 1;

			for (i = 0; i < S.length(); i++) {
				// Upper-casing and folding make 'b' map like 'B' and 'ç' like 'C'. For example,
				// 'b' gives 11, and 'A' (65) XOR 11 = 74, which is 'J'.
				C2 = "" + K.charAt((i % Lk) + 1);
				C2 = C2.toUpperCase();
				C2 = PlainText(C2, true);
				C  = C2.charAt(0);

				if (C >= '0' && C <= '9') {
					JK = (byte) (C - '0');
				} else if (C >= 'A' && C <= 'Z') {
					JK = (byte) (C - 'A' + 10);
				} else {
					JK = 0;  // Falta verificar
				}

				// Only the low eight bits of each input character take part, as a signed byte.
				JS = (byte) S.charAt(i);

				if ( (JK ^ JS) == 0 ) {
					throw new Exception("Caractere zero encontrado na criptografia.");
				}

				Result = Result + (char)  (JK ^ JS);

		}
		} catch (Exception e) {
			Result = "";
		}

		return Result;
	}

	/**
	 * Runs the XOR pass, reverses, and runs it again with the same key, so each character meets
	 * two key positions; an empty first pass gives an empty result.
	 */
	public static String CriptoStr255(String S, String Key) {
		return EncodeStr255( ReverseStr( EncodeStr255( S, Key) ), Key );
	}

}
