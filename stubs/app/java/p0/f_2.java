package p0;

/**
 * Stub replacing the SQLite-support statement interface that q0.e_2 implements: a program that can
 * be executed.
 */
public interface f_2 extends d_2 {

	/**
	 * Executes an INSERT; the new row id, or -1.
	 */
	long h0();

	/**
	 * Executes an UPDATE or DELETE; the number of rows affected.
	 */
	int z();
}
