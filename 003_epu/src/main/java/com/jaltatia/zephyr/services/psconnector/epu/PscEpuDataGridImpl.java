package com.jaltatia.zephyr.services.psconnector.epu;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.presence.datagrid.PresenceDataGrid;
import com.jaltatia.zephyr.services.psconnector.datagrid.PscLocalDataGridImpl;

import java.util.concurrent.atomic.AtomicReference;

import org.openspaces.core.GigaSpace;

/**
 * Local data grid for the psc EPU.
 * <p/>
 * The most recently constructed instance is kept in a static reference so it
 * can be reached through {@link #getInstance()}.
 */

public class PscEpuDataGridImpl extends PscLocalDataGridImpl {

	private static final Logger LOG = Logger.getLogger(PscEpuDataGridImpl.class);

	private static final AtomicReference<PscEpuDataGridImpl> INSTANCE = new AtomicReference<PscEpuDataGridImpl>();

	protected PscEpuDataGridImpl(GigaSpace giga) {
		super(giga);
		// Each construction replaces the previous instance, and the set comes after super so only
		// a fully built grid is published.
		INSTANCE.set(this);
		LOG.info("<init> done: "+this);
	}

	/**
	 * Returns null until the first instance has been constructed.
	 */
	public static PresenceDataGrid getInstance() {
		return INSTANCE.get();
	}
}
