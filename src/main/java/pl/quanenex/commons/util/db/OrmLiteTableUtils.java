/*
 * Brings the SQLite schema in line with ORMLite entity classes without dropping data. Missing
 * tables are created first. addColumnsIfNotExists then compares each entity's declared columns
 * with the live table, as read by readColumns, and issues ALTER TABLE for each column the table
 * lacks.
 */
package pl.quanenex.commons.util.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Table creation and upgrade for ORMLite entities. Failures are rethrown unchecked, so a broken
 * schema stops the database from opening.
 */
public class OrmLiteTableUtils {

    public static void createIfNotExists(ConnectionSource connectionSource, Class<?>[] entities) {
        try {
            for (Class<?> entity : entities) {
                // A table that already exists is left as it is, even when its columns differ from
                // the entity.
                TableUtils.createTableIfNotExists(connectionSource, entity);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates missing tables, then adds every column an entity declares that its table lacks.
     */
    public static void addColumnsIfNotExists(SQLiteDatabase db, ConnectionSource connectionSource, Class<?>[] entities) {
        // Runs first so every table exists before its columns are read; a missing table would give
        // an empty column set here.
        createIfNotExists(connectionSource, entities);
        try {
            for (Class<?> entity : entities) {
                DatabaseTableConfig<?> config = DatabaseTableConfig.fromClass(connectionSource, entity);
                Set<String> columns = readColumns(db, config.getTableName());
                for (FieldType fieldType : config.getFieldTypes(connectionSource.getDatabaseType())) {
                    // Foreign collections map to no column in this table, so they are skipped.
                    if (!fieldType.isForeignCollection() && !columns.contains(fieldType.getColumnName())) {
                        String definition = fieldType.getColumnDefinition();
                        // Table and column names are quoted with backticks. A null definition adds
                        // the column with no type or constraints, e.g. ADD COLUMN `title`.
                        db.execSQL("ALTER TABLE `" + config.getTableName() + "` ADD COLUMN `" + fieldType.getColumnName()
                                + "`" + (definition != null ? " " + definition : ""));
                    }
                }
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private static Set<String> readColumns(SQLiteDatabase db, String table) {
        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(`" + table + "`)", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            // Closed in finally so the cursor is released even when reading fails.
            cursor.close();
        }
        return columns;
    }
}
