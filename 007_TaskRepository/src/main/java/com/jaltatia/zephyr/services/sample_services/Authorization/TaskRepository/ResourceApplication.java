/*
 * Registers the JAX-RS application so that its resources are served under the /ws base path.
 */
package com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("/ws")
public class ResourceApplication extends Application {

}
