/*
 * Configures logging when constructed: it finds the EPU's log properties file on the classpath and
 * hands its URL to the shared connector logger.
 */
package com.jaltatia.zephyr.services.psconnector.epu;

import com.jaltatia.common.logging.client.Logger;
import com.jaltatia.zephyr.services.psconnector.util.logger.PsConnectorLogger;

import java.net.URL;

public class PscPUInit {
	
	private static final String EPU_LOG_PROPERTIES = "psc-epu-log4j.properties";
	private static final Logger LOGGER = Logger.getLogger(PscPUInit.class);

	public PscPUInit(){		
		System.out.println("[PscPUInit] <init>");
		// The file is looked up through the class loader, so it must be on the classpath;
		// otherwise getResource returns null, and that null is what gets passed on.
		URL epuLoggerPropertiesUrl =  PscPUInit.class.getClassLoader().getResource(EPU_LOG_PROPERTIES);
		PsConnectorLogger.getInstance().initializeLogging(epuLoggerPropertiesUrl);
		System.out.println("[PscPUInit] <init> done");
		LOGGER.info("<init> done");
	}
}
