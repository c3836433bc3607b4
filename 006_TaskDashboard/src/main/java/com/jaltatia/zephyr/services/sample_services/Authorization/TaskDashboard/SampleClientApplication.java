/*
 * Declares the JAX-RS application; its resource paths sit under the /ws base path.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskDashboard;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("/ws")
public class SampleClientApplication extends Application {
}
