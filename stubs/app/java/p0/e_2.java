package p0;

/**
 * Stub replacing the SQLite-support query interface that q0.a_2 runs: its SQL text and the binding
 * of its arguments onto a program.
 */
public interface e_2 {

	/**
	 * The query's SQL text.
	 */
	String b();

	/**
	 * Binds the query's arguments onto the program.
	 */
	void c(d_2 program);
}
