// Stand-in for the platform's CAL transaction logger provider (not available outside the maker):
// a transaction logger that writes through slf4j under the name "cal".
package com.ebay.commons.translogcal;

import com.ebay.commons.translog.TransactionLoggerProvider;

public class CalTransactionLoggerProvider extends TransactionLoggerProvider {

	private static final CalTransactionLoggerProvider INSTANCE = new CalTransactionLoggerProvider();

	private CalTransactionLoggerProvider() {
		super("cal");
	}

	public static CalTransactionLoggerProvider instance() {
		return INSTANCE;
	}
}
