/*
 * Adds execution to the binding inherited from SQLiteProgramWrapper for one compiled statement:
 * arguments are bound first through the inherited methods, then one of the execute or simpleQuery
 * calls below runs it.
 */
package sqlite;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * executeInsert returns the new row id or -1, and executeUpdateDelete returns the affected row
 * count.
 */
class SQLiteStatementWrapper extends SQLiteProgramWrapper implements SupportSQLiteStatement {
	private final SQLiteStatement statement;

	SQLiteStatementWrapper(SQLiteStatement statement) {
		// The same object goes to the base class, so inherited binds and close reach the statement
		// these execute methods run.
		super(statement);
		this.statement = statement;
	}

	@Override
	public long executeInsert() {
		return statement.executeInsert();
	}

	@Override
	public int executeUpdateDelete() {
		return statement.executeUpdateDelete();
	}

	@Override
	public void execute() {
		statement.execute();
	}

	@Override
	public long simpleQueryForLong() {
		return statement.simpleQueryForLong();
	}

	@Override
	public String simpleQueryForString() {
		return statement.simpleQueryForString();
	}
}
