/*
 * Checks email and phone formats with regular expressions, returning true only when the whole
 * string matches.
 */
package net.norterel.ssreservademesa.utils;

public class Validation {

	public static boolean isValidEmail(String email) { 
		boolean r = false;
		
		String emailRegex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	
		if (email.matches(emailRegex)) {
			r = true;
		}
		
		return r;
	}
	

	public static boolean isValidPhone(String phone) { 
		boolean r = false;
	
		// Accepts an optional two-digit area code in parentheses, optionally followed by a space,
		// then four or five digits, an optional hyphen and four digits, e.g. "(11) 98765-4321".
		String[] regex = {"\\([0-9]{2}?\\)[0-9]{4}?\\-[0-9]{4}?", "\\([0-9]{2}?\\)[0-9]{5}?\\-[0-9]{4}?", "\\([0-9]{2}?\\)\\s[0-9]{4}?\\-[0-9]{4}?", "\\([0-9]{2}?\\)\\s[0-9]{5}?\\-[0-9]{4}?", "\\([0-9]{2}?\\)[0-9]{4}?[0-9]{4}?", "\\([0-9]{2}?\\)[0-9]{5}?[0-9]{4}?", "\\([0-9]{2}?\\)\\s[0-9]{4}?[0-9]{4}?", "\\([0-9]{2}?\\)\\s[0-9]{5}?[0-9]{4}?", "[0-9]{4}?\\-[0-9]{4}?", "[0-9]{5}?\\-[0-9]{4}?", "[0-9]{4}?[0-9]{4}?", "[0-9]{5}?[0-9]{4}?"};

		for (String s : regex) {
			if (phone.matches(s)) {
				r = true;
			}
		}
		
		return r;
	}
}
