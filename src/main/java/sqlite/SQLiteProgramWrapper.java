/*
 * Exposes a compiled SQLiteProgram through androidx's SupportSQLiteProgram so androidx code can
 * bind parameters, with each method a direct pass-through. It serves both the query binding in
 * SQLiteDatabaseWrapper and, as the base class, SQLiteStatementWrapper.
 */
package sqlite;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * Forwards bindings to the SQLite program. Indexes are 1-based, as in SQLite.
 */
class SQLiteProgramWrapper implements SupportSQLiteProgram {
	/**
	 * For a statement wrapper this is the same object as its statement field, so binds and close
	 * here act on the statement that gets executed.
	 */
	private final SQLiteProgram program;

	SQLiteProgramWrapper(SQLiteProgram program) {
		this.program = program;
	}

	@Override
	public void bindNull(int index) {
		program.bindNull(index);
	}

	@Override
	public void bindDouble(int index, double value) {
		program.bindDouble(index, value);
	}

	@Override
	public void bindLong(int index, long value) {
		program.bindLong(index, value);
	}

	@Override
	public void bindBlob(int index, byte[] value) {
		program.bindBlob(index, value);
	}

	@Override
	public void close() {
		program.close();
	}

	@Override
	public void bindString(int index, String value) {
		program.bindString(index, value);
	}

	@Override
	public void clearBindings() {
		program.clearBindings();
	}
}
