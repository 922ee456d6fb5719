package q0;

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

import p0.f_2;

/**
 * Wraps one SQLiteDatabase and forwards each call to it.
 */
class a_2 implements p0.b_2 {

	/**
	 * Empty selection args. Arguments are bound through the query's c callback instead.
	 */
	private final static String[] c = new String[0];

	private final SQLiteDatabase b;

	a_2(SQLiteDatabase delegate) {
		this.b = delegate;
	}

	@Override
	public f_2 A(String sql) {
		return new e_2(b.compileStatement(sql));
	}

	@Override
	public String L() {
		return b.getPath();
	}

	@Override
	public boolean N() {
		return b.inTransaction();
	}

	@Override
	public void U() {
		b.setTransactionSuccessful();
	}

	@Override
	public void V(String sql, Object[] bindArgs) throws SQLException {
		b.execSQL(sql, bindArgs);
	}

	@Override
	public Cursor W(final p0.e_2 supportQuery) {
		// The factory runs when the cursor is created. It lets the query bind its arguments onto
		// the SQLiteQuery before SQLiteCursor executes it.
		return b.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery,
									String editTable, SQLiteQuery query) {
				supportQuery.c(new d_2(query));
				return new SQLiteCursor(masterQuery, editTable, query);
			}
		}, supportQuery.b(), c, null);
	}

	/**
	 * Compares identity, so it is true only for the very same database instance.
	 */
	boolean b(SQLiteDatabase db) {
		return b == db;
	}

	@Override
	public void close() throws IOException {
		b.close();
	}

	/**
	 * Same as W, but the signal can cancel the running query.
	 */
	@Override
	public Cursor e0(final p0.e_2 supportQuery, CancellationSignal signal) {
		return b.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery,
									String editTable, SQLiteQuery query) {
				supportQuery.c(new d_2(query));
				return new SQLiteCursor(masterQuery, editTable, query);
			}
		}, supportQuery.b(), c, null, signal);
	}

	@Override
	public Cursor i0(String query) {
		return W(new p0.a_2(query));
	}

	/**
	 * Without U() after m(), ending the transaction rolls back its changes.
	 */
	@Override
	public void l() {
		b.endTransaction();
	}

	@Override
	public void m() {
		b.beginTransaction();
	}

	@Override
	public boolean q() {
		return b.isOpen();
	}

	@Override
	public List<Pair<String, String>> r() {
		return b.getAttachedDbs();
	}

	@Override
	public void u(String sql) throws SQLException {
		b.execSQL(sql);
	}
}
