// Stand-in for lite-orm (com.litesuits.orm, not served): stores plain objects in SQLite, one table
// per class (@Table, else the class's simple name), one column per field (@Column, else the
// field's name) of the kinds number, boolean and String; @PrimaryKey picks the key. The table is
// made on first use. Values go to SQLite as parameters.
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLiteHelper;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {
    private static final String TAG = "LiteOrm";

    private final SQLiteHelper helper;
    private final Set<Class<?>> createdTables = new HashSet<>();
    private boolean debugged;

    private LiteOrm(DataBaseConfig config) {
        helper = new SQLiteHelper(config);
        debugged = config.debugged;
    }

    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    public void close() {
        helper.close();
    }

    /** Inserts the object, or replaces the row with its key; returns the row id or -1. */
    public long save(Object entity) {
        Entity table = table(entity.getClass());
        ContentValues values = table.values(entity, table.keyGiven(entity));
        long rowId = db().insertWithOnConflict(table.name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId != -1 && table.autoKey && !table.keyGiven(entity)) {
            table.setKey(entity, rowId);
        }
        log("save %s: %s", table.name, rowId);
        return rowId;
    }

    /** Updates the row with the object's key; returns the count of rows changed. */
    public int update(Object entity) {
        Entity table = table(entity.getClass());
        int count = db().update(table.name, table.values(entity, true), table.keyColumn + "=?", table.keyArgs(entity));
        log("update %s: %s", table.name, count);
        return count;
    }

    /** Deletes the row with the object's key; returns the count of rows deleted. */
    public int delete(Object entity) {
        Entity table = table(entity.getClass());
        int count = db().delete(table.name, table.keyColumn + "=?", table.keyArgs(entity));
        log("delete %s: %s", table.name, count);
        return count;
    }

    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<>(claxx));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Entity table = table(builder.getQueryClass());
        ArrayList<T> list = new ArrayList<>();
        try (Cursor cursor = db().query(table.name, null, builder.getWhere(), builder.getWhereArgs(), null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(table.read(builder.getQueryClass(), cursor));
            }
        }
        log("query %s: %s rows", table.name, list.size());
        return list;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    private void log(String format, Object... args) {
        if (debugged) {
            Log.d(TAG, String.format(format, args));
        }
    }

    private synchronized Entity table(Class<?> claxx) {
        Entity table = new Entity(claxx);
        // The table is only created when it is missing, once per class for this instance. lite-orm
        // also adds columns for fields that are new to an existing table, but this stub does not,
        // so a field added later has no column here.
        if (createdTables.add(claxx)) {
            db().execSQL(table.createSql());
        }
        return table;
    }

    /** The table of one class: its name, its columns and its key. */
    private static final class Entity {
        final String name;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();
        Field keyField;
        String keyColumn = "rowid";
        boolean autoKey;

        Entity(Class<?> claxx) {
            Table table = claxx.getAnnotation(Table.class);
            name = table != null ? table.value() : claxx.getSimpleName();
            for (Field field : claxx.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Fields of any other type are left out of the table here, while lite-orm stores a
                // Serializable field as a serialized BLOB.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                Column column = field.getAnnotation(Column.class);
                String columnName = column != null ? column.value() : field.getName();
                fields.add(field);
                columns.add(columnName);
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                if (key != null) {
                    keyField = field;
                    keyColumn = columnName;
                    autoKey = key.value() == AssignType.AUTO_INCREMENT;
                }
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(columns.get(i)).append(' ').append(sqlType(field.getType()));
                if (field == keyField) {
                    sql.append(autoKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                if (field.getAnnotation(NotNull.class) != null) {
                    sql.append(" NOT NULL");
                }
            }
            return sql.append(')').toString();
        }

        /** True when the object's key has a value of its own (an auto key of 0 has none). */
        boolean keyGiven(Object entity) {
            Object key = get(keyField, entity);
            return keyField != null && !(autoKey && key instanceof Number && ((Number) key).longValue() == 0);
        }

        String[] keyArgs(Object entity) {
            return new String[]{String.valueOf(get(keyField, entity))};
        }

        void setKey(Object entity, long rowId) {
            try {
                Class<?> type = keyField.getType();
                keyField.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        ContentValues values(Object entity, boolean withKey) {
            ContentValues values = new ContentValues();
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                if (field == keyField && !withKey) {
                    continue;
                }
                Object value = get(field, entity);
                String column = columns.get(i);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, String.valueOf(value));
                }
            }
            return values;
        }

        <T> T read(Class<T> claxx, Cursor cursor) {
            try {
                Constructor<T> constructor = claxx.getDeclaredConstructor();
                constructor.setAccessible(true);
                T entity = constructor.newInstance();
                for (int i = 0; i < fields.size(); i++) {
                    int index = cursor.getColumnIndex(columns.get(i));
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Field field = fields.get(i);
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(entity, cursor.getString(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(entity, cursor.getInt(index) != 0);
                    } else if (type == int.class || type == Integer.class) {
                        field.set(entity, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(entity, cursor.getLong(index));
                    } else if (type == float.class || type == Float.class) {
                        field.set(entity, cursor.getFloat(index));
                    } else if (type == double.class || type == Double.class) {
                        field.set(entity, cursor.getDouble(index));
                    } else if (type == short.class || type == Short.class) {
                        field.set(entity, cursor.getShort(index));
                    }
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't read " + claxx.getName(), e);
            }
        }

        private static Object get(Field field, Object entity) {
            try {
                return field == null ? null : field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String sqlType(Class<?> type) {
            if (type == String.class) {
                return "TEXT";
            }
            if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
                return "REAL";
            }
            if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
                return type == char.class ? null : "INTEGER";
            }
            return null;
        }
    }
}
