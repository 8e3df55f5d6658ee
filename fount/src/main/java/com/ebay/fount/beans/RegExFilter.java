/*
 * Wraps a pattern compiled without regard to case and tests strings against it, either whole or by
 * any substring.
 */
package com.ebay.fount.beans;

import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlTransient;

public class RegExFilter {

	@XmlTransient
	private final Pattern pattern;

	/**
	 * Creates a case-insensitive filter from the given regular expression.
	 */
	public RegExFilter(String regex) {
		pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
	}

	@Override
	public String toString() {
		return pattern.toString();
	}

	/**
	 * matches needs the entire input to fit the pattern, while contains succeeds on any part. For
	 * example, pattern ab fails matches on "xaby" but passes contains.
	 */
	@XmlTransient
	public boolean matches(String input) {
		return pattern.matcher(input).matches();
	}

	@XmlTransient
	public boolean contains(String input) {
		return pattern.matcher(input).find();
	}

}
