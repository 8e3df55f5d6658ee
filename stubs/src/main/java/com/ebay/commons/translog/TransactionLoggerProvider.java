// Stand-in for the platform's transaction logger provider (not available outside the maker).
package com.ebay.commons.translog;

public class TransactionLoggerProvider {

	public static final TransactionLoggerProvider DEFAULT_TRANSACTION_LOGGER_PROVIDER = new TransactionLoggerProvider("translog");

	private final TransactionLogger transactionLogger;

	protected TransactionLoggerProvider(String loggerName) {
		transactionLogger = new TransactionLogger(loggerName);
	}

	public TransactionLogger getTransactionLogger() {
		return transactionLogger;
	}
}
