/*
 * Saves and counts notes through an EntityManager that nothing here assigns, so it must be
 * injected before either call.
 */
package com.jaltatia.zephyr.common.testutils.database;

import javax.persistence.EntityManager;

public class NoteStore {
    private EntityManager em;

    void save(String text) {
        Note note = new Note();
        note.text = text;
        em.persist(note);
    }

    long count() {
        return em.createQuery("select count(n) from Note n", Long.class).getSingleResult();
    }
}
