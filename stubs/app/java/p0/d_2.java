package p0;

import java.io.Closeable;

/**
 * Stub replacing the SQLite-support program interface that q0.d_2 implements: binding values to a
 * compiled program by 1-based index.
 */
public interface d_2 extends Closeable {

	/**
	 * Binds NULL.
	 */
	void E(int index);

	void G(int index, double value);

	void R(int index, long value);

	void Z(int index, byte[] value);

	@Override
	void close();

	void w(int index, String value);
}
