package com.jaltatia.zephyr.common.testutils.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.mockito.Mockito;

/** Each test writes one note and finds one: what the other test wrote was rolled back. */
public class JPATestTest extends JPATest<NoteStore> {

    @Override
    protected NoteStore createClassUnderTest() {
        return new NoteStore();
    }

    @Test
    public void injectsTheSpiedEntityManagerIntoTheClassUnderTest() {
        classUnderTest.save("first");
        Mockito.verify(entityManagerSpy).persist(Mockito.any(Note.class));
        assertEquals(1L, classUnderTest.count());
    }

    @Test
    public void startsFromARolledBackDatabase() {
        classUnderTest.save("second");
        assertEquals(1L, classUnderTest.count());
    }
}
