package com.jaltatia.zephyr.services.sample_services.Authorization.TaskRepository.util;

/**
 * An enum which maps to a single authorization <code>feature</code> with name and value pair.
 *
 */
public enum Feature {

	/**
	 * Each constant pairs a feature name with its value. All five use "standard", so only the name
	 * tells them apart.
	 */
	LISTALL_STANDARD("authzres.listall", "standard"),
	CREATE_STANDARD("authzres.create", "standard"),
	LIST_STANDARD("authzres.list", "standard"),
	DELETE_STANDARD("authzres.delete", "standard"),
	UPDATE_STANDARD("authzres.update", "standard");

	private final String name;
	private final String value;

    private Feature(String name, String value) {
		this.name = name;
		this.value = value;
	}

    public String getFeatureName(){
		return name;
	}

    public String getFeatureValue() {
	    return value;
    }

}
