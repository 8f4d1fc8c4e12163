package net.norterel.ssreservademesa.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathFunc {
	/**
	 * The fractional part in hundredths, the digits past the second dropped: 2.5 gives 50, 2.05
	 * gives 5. The number is written out in plain digits, never in exponent notation.
	 */
	public static int numParteFrac(double  num){
		String strNum = "0" + BigDecimal.valueOf(num).setScale(2, RoundingMode.DOWN).toPlainString();
		// Adding 1 makes the position one-based. For example,
		// 2.5 becomes "02.50" and posPonto is 3.
		int posPonto = strNum.lastIndexOf('.') + 1;
		
		return Integer.valueOf(StringsFunc.substring(strNum, posPonto + 1, (strNum.length()) + 1));
	}
	
	public static int numParteInt(double  num){
		String strNum = "0" + BigDecimal.valueOf(num).setScale(2, RoundingMode.DOWN).toPlainString();
		int posPonto = strNum.lastIndexOf('.') + 1;
		
		return Integer.valueOf(StringsFunc.substring(strNum, 1, (posPonto) - 1));
	}
	
	public static boolean isInteger (String input) {
		boolean ret = true;
		try {
			Integer.parseInt(input);
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}
	
	public static boolean isDecimal(double num){
		// True whenever num has a fractional part. For example, 2.5 - 3.0 = -0.5.
		return (num-Math.ceil(num)) != 0;
	}
    
	public static boolean isFloat (String input) {
		boolean ret = true;
		try {
			Float.parseFloat(input);
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}
}
