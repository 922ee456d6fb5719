package q0;

import android.database.sqlite.SQLiteProgram;

/**
 * Forwards bindings to the SQLite program. Indexes are 1-based, as in SQLite.
 */
class d_2 implements p0.d_2 {
	private final SQLiteProgram b;

	d_2(SQLiteProgram program) {
		this.b = program;
	}

	@Override
	public void E(int index) {
		b.bindNull(index);
	}

	@Override
	public void G(int index, double value) {
		b.bindDouble(index, value);
	}

	@Override
	public void R(int index, long value) {
		b.bindLong(index, value);
	}

	@Override
	public void Z(int index, byte[] value) {
		b.bindBlob(index, value);
	}

	@Override
	public void close() {
		b.close();
	}

	@Override
	public void w(int index, String value) {
		b.bindString(index, value);
	}
}
