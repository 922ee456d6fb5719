/*
 * Adapts a platform SQLiteDatabase to the androidx SupportSQLiteDatabase interface by passing each
 * call to the one database it holds. Compiled statements come back wrapped in
 * SQLiteStatementWrapper. Every query form funnels into the two-argument query, whose cursor
 * factory lets the SupportSQLiteQuery bind its own arguments onto the compiled SQLiteQuery.
 * Transaction calls go straight through, so the delegate's begin, set-successful, end order
 * applies unchanged.
 */
package sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.IOException;
import java.util.List;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Wraps one SQLiteDatabase and forwards each call to it. Only the SupportSQLiteDatabase members
 * below are written, so the class is abstract.
 */
abstract class SQLiteDatabaseWrapper implements SupportSQLiteDatabase {

	/**
	 * Empty selection args. Arguments are bound through the query's bindTo callback instead.
	 */
	private final static String[] NO_SELECTION_ARGS = new String[0];

	/**
	 * The single database every call goes to; it is set once in the constructor, so isDelegate
	 * gives the same answer for the wrapper's whole life.
	 */
	private final SQLiteDatabase delegate;

	SQLiteDatabaseWrapper(SQLiteDatabase delegate) {
		this.delegate = delegate;
	}

	@Override
	public SupportSQLiteStatement compileStatement(String sql) {
		// Each call compiles a new statement; closing the returned wrapper closes that compiled
		// statement, because SQLiteProgramWrapper's close forwards to it.
		return new SQLiteStatementWrapper(delegate.compileStatement(sql));
	}

	@Override
	public String getPath() {
		return delegate.getPath();
	}

	@Override
	public boolean inTransaction() {
		return delegate.inTransaction();
	}

	@Override
	public void setTransactionSuccessful() {
		delegate.setTransactionSuccessful();
	}

	@Override
	public void execSQL(String sql, Object[] bindArgs) throws SQLException {
		delegate.execSQL(sql, bindArgs);
	}

	@Override
	public Cursor query(final SupportSQLiteQuery supportQuery) {
		// A null signal means this form of query cannot be cancelled.
		return query(supportQuery, null);
	}

	/**
	 * Compares identity, so it is true only for the very same database instance.
	 */
	boolean isDelegate(SQLiteDatabase db) {
		return delegate == db;
	}

	@Override
	public void close() throws IOException {
		delegate.close();
	}

	/**
	 * The signal, when not null, can cancel the running query.
	 */
	@Override
	public Cursor query(final SupportSQLiteQuery supportQuery, CancellationSignal signal) {
		// The factory runs when the cursor is created. It lets the query bind its arguments onto
		// the SQLiteQuery before SQLiteCursor executes it.
		return delegate.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery,
									String editTable, SQLiteQuery query) {
				// The wrapper passed here is what every bind call from the query reaches, so the
				// placeholders are filled on this SQLiteQuery and nowhere else.
				supportQuery.bindTo(new SQLiteProgramWrapper(query));
				return new SQLiteCursor(masterQuery, editTable, query);
			}
		}, supportQuery.getSql(), NO_SELECTION_ARGS, null, signal);
	}

	@Override
	public Cursor query(String query) {
		// The SimpleSQLiteQuery gets no bind arguments here, so bindTo binds nothing and the SQL
		// runs as written.
		return query(new SimpleSQLiteQuery(query));
	}

	/**
	 * Without setTransactionSuccessful() after beginTransaction(), ending the transaction rolls back
	 * its changes.
	 */
	@Override
	public void endTransaction() {
		delegate.endTransaction();
	}

	@Override
	public void beginTransaction() {
		delegate.beginTransaction();
	}

	@Override
	public boolean isOpen() {
		return delegate.isOpen();
	}

	@Override
	public List<Pair<String, String>> getAttachedDbs() {
		return delegate.getAttachedDbs();
	}

	@Override
	public void execSQL(String sql) throws SQLException {
		// Takes no arguments; use the two-argument execSQL when the SQL has placeholders.
		delegate.execSQL(sql);
	}
}
