/*
 * Stand-in for the database library com.connection.database, which no registry serves: a
 * column is one field of a BddObject, named like the field.
 */
package com.connection.database;

import java.lang.reflect.Field;

public class Column {
    Field field;

    public Column(Field field) {
        this.field = field;
    }

    public Field getField() {
        return field;
    }
}
