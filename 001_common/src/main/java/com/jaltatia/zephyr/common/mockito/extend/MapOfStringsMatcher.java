package com.jaltatia.zephyr.common.mockito.extend;

import java.util.ArrayList;
import java.util.List;

import org.mockito.ArgumentMatcher;

/**
 * Matches String arguments that contain every one of the strings given via setStringsToMatch.
 */
public final class MapOfStringsMatcher extends ArgumentMatcher {
	
	// values to match - the argument being matched must be a String that contains each of these values
	
	List<String> stringsToMatch = new ArrayList<>();
	
	/**
	 * Each call replaces the previous set rather than adding to it.
	 */
	public void setStringsToMatch(String... matches) {
		stringsToMatch.clear();
		for (String m : matches)
			stringsToMatch.add(m);
	}

	/**
	 * Returns True if the argument passed is a String that contains all of the Strings specified
	 * via setStringsToMatch.
	 */
	@Override
	public boolean matches(Object argument) {
		// Null fails instanceof too, so null and any non-String argument both give false.
		if (!(argument instanceof String)) {
			System.out.println("ERROR: MapOfStringsMatcher.matches: argument was null");
            return false;
        }
		String message = (String)argument;
		// With no strings set, any String matches.
		for (String m : stringsToMatch) {
			if (!message.contains(m))
				return false;
		}
		return true;
	}
}
