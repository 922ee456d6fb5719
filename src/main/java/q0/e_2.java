package q0;

import android.database.sqlite.SQLiteStatement;

import p0.f_2;

/**
 * executeInsert returns the new row id or -1, and executeUpdateDelete returns the affected row
 * count.
 */
class e_2 extends d_2 implements f_2 {
	private final SQLiteStatement c;

	e_2(SQLiteStatement statement) {
		super(statement);
		this.c = statement;
	}

	@Override
	public long h0() {
		return c.executeInsert();
	}

	@Override
	public int z() {
		return c.executeUpdateDelete();
	}

}
