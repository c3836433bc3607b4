package com.jaltatia.zephyr.common.testutils;

import com.jaltatia.common.logging.client.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Assert;

/**
 * Utility to help you test getters and setters automatically.
 * 
 * It also has validation to ensure that it is truly testing the getters and setters
 * 
 * It also allows for auto-population of beans with random data which can be useful for doing a standard check to verify that
 * a bean's resulting JSON properly represents the properties indicated (i.e., no property names are shared/duplicated between 
 * properties).  For this to work, the bean property getters and setters must be in the Java-bean format.
 * 
 * WARNING: getters or setters that return multiple property values or take mulitple arguments will be ignored
 */
public class TestProperties {
	private static final Logger log = Logger.getLogger(TestProperties.class);
    
	private Object testBean;
	
	private HashMap<String, Object> registeredSetterArgs = new HashMap<>();
	
    private final HashMap<String, Method> beanGetters = new HashMap<>();
    private final HashMap<String, Method> beanSetters = new HashMap<>();
    private final TreeSet<String> beanProperties = new TreeSet<>();
    private final TreeSet<String> beanPropertiesThatWereTested = new TreeSet<>();
    
    private final TreeSet<String> beanPropertiesToIgnore = new TreeSet<>();
	private final Random rand = new Random();
    
	private TestProperties() {
		
	}

    /**
     * Return the beanGetters.  This will be populated after analyzeBean has been called.
     */
    private HashMap<String, Method> getBeanGetters() {
        return beanGetters;
    }
	
    /**
     * Sets up a getter / setter test helper.
     */
    public static <T> TestProperties forBean(T testBean) {
    	TestProperties tp = new TestProperties();
    	return tp.setupBean(testBean);
    }
    
    /**
     * For each of the Class provided, auto-instantiates a bean and runs a getter/setter test on it. 
     * 
     * For example, if you provide Address.class, then it will auto-instantiate
     * a new Address object and then test its getters and setters.  The result is the same behavior as 
     * doing the forBean(new Address()).now() for each bean.
     */
    public static <T> TestProperties forBeansByClass(Class<?>... beanClasses) {
    	// Each class must have a public zero-arg constructor. There is no chance to ignore or
    	// register props; the instance returned holds only the last bean's state.
    	TestProperties instance = new TestProperties();
    	try {
			for (Class<?> beanClass : beanClasses) {
				// instantiate
				Object testBean = beanClass.getConstructor().newInstance();
				log.info("Testing bean (" + testBean + " - auto-instantiated) for class " + beanClass.getName());
				
				instance.setupBean(testBean).now();
			}
		} catch (Exception e) {
			throw new RuntimeException (e);
		}
    	
    	return instance;
    }
    
    
	private <T> TestProperties setupBean(T testBean) {
		// this ensures that each test run has predictable random numbers
		rand.setSeed(42);
		this.testBean = testBean;
		
    	// clear all internal data since this is the start of a test
		this.beanGetters.clear();
        this.beanPropertiesThatWereTested.clear();
        this.beanSetters.clear();
        this.beanProperties.clear();
        this.beanPropertiesToIgnore.clear();
        this.registeredSetterArgs.clear();
        return this;
	}
	
	/** There's a set of types for which we automatically generate passed-in values related to the setters. */

	private Class<?>[] supportedSetterParmTypesForAutoGenerateValue = { 
			int.class, Integer.class, Long.class, long.class, String.class, Set.class, Map.class, List.class, Object.class, 
			Boolean.class, boolean.class
		};
	
	/** Returns true if we know how to generate values for the parm type in setters (this applies to getters also) */
	public boolean isSupportedSetterParmTypeForAutoGenerateValue(Class<?> c) {
		// Exact class match: a subtype such as ArrayList or TreeSet is not supported here and
		// falls back to its zero-arg constructor.
		for (Class<?> supportedC : supportedSetterParmTypesForAutoGenerateValue) {
			if (supportedC.equals(c))
				return true;
		}
		log.fine("Class does not have built-in support for generating setter values (may will use zero-arg constructor if possible and no value override provided)" + c.getName());
		return false;
	}
	
