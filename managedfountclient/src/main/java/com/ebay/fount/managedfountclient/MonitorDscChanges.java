/*
 * Polls the Fount service for DSC changes on a one-thread scheduler and passes each modified
 * response to two listener lists. Each run asks the client for data only if it was modified. It
 * then fires version events to every version listener and compares each known datasource's new
 * config with the client's cached copy to fire per-datasource events. Only after that does it
 * store the response in the client's cache, so the comparison sees the old values. The constructor
 * schedules the poll at once, updateRefreshInterval cancels and reschedules it, and shutdown stops
 * the executor.
 */
package com.ebay.fount.managedfountclient;

import com.ebay.commons.translog.TransactionLogger;
import com.ebay.fount.beans.DscResponse;
import com.ebay.fount.fountclient.FountDatasourceConfig;
import com.ebay.fount.fountclient.KnownDatasources;
import com.ebay.fount.fountclient.NotModifiedException;
import com.ebay.fount.fountclient.response.FountResponse;
import com.ebay.fount.fountclient.response.FountResponseUtil;
import com.ebay.fount.managedfountclient.event.FountDatasourceChangeEvent;
import com.ebay.fount.managedfountclient.event.FountDatasourceChangeListener;
import com.ebay.fount.managedfountclient.event.FountDscVersionChangeEvent;
import com.ebay.fount.managedfountclient.event.FountDscVersionChangeListener;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitorDscChanges {

	private final ManagedFountClientImpl fountClient;
	private final TransactionLogger tLogger;
	private final List<FountDscVersionChangeListener> dscVersionChangeListeners;
	private final List<FountDatasourceChangeListener> datasourceChangeListeners;
	private int refreshIntervalInMins;

	// below values are only used by this class
	private static final Logger LOGGER = LoggerFactory.getLogger(MonitorDscChanges.class);
	/**
	 * One thread runs every poll, so listener callbacks arrive one after another on that thread.
	 */
	private static final int THREAD_POOL_SIZE = 1;
	private final ScheduledExecutorService executor;
	/**
	 * Handle of the current recurring poll; it stays null until a positive interval is scheduled,
	 * and updateRefreshInterval cancels it before scheduling a replacement.
	 */
	private ScheduledFuture<?> scheduledFuture = null;
	/**
	 * True until scheduleDscMonitoring has called monitorVersion without an exception; a
	 * non-positive interval still clears it, since that branch only logs.
	 */
	private boolean notScheduled;
	/**
	 * How many times each scheduled run retries a failed poll; every run starts with the full count.
	 */
	private volatile int retryAttemptsOnRefreshFailure;

	private static final String FDSCVER_REFRESH = "FDSCVER_REFRESH";

	public MonitorDscChanges(ManagedFountClientImpl fountClient, TransactionLogger tLogger, List<FountDatasourceChangeListener> datasourceChangeListeners,
			List<FountDscVersionChangeListener> dscVersionChangeListeners, int refreshIntervalInMins, int retryAttemptsOnRefreshFailure) {

		this.executor = Executors.newScheduledThreadPool(THREAD_POOL_SIZE);
		this.notScheduled = true;
		this.fountClient = fountClient;
		this.tLogger = tLogger;
		this.dscVersionChangeListeners = dscVersionChangeListeners;
		this.datasourceChangeListeners = datasourceChangeListeners;
		this.refreshIntervalInMins = refreshIntervalInMins;
		this.retryAttemptsOnRefreshFailure = retryAttemptsOnRefreshFailure;

		scheduleDscMonitoring();
	}

	/**
	 * Schedule a recurring task to detect changes in DSC from Fount Service
	 */
	private void monitorVersion() {
		// if refresh interval is greater than zero , then only schedule.
		if(refreshIntervalInMins > 0) {
			// The first poll starts one full interval after scheduling, not at once; for example,
			// 15 minutes gives runs at 15, 30, 45 and so on.
			scheduledFuture = executor.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					boolean success = false;
					int retriesLeft = retryAttemptsOnRefreshFailure;
					// retriesLeft counts down to -1, so a run makes at most
					// retryAttemptsOnRefreshFailure + 1 attempts with no pause between them; for
					// example, 2 gives attempts at 2, 1 and 0.
					while(!success && retriesLeft >= 0) {
						try {
							DscResponse response = fountClient.getDatasourcesIfModified();
							// Both event methods run before updateCachedData so the datasource
							// comparison reads the previous cached configs; a listener that throws
							// lands in a catch below, costs an attempt and skips the cache update
							// for that attempt.
							generateVersionChangeEvent(response);
							generateDatasourceChangeEvent(response);
							success = true;
							tLogger.event(FDSCVER_REFRESH, FDSCVER_REFRESH, "0", TransactionLogger.Nvp.pair(FDSCVER_REFRESH, "Succeeded"));
							fountClient.updateCachedData(response);
							KnownDatasources.datasourcesModified();
						} catch (NotModifiedException e) {
							// do not set history if fount data changes are not detected
							success = true;
							tLogger.event(FDSCVER_REFRESH, FDSCVER_REFRESH, "0", TransactionLogger.Nvp.pair(FDSCVER_REFRESH, "Succeeded"));
						} catch (RuntimeException e) {
							// No Exception escapes run(), so failures never stop the fixed-rate
							// schedule; once the attempts run out the run simply ends and waits
							// for the next interval.
							retriesLeft--;
							tLogger.event(FDSCVER_REFRESH, FDSCVER_REFRESH, "0", TransactionLogger.Nvp.pair(FDSCVER_REFRESH, "Failed"));
							LOGGER.error("RuntimeException in monitor()", e);
						} catch (Exception e) {
							retriesLeft--;
							tLogger.event(FDSCVER_REFRESH, FDSCVER_REFRESH, "0", TransactionLogger.Nvp.pair(FDSCVER_REFRESH, "Failed"));
							LOGGER.error("Exception in monitor()", e);
						} 
					}
				}
			}, refreshIntervalInMins, refreshIntervalInMins, TimeUnit.MINUTES);
		}
		else {
			LOGGER.warn("NOT scheduling a recurring task to detect DSC changes from Fount Service because of refresh interval value {} ", 
					refreshIntervalInMins);
		}
	}

	/**
	 * A missing cached config counts as a change; otherwise the result rests on
	 * FountDatasourceConfig.equals, and the caller never passes a null current value.
	 */
	private static boolean hasDataSourceChanged(FountDatasourceConfig old, FountDatasourceConfig current) {
		if (old == null || !old.equals(current)) {
			return true;
		}
		return false;
	}

	/**
	 * schedule refresh interval only the first time , if the first time call fails, make any future call to
	 * reschedule using this method.
	 */
	public void scheduleDscMonitoring(){
		// Only the first successful call schedules; any exception from monitorVersion, such as a
		// rejection after shutdown, leaves notScheduled true so the next call tries again.
		if(this.notScheduled)
		{
			try{
				monitorVersion();
				this.notScheduled = false;
			}catch(Exception e){
				this.notScheduled = true;
			}
		}

	}

	public void shutdown() {
		try {
			executor.shutdown();
			// Waits up to 60 seconds for a running poll to finish before interrupting it with
			// shutdownNow; an interrupt during the wait also lands in the catch and forces
			// shutdownNow.
			if (!executor.awaitTermination(60, TimeUnit.SECONDS)) { // wait for termination
				// Cancel all running and waiting tasks
				executor.shutdownNow();
			}
		} catch (Exception t) {
			// do not log
			try {
				executor.shutdownNow();
			} catch (Exception e) {
				// do not log
			}
		}
	}

	/**
	 * Update refresh interval
	 * 
	 * @param refreshIntervalInMins
	 */
	void updateRefreshInterval(int refreshIntervalInMins) {
		// Written before the old task is cancelled so monitorVersion schedules with the new value.
		this.refreshIntervalInMins = refreshIntervalInMins;
		try {
			if (scheduledFuture != null) {
				// Passing false lets a poll already in progress finish; the replacement's first
				// run then waits one full new interval.
				scheduledFuture.cancel(false);
			}
		} catch (Exception e) {
			// do not log
			try {
				scheduledFuture.cancel(true);
			} catch (Exception t) {
				// do not log
			}
		}

		// Bypasses notScheduled and schedules directly; a non-positive value leaves the old task
		// cancelled and nothing scheduled.
		monitorVersion();
	}

	/**
	 * Generate an event if DSC version has changed
	 * 
	 * @param dscResponse
	 */
	private void generateVersionChangeEvent(DscResponse dscResponse) {

		// No version comparison happens here; in the poll loop a response arrives only when
		// getDatasourcesIfModified returned instead of throwing NotModifiedException.
		if (dscVersionChangeListeners != null && dscVersionChangeListeners.isEmpty()==false && dscResponse != null) {
			FountResponse response = null;
			for (FountDscVersionChangeListener objListener : dscVersionChangeListeners) {
				// Each listener gets a FountResponse from its own newFountResponse call and its
				// own event.
				response = FountResponseUtil.newFountResponse(dscResponse);
				objListener.fountDscVersionChanged(new FountDscVersionChangeEvent(response));
			}
		}

	}

	/**
	 * Generate an event if data source has changed
	 * 
	 * @param dscResponse
	 */
	private void generateDatasourceChangeEvent(DscResponse dscResponse) {

		if (datasourceChangeListeners != null && datasourceChangeListeners.isEmpty()==false && dscResponse != null) {
			FountDatasourceConfig newFountDSConfig = null;
			FountDatasourceConfig oldFountDSConfig = null;
			// Only datasources the client already knows are checked; names missing from the
			// response are skipped, and each listener gets a fresh event for each changed
			// datasource.
			List<String> logicalDsNames = fountClient.getKnownDatasourceNames();

			for (String logicalDsName : logicalDsNames) {
				newFountDSConfig = FountResponseUtil.getFountDatasourceConfig(logicalDsName, dscResponse);

				if (newFountDSConfig != null) {
					oldFountDSConfig = fountClient.getCachedFountDatasourceConfig(logicalDsName);

					// For example, with three known names, one absent from the response, one equal
					// to its cached config and one different, each listener is notified once, for
					// the different one only.
					if (hasDataSourceChanged(oldFountDSConfig, newFountDSConfig)) {
						for (FountDatasourceChangeListener objListener : datasourceChangeListeners) {
							objListener.datasourceChanged(new FountDatasourceChangeEvent(newFountDSConfig));
						}
					}
				}
			}
		}

	}
}
