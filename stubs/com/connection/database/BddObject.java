/*
 * Stand-in for the database library com.connection.database, which no registry serves: a small
 * working replacement over JDBC with only the members this project calls. The table is named
 * after the class, its columns after the fields, and the key is the String field id, which the
 * database generates.
 */
package com.connection.database;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BddObject {
    String id;
    boolean foreignKey = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * False: the key is left to the database.
     */
    public Boolean isSerial() {
        return Boolean.FALSE;
    }

    public Column getFieldPrimaryKey() throws NoSuchFieldException {
        return new Column(BddObject.class.getDeclaredField("id"));
    }

    /**
     * The fields of the subclasses, then the id field.
     */
    public List<Column> getAllColumns() throws NoSuchFieldException {
        List<Column> columns = new ArrayList<>();
        for (Class<?> c = getClass(); c != BddObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) columns.add(new Column(field));
            }
        }
        columns.add(getFieldPrimaryKey());
        return columns;
    }

    /**
     * The JDBC URL is the system property bdd.url.
     */
    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(System.getProperty("bdd.url"));
    }

    /**
     * Related rows are then left null by findAll.
     */
    public void disableForeignKey() {
        foreignKey = false;
    }

    /**
     * The stand-in loads no many-to-many relation, so there is nothing to switch off.
     */
    public void disableManyToMany() {
    }

    /**
     * Every row of the table, each a new object of this class; a related row is an object of its
     * type holding only its id.
     */
    public BddObject[] findAll(Connection connection, String order) throws Exception {
        List<BddObject> rows = new ArrayList<>();
        String sql = "SELECT * FROM " + getClass().getSimpleName() + ((order == null) ? "" : " ORDER BY " + order);
        List<Column> columns = getAllColumns();
        try (Statement statement = connection.createStatement(); ResultSet result = statement.executeQuery(sql)) {
            while (result.next()) {
                BddObject row = getClass().getConstructor().newInstance();
                for (Column column : columns) {
                    Field field = column.getField();
                    Object value;
                    if (BddObject.class.isAssignableFrom(field.getType())) {
                        String key = result.getString(field.getName());
                        if (!foreignKey || key == null) continue;
                        value = field.getType().getConstructor().newInstance();
                        ((BddObject) value).setId(key);
                    } else {
                        value = result.getObject(field.getName(), field.getType());
                    }
                    field.setAccessible(true);
                    field.set(row, value);
                }
                rows.add(row);
            }
        }
        return rows.toArray((BddObject[]) Array.newInstance(getClass(), 0));
    }

    /**
     * Inserts the non-null fields, a related row as its id; the stand-in always writes every such
     * field, whatever columns are given. A null connection is opened and closed here.
     */
    public void insert(Connection connection, Column... columns) throws Exception {
        boolean connect = (connection == null);
        if (connect) connection = getConnection();
        try {
            List<String> names = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            for (Column column : getAllColumns()) {
                Field field = column.getField();
                field.setAccessible(true);
                Object value = field.get(this);
                if (value == null) continue;
                names.add(field.getName());
                values.add((value instanceof BddObject) ? ((BddObject) value).getId() : value);
            }
            String sql = "INSERT INTO " + getClass().getSimpleName() + " (" + String.join(", ", names) + ") VALUES (" + String.join(", ", Collections.nCopies(names.size(), "?")) + ")";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                for (int i = 0; i < values.size(); i++) statement.setObject(i + 1, values.get(i));
                statement.executeUpdate();
            }
        } finally {
            if (connect) connection.close();
        }
    }
}
