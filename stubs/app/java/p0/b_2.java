package p0;

import android.database.Cursor;
import android.database.SQLException;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * Stub replacing the SQLite-support database interface that q0.a_2 implements: the members q0.a_2
 * overrides, named as q0 names them.
 */
public interface b_2 extends Closeable {

	/**
	 * Compiles sql into a reusable statement.
	 */
	f_2 A(String sql);

	/**
	 * The database file's path.
	 */
	String L();

	/**
	 * True while a transaction is open.
	 */
	boolean N();

	/**
	 * Marks the open transaction successful, so ending it commits.
	 */
	void U();

	void V(String sql, Object[] bindArgs) throws SQLException;

	/**
	 * Runs the query, letting it bind its arguments first.
	 */
	Cursor W(e_2 query);

	@Override
	void close() throws IOException;

	Cursor e0(e_2 query, CancellationSignal signal);

	/**
	 * Runs plain SQL text without arguments.
	 */
	Cursor i0(String query);

	/**
	 * Ends the open transaction.
	 */
	void l();

	/**
	 * Begins a transaction.
	 */
	void m();

	boolean q();

	/**
	 * Attached databases as name and path pairs.
	 */
	List<Pair<String, String>> r();

	void u(String sql) throws SQLException;
}
