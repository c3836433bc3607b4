package com.jaltatia.zephyr.common.testutils.database;

import com.jaltatia.zephyr.common.testutils.deencapsulation.Deencapsulation;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.mockito.Mockito;

/**
 * Sets up a spy on the entityManager used to manage the persistence of the database when run under test.
 * 
 * You can use this two ways.  One way is where you access the entityManager or entityManagerSpy directly
 * from your test subclass.
 * 
 * The second way is to implement the createClassUnderTest() method so that the spied entity manager is
 * injected into the "em" field of the instance under test.
 */
public abstract class JPATest<T> {
    private static final Logger logger = Logger.getLogger(JPATest.class);

    private static EntityManagerFactory entityManagerFactory;
    protected static EntityManager entityManager;
    protected static EntityManager entityManagerSpy;
    
    // use this to store the injected instance
    protected T classUnderTest;
    
    /**
     * One factory and entity manager are shared by all tests in a class; the "testDB" persistence
     * unit must be on the test classpath.
     */
    @BeforeClass
    public static void initEntityManager() throws Exception { 
        entityManagerFactory = Persistence.createEntityManagerFactory("testDB");
        entityManager = entityManagerFactory.createEntityManager();
        entityManagerSpy = Mockito.spy(entityManager);
        logger.debug("Successfully setup entityManager and entityManagerSpy");
    }
    
    @AfterClass
    public static void closeEntityManager() {
        // Null checks cover a failure partway through initEntityManager.
        if (entityManager != null)
            entityManager.close();

        if (entityManagerFactory != null)
            entityManagerFactory.close();
    }
    
    @Before
    public final void jpaTestRunBeforeTest() {
    	// don't bother trying to inject it if there's no class under test
    	classUnderTest = createClassUnderTest();
    	// The instance must have a field named em to receive the spy.
    	if (classUnderTest != null) {
    		Deencapsulation.setField(classUnderTest, "em", entityManagerSpy);
    		logger.debug("Successfully injected entityManager into classUnderTest");
    	}
    	
        // Clears calls and stubs from earlier tests so verify counts start at zero; subclass
        // @Before methods run after this, so their stubbing survives.
        Mockito.reset(entityManagerSpy);
        // the transaction is rolled back at the end of each test
        entityManager.getTransaction().begin();
        logger.debug("started transaction");
    }
    
    @After
    public final void jpaTestRunAfterTest() {
    	// we should roll back all changes for next unit test
        entityManager.getTransaction().rollback();
        logger.debug("rolled back transaction");
    }
    
    /**
     * Must overide to create the instance of target class
     * @return the instance under test, or null if there is none */
    protected abstract T createClassUnderTest();

}
