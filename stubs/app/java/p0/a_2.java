package p0;

/**
 * Stub replacing the SQLite-support query made from plain SQL text, as q0.a_2.i0 builds it.
 */
public final class a_2 implements e_2 {
	private final String a;

	public a_2(String query) {
		this.a = query;
	}

	@Override
	public String b() {
		return a;
	}

	/**
	 * Plain SQL text carries no arguments, so nothing is bound.
	 */
	@Override
	public void c(d_2 program) {
	}
}
