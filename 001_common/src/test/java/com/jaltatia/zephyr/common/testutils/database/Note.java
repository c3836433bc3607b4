/*
 * JPA entity holding a generated id and a text, persisted by NoteStore.
 */
package com.jaltatia.zephyr.common.testutils.database;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
public class Note {
    @Id
    @GeneratedValue
    Long id;

    String text;
}
