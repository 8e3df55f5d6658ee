// Stand-in for the platform's transaction logger (not available outside the maker): writes each
// transaction and event through slf4j.
package com.ebay.commons.translog;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransactionLogger {

	private final Logger logger;

	public TransactionLogger(String name) {
		logger = LoggerFactory.getLogger(name);
	}

	public TransactionCtx startTransaction(String type, String name, Nvp... nvps) {
		TransactionCtx ctx = new TransactionCtx(type, name);
		logger.debug("start {}.{} {}", type, name, Arrays.toString(nvps));
		return ctx;
	}

	public void endTransaction(TransactionCtx ctx, String status, Nvp... nvps) {
		logger.debug("end {}.{} status {} after {} ms {}", ctx.type, ctx.name, status, ctx.elapsed(), Arrays.toString(nvps));
	}

	public void endTransaction(TransactionCtx ctx, Throwable failure, Nvp... nvps) {
		logger.info("end {}.{} failed after {} ms: {} {}", ctx.type, ctx.name, ctx.elapsed(), failure, Arrays.toString(nvps));
	}

	public void event(String type, String name, String status, Nvp... nvps) {
		logger.debug("event {}.{} status {} {}", type, name, status, Arrays.toString(nvps));
	}

	public static class TransactionCtx {
		private final String type;
		private final String name;
		private final long start = System.currentTimeMillis();

		TransactionCtx(String type, String name) {
			this.type = type;
			this.name = name;
		}

		long elapsed() {
			return System.currentTimeMillis() - start;
		}
	}

	public static class Nvp {
		private final String name;
		private final Object value;

		private Nvp(String name, Object value) {
			this.name = name;
			this.value = value;
		}

		public static Nvp pair(String name, Object value) {
			return new Nvp(name, value);
		}

		@Override
		public String toString() {
			return name + "=" + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
		}
	}
}
