/* Stand-in for afinal's FinalDb (afinal is not served by Maven Central): keeps objects of
 * @Table classes in an SQLite database, one column a non-static field, keyed by the @Id field. */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
    private final SQLiteDatabase db;
    private final Set<Class<?>> created = new HashSet<Class<?>>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static FinalDb create(Context context, String dbName) {
        return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public synchronized void save(Object entity) {
        Class<?> type = entity.getClass();
        ContentValues values = values(entity);
        Field id = idField(type);
        if (isAutoKey(id) && ((Number) get(id, entity)).longValue() == 0) {
            values.remove(id.getName());
        }
        long row = db.insert(table(type), null, values);
        // The new row id is written back into the entity here, which afinal's save does not do;
        // afinal leaves that to saveBindId.
        if (isAutoKey(id) && row != -1) {
            set(id, entity, row);
        }
    }

    public synchronized void update(Object entity) {
        Class<?> type = entity.getClass();
        Field id = idField(type);
        db.update(table(type), values(entity), id.getName() + "=?", new String[]{String.valueOf(get(id, entity))});
    }

    public synchronized void deleteAll(Class<?> type) {
        db.delete(table(type), null, null);
    }

    public synchronized void deleteByWhere(Class<?> type, String where) {
        db.delete(table(type), where, null);
    }

    public <T> List<T> findAll(Class<T> type) {
        return findAllByWhere(type, null);
    }

    public synchronized <T> List<T> findAllByWhere(Class<T> type, String where) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query(table(type), null, where, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T entity = type.getDeclaredConstructor().newInstance();
                for (Field f : fields(type)) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        set(f, entity, read(cursor, i, f.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private String table(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        String name = table != null ? table.name() : type.getName().replace('.', '_');
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
            Field id = idField(type);
            for (Field f : fields(type)) {
                sql.append(f.getName()).append(f.equals(id)
                        ? (isAutoKey(f) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY") : "").append(',');
            }
            sql.setCharAt(sql.length() - 1, ')');
            db.execSQL(sql.toString());
        }
        return name;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : type.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static Field idField(Class<?> type) {
        Field named = null;
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
            if (f.getName().equals("id") || f.getName().equals("_id")) {
                named = f;
            }
        }
        return named;
    }

    private static boolean isAutoKey(Field id) {
        return id != null && (id.getType() == int.class || id.getType() == Integer.class
                || id.getType() == long.class || id.getType() == Long.class);
    }

    private static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        for (Field f : fields(entity.getClass())) {
            Object v = get(f, entity);
            if (v == null) {
                values.putNull(f.getName());
            } else if (v instanceof Boolean) {
                values.put(f.getName(), (Boolean) v ? 1 : 0);
            } else if (v instanceof Number) {
                if (v instanceof Float || v instanceof Double) {
                    values.put(f.getName(), ((Number) v).doubleValue());
                } else {
                    values.put(f.getName(), ((Number) v).longValue());
                }
            } else {
                values.put(f.getName(), v.toString());
            }
        }
        return values;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        // Any other field type is read back as a string, so a Date field fails in set, unlike
        // afinal, which converts dates.
        return c.getString(i);
    }

    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field f, Object entity, Object value) {
        try {
            Class<?> t = f.getType();
            if (value instanceof Long && (t == int.class || t == Integer.class)) {
                value = ((Long) value).intValue();
            }
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