	/**
	 * Register a test value for a property (usually used for when you don't have a zero-arg constructor)
	 * 
	 * @param testVal
	 * @param propertyName
	 * 
	 * @return this
	 */
	public <T> TestProperties withValForProp(Object testVal, String propertyName) {
		// Converts to the key form analyzeBean uses: "firstName" becomes "FirstName", matching
		// what is left of getFirstName/setFirstName. An empty name throws
		// StringIndexOutOfBoundsException.
		String internalPropName = propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1);
		this.registeredSetterArgs.put(internalPropName, testVal);
		return this;
	}
	
	/**
	 * Ignores a property by name
	 * 
	 * @param propertyName
	 * @return this
	 */
	public TestProperties ignoreProp(String propertyName) {
		String internalPropName = propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1);
		this.beanPropertiesToIgnore.add(internalPropName);
		return this;
	}
	
    /**
     * Methods that fail any filter never reach beanProperties; now() tests only names with both a
     * getter and a setter.
     */
    private void analyzeBean() {
    	// put the various getters and setters on hand in a hash so we can do checks
        for (Method m : testBean.getClass().getMethods()) {
        	String name = m.getName();
            // Only process public methods
            if (Modifier.isPublic(m.getModifiers())) {
            	// isFoo and getFoo both map to "Foo"; having both counts as multiple getters and
            	// drops the property.
            	boolean isGetter = (name.startsWith("get") || name.startsWith("is")) && m.getParameterTypes().length == 0
            			&& m.getReturnType().equals(void.class) == false;
            	boolean isSetter = name.startsWith("set") && m.getReturnType().equals(void.class) && m.getParameterTypes().length == 1;
            	
            	if (isGetter || isSetter) {
            		// Only the first matching prefix is stripped: "getter" gives "ter", "isActive"
            		// gives "Active".
            		String propertyName = name.replaceFirst("^(get|set|is)", "");
                    // Assure that the name is at least 1 char and the property is not ignored
            		if (propertyName.length() >= 1 && !beanPropertiesToIgnore.contains(propertyName)) {
            			
        				// determine if it's one of the types for which there's built in support to auto generate values to
        				// pass for parameter for the property setter.  If not, determine if it's a type for which we can instantiate
        				// a new instance using a zero-parm constructor.  If not, then ignore the property.
            			if (isSetter && !registeredSetterArgs.containsKey(propertyName) 
            					&& !isSupportedSetterParmTypeForAutoGenerateValue(m.getParameterTypes()[0])) {
	        				Class<?> parmType = m.getParameterTypes()[0];
	        				
	        				// Interfaces other than List, Set and Map carry the abstract modifier
	        				// too, so they are ignored here.
	        				if (Modifier.isAbstract(parmType.getModifiers())) {
	        					log.warn("Ignoring property " + propertyName + " since no registered test arg value and cant auto generate value due to abstract type of setter parameter");
	        					beanPropertiesToIgnore.add(propertyName);
	        					continue;
	        				}
	        				
	        				// if we can't instantiate this type, ignore the property
	        				try {
	        					// Only a public zero-arg constructor counts; getConstructor does
	        					// not see non-public ones.
	        					parmType.getConstructor();
	        				} catch (NoSuchMethodException e) {
	        					log.warn("will ignore property " + propertyName + " because its argument of type " + parmType.getName() + " has no zero arg constructor and none was registered");
	        					beanPropertiesToIgnore.add(propertyName);
	        					continue;
	        				}
            			}
            			
                    	if (isGetter) {
                    		// if already have a getter for this property (e.g., multiple getters for different types like return type String or char[] for size)
                    		if (beanGetters.containsKey(propertyName)) {
                    			log.warn("found multiple getters for property " + propertyName + ".  Ignorining property.");
                    			// The property is dropped entirely, so a later setter alone cannot
                    			// make it testable.
                    			beanGetters.remove(propertyName);
                    			beanSetters.remove(propertyName);
                    			beanProperties.remove(propertyName);
                    		} else
                    			beanGetters.put(propertyName, m);
                    	}
                		else if (isSetter)	
                    		beanSetters.put(propertyName, m);
            			
                    	// ensure that we have both types of accessor for this bean property
                    	if (beanSetters.containsKey(propertyName) && beanGetters.containsKey(propertyName))
                        	beanProperties.add(propertyName);
                    } else
                        log.info("Ignoring property " + propertyName);
            	}
            }
        }
    }
    
	private <T> Object autoGenerateTestValForParmType(Class<T> type) {
		// Primitives and their wrappers share a branch; invoke boxes primitive getter results, so
		// equals still holds.
		if (type.equals(int.class) || type.equals(Integer.class))
			return rand.nextInt();
		else if (type.equals(Boolean.class) || type.equals(boolean.class))
			return rand.nextBoolean();
		else if (type.equals(Long.class) || type.equals(long.class))
			return rand.nextLong();
		else if (type.equals(String.class))
			return rand.nextGaussian() + " test string";
		else if (type.equals(List.class))
			return new ArrayList<>();
		else if (type.equals(Map.class))
			return new HashMap<>();
		else if (type.equals(Set.class))
			return new TreeSet<>();
		else if (type.equals(Object.class))
			return rand.nextBoolean() ? Long.valueOf(rand.nextLong()) : "a string object";
		
		// Reached only when the supported type list and these branches disagree.
		throw new IllegalStateException("no support for auto-generate setter arg value for type " + type.getName() + " - but there should be...this is a bug");
	}
    
    /**
     * This auto-tests all getters and setters that have been set up using the Java bean nomenclature (getFoo / setFoo / isFoo).
     * For this type of test to get accurate results, the objects returned by getters must implement the equals() method and not use 
     * the default one.  The executing of this test occurs only after this method has been invoked.
     * 
     * If a getter does not have a corresponding setter, then it will be disregarded.
     * 
     * If any properties were not tested, it will inform the user as such, so that they can ignore them.
     * 
     */
    public static void testGettersAndSetters(Object testBean) {
    	forBean(testBean).now();
    }

	public void now() {
    	try {
    		// Runs after any ignoreProp/withValForProp calls so they affect which properties are
    		// kept.
    		analyzeBean();
	        
	        // now, for each possible property, get its getter / setter, and then get the set of test args
	        for (String property : beanProperties) {
	
	            Method setter = beanSetters.get(property);
	            Method getter = beanGetters.get(property);
	            
	            if (setter != null && getter != null) {
	                log.finest("Start auto-testing getter/setter for property: " + property);
	                Class<?> argType = setter.getParameterTypes()[0];
	                Object argVal = null; 
	                
	                // use the registered value for the property if there is one, else generate one
	                if (registeredSetterArgs.containsKey(property)) {
	                	argVal = registeredSetterArgs.get(property);
	                	log.info("Using registered argument of type " + argType.getName() + " for property '" + property + "' with value: '" + argVal + "'");
	                	setter.invoke(testBean, argVal);
	                } else {
	                	argVal = invokeSetterWithRandomData(setter);
	                }
	
	                // sanity check: ensure the getter got what we set with the setter
	                // this can catch cases where there are multiple setters for a given value (e.g., a setter that 
	                // takes a String and one that takes an Integer).
	                Assert.assertEquals("Testing setter followed by getter for property *" + property + "* failed because value returned by getter did not match setter arg. Setter arg value was " + argVal,
	                        argVal, getter.invoke(testBean));
	 
	                log.finest("Finish auto-testing getter/setter for property: " + property);
	                beanPropertiesThatWereTested.add(property);
	            } else
	                throw new IllegalStateException("have a problem - getter and or setter null for property: " + property);
	        }        
    	} catch (Exception e) {
    		// this is test code, so just wrap and re-throw
    		throw new RuntimeException (e);
    	}
        
		// to ensure that the user has not inadvertantly not tested anything or not his intent to test everything
        log.info("--- Successfully tested " + beanPropertiesThatWereTested.size() + " properties for bean of class " + testBean.getClass().getName() + ":");
        if (log.isFineEnabled())
        	log.fine(Arrays.toString(beanPropertiesThatWereTested.toArray()));
        
        HashSet<String> notTested = new HashSet<>(beanProperties);
        notTested.removeAll(beanPropertiesThatWereTested);
        if (beanPropertiesToIgnore.size() > 0) {
        	log.info("Intentionally ignoring properties:");
        	log.info(Arrays.toString(beanPropertiesToIgnore.toArray()));
        }
        if (notTested.size() > 0) {
	        log.warn("*** Properties not tested: ");
	        log.warn(Arrays.toString(notTested.toArray()));
        }
    }
	
	// generates a value for the setter's parameter type, invokes the setter with it and returns the value
	private Object invokeSetterWithRandomData(Method setter) throws IllegalArgumentException, InstantiationException,
			IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException {
		
		Object argVal = null;
		Class<?> argType = setter.getParameterTypes()[0];
        if (isSupportedSetterParmTypeForAutoGenerateValue(argType)) {
        	log.finer("Auto-generating argument of type " + argType.getName() + " for test");
        	argVal = autoGenerateTestValForParmType(argType);
        } else {
            // try to instantiate using a zero-arg constructor 
            log.finer("Auto-generating argument of type " + argType.getName() + " by using zero-arg constructor for class " + argType.getName() + " for test with value " + argVal);
            // Only types analyzeBean accepted get here, so the constructor is expected to exist.
            Constructor<?> constructor = argType.getConstructor();	// will throw NoSuchMethodException if there's no zero-parm constructor
            argVal = constructor.newInstance();
        }
        
        log.finest("Test value is " + argVal + " of type " + argType.getName());
        setter.invoke(testBean, argVal);
        return argVal;
	}
	
	/**
	 * Goes through the setters defined for this class, generates a value for each parameter (or uses a
	 * zero-arg constructor for it) and then passes it in.
	 */
	public void invokeSettersWithRandomData() {
   		try {
            // HashMap order, so setters are called in no fixed order; setters with side effects on
            // other properties may give varying results.
            for (Method setter : this.beanSetters.values()) {
            	invokeSetterWithRandomData (setter);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
	}	

	/**
	 * Use to populate data with random data - useful if you need to check that a DTO object created maps all data correctly to JSON for the REST API
	 * 
	 * @param beanToPopulate  object with getters and setters to populate
	 */
	public static <T> void populateBeanWithRandomData(T beanToPopulate) {
		
		TestProperties props = forBean(beanToPopulate);
		props.analyzeBean();
    	props.invokeSettersWithRandomData();
	}

    /**
     * Only getters are compared, including getClass inherited from Object, which the class check
     * already guarantees to match.
     */
    public static void verifyBeansEqual(Object first, Object second) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        if (!first.getClass().equals(second.getClass()))
            throw new IllegalArgumentException("The two objects given must be of the same type");

        TestProperties props = forBean(first);
        props.analyzeBean();
        
        for (Map.Entry<String, Method> m : props.getBeanGetters().entrySet()) {
            Object result1 = m.getValue().invoke(first);
            Object result2 = m.getValue().invoke(second);
            Assert.assertEquals("No match for property, " + m.getKey() + ", in " + first.getClass().getSimpleName(), result1, result2);
        }        
    }
}
